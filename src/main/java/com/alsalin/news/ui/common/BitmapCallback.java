/*
 * Receives a bitmap once it is ready, through a single callback method.
 */
package com.alsalin.news.ui.common;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapReady(Bitmap bitmap);
}
