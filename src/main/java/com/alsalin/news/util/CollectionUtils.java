/*
 * Replaces a collection's contents in place; if either argument is null, nothing changes.
 */
package com.alsalin.news.util;

import java.util.Collection;

public class CollectionUtils {

	public static <E> void replaceAll(Collection<E> container,
			Collection<E> newValues) {
		if (container != null && newValues != null) {
			container.clear();
			container.addAll(newValues);
		}

	}

}
