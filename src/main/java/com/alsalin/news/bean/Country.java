package com.alsalin.news.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * A row of local.db's country table: flag drawable name, country code, name and language tag
 * (e.g. "sv-se").
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resId;
	private String code;
	private String name;
	private String language;

	public Country(Context context, String flag, String code, String name, String language) {
		this.resId = context.getResources().getIdentifier(flag, "drawable",
				context.getPackageName());
		this.code = code;
		this.name = name;
		this.language = language;
	}

	public int getResId() {
		return resId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getLanguage() {
		return language;
	}
}
