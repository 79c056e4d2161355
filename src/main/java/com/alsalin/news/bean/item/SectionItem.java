/*
 * Base class for list entries that are either a section header (type SECTION) or an ordinary item
 * (type ITEM), each carrying a label and a payload of type T.
 */
package com.alsalin.news.bean.item;

/**
 * ListView中的一项（分组或条目）
 */
public abstract class SectionItem<T> {
	public static final int SECTION = 1;
	public static final int ITEM = 0;
	public final int type;
	public final String text;
	public final T data;
	/**
	 * The constructor does not set these positions; they stay 0 until assigned.
	 */
	public int sectionPosition;
	public int listPosition;

	public SectionItem(int type, String text, T data) {
		this.type = type;
		this.text = text;
		this.data = data;
	}

	@Override
	public String toString() {
		return "Item [type=" + this.type + ", text=" + this.text
				+ ", userInfo=" + this.data + ", sectionPosition="
				+ this.sectionPosition + ", listPosition=" + this.listPosition
				+ "]";
	}
}
