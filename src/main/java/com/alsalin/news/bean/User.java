/*
 * ORMLite-mapped account row with a generated id, the login provider id, the provider's user id,
 * an euid and the user token. The one-argument constructor takes the token and copies the other
 * three values from AppPrefs at call time, so AppPrefs must already hold the login before it is
 * called.
 */
package com.alsalin.news.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alsalin.news.logic.AppPrefs;

@DatabaseTable
public class User {
	public static final String ID = "ID";

	/**
	 * generatedId lets the database assign the value on insert; leave it at 0 for a new row.
	 */
	@DatabaseField(columnName = ID, generatedId = true)
	private int id;
	public static final String PROVIDER_ID = "Provider_ID";
	@DatabaseField(columnName = PROVIDER_ID)
	private int providerId;
	public static final String USER_ID = "User_ID";
	@DatabaseField(columnName = USER_ID)
	private String userId;
	public static final String USER_TOKEN = "User_Token";
	@DatabaseField(columnName = USER_TOKEN)
	private String userToken;
	public static final String EUID = "Euid";

	@DatabaseField(columnName = EUID)
	private String euid;

	/**
	 * No-argument constructor that ORMLite uses to build objects from rows it reads.
	 */
	public User() {

	}

	public User(String userToken) {
		this.userToken = userToken;
		this.providerId = AppPrefs.getProviderId();
		this.userId = AppPrefs.getUserId();
		this.euid = AppPrefs.getEuid();
	}

	public String getEuid() {
		return euid;
	}

	public int getId() {
		return id;
	}

	public int getProviderId() {
		return providerId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setEuid(String euid) {
		this.euid = euid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	@Override
	public String toString() {
		return "User [id=" + this.id + ", providerId=" + this.providerId
				+ ", userId=" + this.userId + ", euid=" + this.euid
				+ ", userToken=" + this.userToken + "]";
	}

}
