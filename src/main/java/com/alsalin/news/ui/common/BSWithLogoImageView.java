/*
 * Frame layout that shows a placeholder logo until a remote bitmap loads, then shows the cropped
 * bitmap. init inflates the layout into this view and finds the container and the two image views.
 * loadImage resets to the logo, requests the image at a size whose height is capped by maxHeight,
 * and on success hides the logo and shows the bitmap. onMeasure applies the same cap to the height
 * spec, so maxHeight, from XML or setMaxHeight, bounds both layout and loaded images.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alsalin.news.R;
import com.alsalin.news.Styleable;
import com.alsalin.news.util.ImageLoaderConfigs;

//Display the logo text on error or waiting
public class BSWithLogoImageView extends FrameLayout {

    /**
     * Without attributes the height is not capped until setMaxHeight is called.
     */
    protected int maxHeight = Integer.MAX_VALUE;

    private View logoContainer;
    ImageView capImage;
    ImageView noCapImage;

    public BSWithLogoImageView(Context context) {
        super(context);
        init(context, null);
    }

    public BSWithLogoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public BSWithLogoImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.BSWithLogoImageView);
            // Index 0 is the styleable's first attribute; when it is absent the Float.MAX_VALUE
            // default casts to Integer.MAX_VALUE, leaving the height uncapped.
            this.maxHeight = (int) typedArray.getDimension(0, Float.MAX_VALUE);
            typedArray.recycle();
        }

        // inflate with this as root attaches the layout and returns this view, so the next line
        // looks up the container inside it.
        this.logoContainer = LayoutInflater.from(context).inflate(R.layout.bs_imageview_with_logo, this);
        this.logoContainer = this.logoContainer.findViewById(R.id.iv_item_news_layout);
        this.capImage = (ImageView) this.logoContainer.findViewById(R.id.iv_item_news_capImage);
        this.noCapImage = (ImageView) this.logoContainer.findViewById(R.id.iv_item_news_no_capImage);
        // Starts on the default logo so the view shows something before loadImage is called.
        this.noCapImage.setImageResource(R.drawable.sumline_text);
    }

    /**
     * The AT_MOST and EXACTLY modes are both capped to
     * maxHeight, e.g. AT_MOST 800 with maxHeight 300 becomes AT_MOST 300. UNSPECIFIED passes
     * through unchanged.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                size = Math.min(this.maxHeight, size);
                break;
        }
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    public void showLogo(int res) {
        this.noCapImage.setVisibility(View.VISIBLE);
        this.noCapImage.setImageResource(res);
    }

    public void loadImage(String url, int width, int height, BitmapCallback bitmapCallback) {
        // Resets to the logo and hides the previous image first, so a reused view does not show an
        // older bitmap while this one loads.
        showLogo(R.drawable.sumline_text);
        this.capImage.setVisibility(View.GONE);
        // Height is capped before setting minimum sizes and the requested ImageSize, e.g. height
        // 600 with maxHeight 300 asks for 300.
        final int clippedHeight = Math.min(height, this.maxHeight);
        this.logoContainer.setMinimumHeight(clippedHeight);
        this.capImage.setMinimumWidth(width);
        this.capImage.setMinimumHeight(clippedHeight);
        ImageLoader.getInstance().loadImage(url, new ImageSize(width, clippedHeight), ImageLoaderConfigs.createDisplayOptions(getContext(), 0, ImageScaleType.EXACTLY), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // On a null bitmap the logo stays shown, but the callback below still runs and
                // receives null.
                if (bitmap != null) {
                    BSWithLogoImageView.this.noCapImage.setVisibility(View.GONE);
                    BSWithLogoImageView.this.capImage.setVisibility(View.VISIBLE);
                    // Crops from the top-left corner to at most width by clippedHeight, e.g. a
                    // 1000x500 bitmap with width 720 and clippedHeight 300 yields 720x300.
                    BSWithLogoImageView.this.capImage.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, Math.min(bitmap.getWidth(), width), Math.min(clippedHeight, bitmap.getHeight()), null, false));
                }
                if (bitmapCallback != null) {
                    bitmapCallback.onBitmapReady(bitmap);
                }
            }
        });
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = measureHeight(heightMeasureSpec);
        // The capped size is recorded first; super.onMeasure then measures children with the
        // capped spec and sets the final dimensions.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect on the next measure or loadImage call; nothing here requests a new layout.
        this.maxHeight = maxHeight;
    }
}
