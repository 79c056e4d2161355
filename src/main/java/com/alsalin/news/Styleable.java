package com.alsalin.news;

/**
 * Attribute sets read by the app's own views, in index order.
 */
public final class Styleable {

    /**
     * BSWithLogoImageView: index 0 is maxHeight.
     */
    public static final int[] BSWithLogoImageView = { android.R.attr.maxHeight };
}
