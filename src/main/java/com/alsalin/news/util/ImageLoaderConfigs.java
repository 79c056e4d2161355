package com.alsalin.news.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.h;
import com.alsalin.news.R;

public class ImageLoaderConfigs {

	/**
	 * The same resource id is passed to three separate builder calls.
	 */
	public static d_2 createDisplayOptions(Context context, int defaultResourceId, ImageScaleType scaleType) {
		return new e_2()
				.a(defaultResourceId)
				.b(defaultResourceId)
				.c(defaultResourceId)
				.b(false)
				.c(true)
				.e(true)
				.a(true)
				.a(scaleType)
				.a(Bitmap.Config.RGB_565)
				.a(new com.nostra13.universalimageloader.core.b.b(150))
				.a();
	}
	
	public static g createDefaultConfig(Context context) {
		return createConfig(context, R.drawable.ic_launcher);
	}
	
	/**
	 * imageOnFailResId reaches createDisplayOptions as defaultResourceId.
	 */
	public static g createConfig(Context context, int imageOnFailResId) {
		return new h(context)
				.a(3)
				.b(3)
				.a(QueueProcessingType.LIFO)
				.a()
				.a(new com.nostra13.universalimageloader.a.a.a.b(com.nostra13.universalimageloader.b.f.a(context, "Clan/cache")))
				.a(new com.nostra13.universalimageloader.a.a.b.c())
				.a(createDefaultDisplayOptions(context, imageOnFailResId))
				.b()
				.c();
	}
	
	public static d_2 createDefaultDisplayOptions(Context context, int resId) {
		// Fixes the scale type. The other arguments pass through unchanged.
		ImageScaleType scaleType = ImageScaleType.EXACTLY_STRETCHED;
		return createDisplayOptions(context, resId, scaleType);
	}
	
}
