package com.alsalin.news.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsalin.news.ui.view.SectionAdapter;

/**
 * A list that keeps the header of the section at its top pinned while the section's rows scroll
 * under it. The adapter tells headers apart as a Sectionable (by view type) or a SectionAdapter
 * (by position).
 */
public class PinnedSectionListView extends ListView {

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Whether the row at a list position (header views counted) is a section header.
     */
    public boolean isHeader(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        if (adapter instanceof Sectionable) {
            return ((Sectionable) adapter).isSectionViewType(adapter.getItemViewType(position));
        }
        return adapter instanceof SectionAdapter && ((SectionAdapter) adapter).isSectionHeader(position);
    }

    /**
     * Drops the pinned header after the adapter's sections changed.
     */
    public void refreshSections() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        int header = first;
        while (header >= 0 && !isHeader(header)) {
            header--;
        }
        if (header < 0 || getChildCount() == 0 || (header == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (header != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(header, null, this);
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, getWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = header;
        }
        // The next header pushes the pinned one up as it arrives.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isHeader(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
