/*
 * An ORMLite row holding one searched keyword. ID and KEYWORD name the columns so that queries can
 * refer to them by constant.
 */
package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A keyword the user searched for.
 */
@DatabaseTable
public class SearchHistory {

	public static final String ID = "ID";
	public static final String KEYWORD = "Keyword";

	@DatabaseField(columnName = ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = KEYWORD)
	private String keyword;

	/**
	 * ORMLite needs this no-argument constructor to build rows it reads.
	 */
	public SearchHistory() {
	}

	public SearchHistory(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
