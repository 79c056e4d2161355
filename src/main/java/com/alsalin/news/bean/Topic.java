/*
 * Topic row that ORMLite maps to the topic table, adding a preference flag, a main flag, an order
 * and tags to the code and name kept in Common. Tags exist in two forms: the in-memory list tag,
 * which is not stored, and its JSON text strTag, which is the stored column. setStrTag() and
 * setTag() copy one form into the other through Gson, so callers must sync the two before saving
 * and after loading.
 */
package com.alsalin.news.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * 主题 Topic包含的字段:Code,Name，用户有关的Preference，同上的OrderNum，
 * 是否为默认主题Main，标签StrTAG
 */
public class Topic extends Common {

	private static final long serialVersionUID = -6093563514827883137L;

	public static final String TABLE_NAME = "topic";

	public static final String ORDER = "OrderNum";
	/**
	 * 偏好字段
	 */
	public static final String PREFERENCE = "Preference";
	public static final String MAIN = "Main";
	public static final String STRTAG = "StrTAG";

	/**
	 * 默认的排序
	 */
	public static final int EMPTY_ORDER = -1;

	/**
	 * Stored in place of JSON when there is no tag list; setTag treats it as meaning no tags.
	 */
	public static final String EMPTY_STRTAG = "0";

	/**
	 * 推荐新闻的主题ID
	 */
	public static final int NEWS_TOPIC_RECOMMENDED = -2;

	@DatabaseField(columnName = PREFERENCE)
	private boolean preference;
	@DatabaseField(columnName = MAIN)
	private boolean main;
	@DatabaseField(columnName = ORDER)
	private int order;
	/**
	 * Has no column annotation, so it is never persisted; rebuild it from strTag with setTag()
	 * after a row is loaded.
	 */
	private ArrayList<String> tag;
	@DatabaseField(columnName = STRTAG)
	private String strTag;

	public Topic() {
	}

	public Topic(int code, String name, boolean preference, boolean main,
			int order, ArrayList<String> tag, String strTag) {
		super(code, name);
		this.preference = preference;
		this.main = main;
		this.order = order;
		this.tag = tag;
		this.strTag = strTag;
	}

	public int getOrder() {
		return order;
	}

	public String getStrTag() {
		return strTag;
	}

	public ArrayList<String> getTag() {
		return tag;
	}

	/**
	 * @return 是否为默认主题
	 */
	public boolean isMain() {
		return main;
	}

	/**
	 * @return 是否为偏好主题
	 */
	public boolean isPreference() {
		return preference;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPreference(boolean preference) {
		this.preference = preference;
	}

	/**
	 * Serializes the current tag list into strTag; call it before persisting so the column matches
	 * the list.
	 */
	public void setStrTag() {
		this.setStrTag(this.tag);
	}

	public void setStrTag(String strTag) {
		this.strTag = strTag;
	}

	/**
	 * 设置json字符串
	 * 
	 * @param tag
	 *            标签列表
	 */
	public void setStrTag(ArrayList<String> tag) {
		// A null list is stored as EMPTY_STRTAG rather than null, so a null tag gives strTag "0".
		if (tag != null) {
			Gson gson = new Gson();
			this.strTag = gson.toJson(tag);
		} else {
			this.strTag = EMPTY_STRTAG;
		}
	}

	/**
	 * Rebuilds tag from strTag after a row is read; a strTag of "0" or null keeps tag as it was.
	 */
	public void setTag() {
		this.setTag(this.strTag);
	}

	/**
	 * A null string or EMPTY_STRTAG leaves the current tag list unchanged; otherwise the parsed
	 * JSON array replaces it.
	 */
	public void setTag(String str) {
		if (str != null && !EMPTY_STRTAG.equals(str)) {
			Gson gson = new Gson();
			// For strTag ["a","b"], tag becomes a two-element list holding a and b.
			this.tag = gson.fromJson(str,
					new TypeToken<ArrayList<String>>() {
					}.getType());
		}
	}

	public void setTag(ArrayList<String> tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "Topic [preference=" + preference + ", main=" + main
				+ ", order=" + order + ", tag=" + tag + ", strTag=" + strTag
				+ ", code=" + code + ", name=" + name + "]";
	}

}
