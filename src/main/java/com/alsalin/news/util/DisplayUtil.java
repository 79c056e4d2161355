/*
 * Reads pixel sizes from the given context's display metrics.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * `applyDimension` multiplies dp by the density: at density 1.5, 10 dp gives 15 px and 3 dp
	 * gives 4.5, rounded to 5.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
