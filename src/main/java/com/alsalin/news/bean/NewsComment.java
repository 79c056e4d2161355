/*
 * A read-only comment record with id, author uid and name, date string and body. It has getters
 * only, and its fixed serialVersionUID keeps serialized copies compatible.
 */
package com.alsalin.news.bean;

import java.io.Serializable;

/**
 * One comment on a news item; date is "yyyy-MM-dd HH:mm:ss".
 */
public class NewsComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String uid;
	private String uname;
	private String date;
	private String body;

	public int getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getDate() {
		return date;
	}

	public String getBody() {
		return body;
	}
}
