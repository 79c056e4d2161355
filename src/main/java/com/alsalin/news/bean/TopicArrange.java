/*
 * Serializable request that names a topic id and a direction string to move it; the two constants
 * supply "higher" and "lower" as direction values.
 */
package com.alsalin.news.bean;

import java.io.Serializable;

public class TopicArrange implements Serializable {
	private static final long serialVersionUID = 1L;

	public static  String ARRANGE_HIGHER = "higher";

	public static  String ARRANGE_LOWER = "lower";
	/**
	 * 主题id号
	 */
	private int topic;
	/**
	 * 移动的方向
	 */
	private String arrange;

	public String getArrange() {
		return arrange;
	}

	public int getTopic() {
		return topic;
	}

	public void setArrange(String arrange) {
		this.arrange = arrange;
	}

	public void setTopic(int topic) {
		this.topic = topic;
	}

	@Override
	public String toString() {
		return "TopicArrange [topic=" + this.topic + ", arrange=" + this.arrange + "]";
	}

}
