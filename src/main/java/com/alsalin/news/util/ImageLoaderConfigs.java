/*
 * Builds Universal Image Loader settings: a global configuration, and display options that show
 * one placeholder drawable while loading, for empty URIs and on failure. createDefaultConfig uses
 * the launcher icon as that placeholder, and the default display options stretch each image to the
 * exact view size.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alsalin.news.R;

public class ImageLoaderConfigs {

	/**
	 * Caches in memory and on disk, honours EXIF orientation, decodes as RGB_565 (two bytes per
	 * pixel instead of four), and fades each image in over 150 ms.
	 */
	public static DisplayImageOptions createDisplayOptions(Context context, int defaultResourceId, ImageScaleType scaleType) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResourceId)
				.showImageForEmptyUri(defaultResourceId)
				.showImageOnFail(defaultResourceId)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.imageScaleType(scaleType)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(150))
				.build();
	}
	
	public static ImageLoaderConfiguration createDefaultConfig(Context context) {
		return createConfig(context, R.drawable.ic_launcher);
	}
	
	public static ImageLoaderConfiguration createConfig(Context context, int imageOnFailResId) {
		// Uses three loader threads, serves the newest request first (LIFO), keeps one in-memory
		// size per image, and uses an unbounded disk cache in an app-owned Clan/cache directory
		// with MD5-named files.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, "Clan/cache")))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(createDefaultDisplayOptions(context, imageOnFailResId))
				.writeDebugLogs()
				.build();
	}
	
	public static DisplayImageOptions createDefaultDisplayOptions(Context context, int resId) {
		ImageScaleType scaleType = ImageScaleType.EXACTLY_STRETCHED;
		return createDisplayOptions(context, resId, scaleType);
	}
	
}
