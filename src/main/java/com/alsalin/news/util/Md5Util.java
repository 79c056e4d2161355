/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; null
 * input returns null.
 */
package com.alsalin.news.util;

import java.security.MessageDigest;

public class Md5Util {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(String source) {

		if (source == null) {
			return null;
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source.getBytes());
			return new String(toHexChars(md.digest()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static char[] toHexChars(byte[] data) {
		int l = data.length;
		char[] out = new char[l << 1];
		for (int i = 0, j = 0; i < l; i++) {
			// High nibble first: byte 0x3A gives '3' then 'a'. The masks keep the sign extension
			// of negative bytes out of the index.
			out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & data[i]];
		}
		return out;
	}

}
