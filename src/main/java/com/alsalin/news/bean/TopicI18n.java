/*
 * ORMLite-mapped row giving a topic's name in one language, identified by the topic code and a
 * language code such as zh-cn.
 */
package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * topic的多语言
 */
@DatabaseTable
public class TopicI18n {

	/**
	 * Column names shared by the field annotations below and by any query that filters on these
	 * columns.
	 */
	public static final String CODE = "Code";
	public static final String LANGUAGECODE = "LanguageCode";
	public static final String NAME = "Name";

	/**
	 * 主题的codeID
	 */
	@DatabaseField(columnName = CODE)
	private int code;

	/**
	 * 语言的代号(zh-cn)
	 */
	@DatabaseField(columnName = LANGUAGECODE)
	private String languageCode;

	/**
	 * 对应的多语言名称
	 */
	@DatabaseField(columnName = NAME)
	private String name;

	public int getCode() {
		return code;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getName() {
		return name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "TopicI18n [code=" + this.code + ", languageCode="
				+ this.languageCode + ", name=" + this.name + "]";
	}

}
