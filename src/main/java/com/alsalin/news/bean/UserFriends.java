/*
 * A Parcelable friend record that can travel between screens. getSection derives an index letter
 * from the name.
 */
package com.alsalin.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsalin.news.util.PinyinUtils;

/**
 * A Facebook friend: id and name. The section is the upper-case first letter of the name's sort
 * key, or "#".
 */
public class UserFriends implements Parcelable {

	private String id;
	private String name;

	public UserFriends(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSection() {
		String key = PinyinUtils.toSortKey(name);
		// A null or empty sort key falls to "#". Otherwise the first char is upper-cased, so
		// "zhang" gives "Z".
		String tag = key == null || key.length() == 0 ? "#" : key.substring(0, 1).toUpperCase();
		// Anything outside plain A–Z, such as "3" or an accented capital, maps to "#".
		return tag.matches("[A-Z]") ? tag : "#";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
	}

	public static final Creator<UserFriends> CREATOR = new Creator<UserFriends>() {
		@Override
		public UserFriends createFromParcel(Parcel source) {
			// Arguments are evaluated left to right, so the first read is the id and the second
			// the name, matching writeToParcel's order.
			return new UserFriends(source.readString(), source.readString());
		}

		@Override
		public UserFriends[] newArray(int size) {
			return new UserFriends[size];
		}
	};
}
