/*
 * Receives the bitmap requested by CapImageLoadTask for one news row and, when the news is a
 * video, draws a video logo over the cap image.
 */
package com.alsalin.news.ui.fragment;

import android.graphics.Bitmap;

import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.common.BSWithLogoImageView;
import com.alsalin.news.ui.common.BitmapCallback;

class CapImageLoadCallback implements BitmapCallback {
    private final News news;
    private final BSWithLogoImageView capImage;
    final CapImageLoadTask outer;

    CapImageLoadCallback(CapImageLoadTask outer, News news, BSWithLogoImageView capImage) {
        this.outer = outer;
        this.news = news;
        this.capImage = capImage;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // A null bitmap leaves the image view untouched, so no logo is shown over an empty image.
        if (bitmap != null) {
            if (news.getType() == News.TYPE_VIDEO) {
                capImage.showLogo(R.drawable.news_video);
            }
        }
    }
}
