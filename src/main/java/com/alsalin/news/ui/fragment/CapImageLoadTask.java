/*
 * Works out the target size for a row's cap image and starts the load with a CapImageLoadCallback;
 * NewsAdapter posts it to the image view's queue.
 */
package com.alsalin.news.ui.fragment;

import com.alsalin.news.bean.News;
import com.alsalin.news.ui.common.BSWithLogoImageView;

class CapImageLoadTask implements Runnable {
    private final BSWithLogoImageView capImage;
    private final News news;
    final NewsAdapter outer;

    CapImageLoadTask(NewsAdapter outer, BSWithLogoImageView capImage, News news) {
        this.outer = outer;
        this.capImage = capImage;
        this.news = news;
    }

    @Override
    public void run() {
        int width = capImage.getWidth();
        int height = (int) (capImage.getWidth() * news.getImageHeightScale());
        // Height is the width times the news scale, capped at half the width: width 600 with scale
        // 0.75 gives 450, cut to 300, while scale 0.4 keeps 240.
        height = height > (width / 2) ? (width / 2) : height;
        capImage.loadImage(news.getImageURL(), width, height, new CapImageLoadCallback(this, news, capImage));
    }
}
