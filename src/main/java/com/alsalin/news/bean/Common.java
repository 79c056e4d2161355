package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A coded, named entry: the base of Topic. Code is the topic table's id. The fields are declared
 * here because PinyinUtils groups by Common's own "name" field.
 */
public class Common implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "Code", id = true)
	protected int code;

	@DatabaseField(columnName = "Name")
	protected String name;

	public Common() {
	}

	public Common(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
