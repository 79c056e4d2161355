/*
 * Scales its image to cover the whole view while keeping its proportions, pinning the top edge and
 * centering horizontally, by rebuilding the image matrix whenever the frame is set.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
  
    private int bsMaxHeight = 500;   

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public int getBsMaxHeight() {
        return bsMaxHeight;
    }

    public void setBsMaxHeight(int bsMaxHeight) {
        this.bsMaxHeight = bsMaxHeight;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        float scaleFactor;
        // The new frame's size: getWidth and getHeight still give the old one here.
        float scaleFactorWidth = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
        float scaleFactorHeight = (float) (b - t) / (float) getDrawable().getIntrinsicHeight();
        // The larger factor wins so both sides cover the frame, and a tie takes the height branch.
        // For example, a 100x200 image in a 300x300 frame scales by 3 to 300x600, and its lower
        // 300 px are cut off.
        if (scaleFactorWidth > scaleFactorHeight) {
            scaleFactor = scaleFactorWidth;
        } else {
            scaleFactor = scaleFactorHeight;
        }
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);

        // For example, a 200x100 image in a 300x300 frame scales by 3 to 600 wide, and the 300 px
        // overflow is split by shifting the image left 150.
        if (scaleFactor == scaleFactorHeight) {
            // Center the image horizontally
            float redundantXSpace = (scaleFactor * (float) getDrawable().getIntrinsicWidth()) - (float) (r - l);
            matrix.postTranslate(-redundantXSpace / 2, 0);
        }
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
