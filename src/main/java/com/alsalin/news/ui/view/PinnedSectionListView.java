/*
 * A subclass that adds only the one- and two-argument constructors, so layouts can name it here;
 * header finding and pinning come from the common class.
 */
package com.alsalin.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pinned-section list for SectionAdapter adapters.
 */
public class PinnedSectionListView extends com.alsalin.news.ui.common.PinnedSectionListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
