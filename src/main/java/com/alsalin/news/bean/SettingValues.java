/*
 * Holds the page settings, a font name and a read mode, in one process-wide instance returned by
 * getInstance. The nested holder creates it on first access, and both fields stay null until set.
 */
package com.alsalin.news.bean;

import com.alsalin.news.util.ReadMode;

/**
 * 页面设置
 */
public final class SettingValues {

	private String fontName;
	private ReadMode readMode;

	public static SettingValues getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 获取字体名称
	 * 
	 * @return 字体名称
	 */
	public String getFontName() {
		return fontName;
	}

	public ReadMode getReadMode() {
		return readMode;
	}

	/**
	 * 设置字体名称
	 * 
	 * @param fontName
	 *            字体名称
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setReadMode(ReadMode readMode) {
		this.readMode = readMode;
	}

	/**
	 * 单例holder
	 */
	static class SingletonHolder {
		private SingletonHolder() {
		}

		final static SettingValues INSTANCE = new SettingValues();
	}

}
