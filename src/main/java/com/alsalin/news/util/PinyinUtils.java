/*
 * Groups objects by the first letter of a named String field into one sortable list of items and
 * tag entries. groupByField reads the field by reflection and builds a sort key that replaces each
 * multi-byte character with its toneless lowercase pinyin. It tags each item with the uppercased
 * first letter of that key, or "#", then adds one tag entry per distinct tag. Finally it sorts the
 * list so entries sharing a tag stay together, with "#" last.
 */
package com.alsalin.news.util;

import com.alsalin.news.bean.GroupItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	private static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
	static {
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	}

	public static String toPinyin(String text) {
		// Stays null for null text, and also when the output format is rejected; toSortKey maps
		// that null to "#".
		String pyText = null;
		if (text != null) {
			StringBuilder sb = new StringBuilder();
			try {
				// A character with no pinyin reading is kept as is; for a character with several
				// readings, only the first is used.
				for (char c : text.toCharArray()) {
					String[] pyArray = PinyinHelper.toHanyuPinyinStringArray(c,
							pinyinFormat);
					if (pyArray == null || pyArray.length == 0) {
						sb.append(c);
					} else {
						sb.append(pyArray[0]);
					}
				}
				pyText = sb.toString();
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
		}
		return pyText;
	}

	public static Comparator<GroupItem> comparator = new Comparator<GroupItem>() {
		@Override
		public int compare(GroupItem lhs, GroupItem rhs) {
			int cmp;
			// Different tags sort alphabetically, except "#", which always goes after every
			// letter. Within one tag, entries order by ascending type value, and the stable sort
			// keeps the input order among equal types.
			if (!lhs.getGroupTag().equals(rhs.getGroupTag())) {
				if (lhs.getGroupTag().equals("#")) {
					cmp = 1;
				} else if (rhs.getGroupTag().equals("#")) {
					cmp = -1;
				} else {
					cmp = lhs.getGroupTag().compareTo(rhs.getGroupTag());
				}
			} else {
				cmp = lhs.getType() - rhs.getType();
			}
			return cmp;
		}
	};

	public static List<GroupItem> sortGroups(List<GroupItem> groups) {
		if (groups != null && groups.size() > 0) {
			Collections.sort(groups, comparator);
		}
		return groups;
	}

	public static List<GroupItem> groupByField(List<?> items, Class<?> clazz,
			String fieldName) {
		if (items == null || items.size() == 0 || clazz == null
				|| fieldName == null) {
			return null;
		}

		Field theField = null;
		// Matches only fields declared on clazz itself, not inherited ones, against the trimmed
		// name.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getName().equals(fieldName.trim())) {
				theField = field;
				break;
			}
		}
		if (theField == null) {
			return null;
		}

		theField.setAccessible(true);

		List<GroupItem> result = new ArrayList<GroupItem>();
		for (int i = 0; i < items.size(); i++) {
			String value = null;
			try {
				// A value that is not a String, or a field that cannot be read, is logged and that
				// item skipped, as is a null value.
				value = (String) theField.get(items.get(i));
			} catch (Exception e) {
				LogUtils.logException("", e);
			}
			if (value != null) {
				String sortKey = toSortKey(value);
				// Any first character outside A to Z after uppercasing, such as a digit, goes
				// under "#", as does an empty sort key (a blank or punctuation-only value).
				String tag = sortKey.isEmpty() ? "#" : sortKey.substring(0, 1).toUpperCase();
				if (!tag.matches("[A-Z]")) {
					tag = "#";
				}
				result.add(new GroupItem(value, sortKey, tag, GroupItem.TYPE_ITEM, items.get(i)));
			}
		}

		if (result.size() > 0) {
			// Tags are collected in first-seen order; the sort below sets their final order.
			List<String> groupTagList = new ArrayList<String>();
			for (GroupItem item : result) {
				if (!groupTagList.contains(item.getGroupTag())) {
					groupTagList.add(item.getGroupTag());
				}
			}

			for (String tag : groupTagList) {
				result.add(new GroupItem(tag, tag, tag, GroupItem.TYPE_TAG));
			}
		}
		return sortGroups(result);
	}

	public static String toSortKey(String text) {
		if (text != null) {
			// Strips Unicode punctuation (\p{P}) and surrounding whitespace; spaces between words
			// remain.
			text = text.trim().replaceAll("\\p{P}", "").trim();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				String c = text.substring(i, i + 1);
				// Any character that encodes to two or more bytes in the default charset is
				// replaced by its pinyin, so ASCII stays as is.
				if (c.getBytes().length >= 2) {
					c = toPinyin(c);
					if (c == null) {
						c = "#";
					}
				}
				sb.append(c);
			}
			text = sb.toString();
		}
		return text;
	}

	public static String[] getGroupTags(List<GroupItem> items) {
		List<String> tagList = new ArrayList<String>();
		for (GroupItem item : items) {
			if (item.getType() == GroupItem.TYPE_TAG) {
				String groupTag = item.getGroupTag();
				if (!tagList.contains(groupTag)) {
					tagList.add(groupTag);
				}
			}
		}
		// Returns null rather than an empty array when there are no tag entries.
		if (tagList.size() > 0) {
			return tagList.toArray(new String[tagList.size()]);
		}

		return null;
	}

}
