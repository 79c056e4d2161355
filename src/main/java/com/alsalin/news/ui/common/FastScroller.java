/*
 * Draws and handles the index column for an IndexableListView. The labels come from the adapter
 * only when it implements SectionIndexer; otherwise the array is empty and draw and onTouchEvent
 * do nothing. The list's size reaches it through onSizeChanged, and until then width and height
 * are zero.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * The section index of an IndexableListView: the adapter's sections drawn in a column at the
 * list's right edge; touching one scrolls the list to it.
 */
public class FastScroller {

    private final IndexableListView listView;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private String[] sections;
    private int width;
    private int height;

    public FastScroller(Context context, IndexableListView listView) {
        this.listView = listView;
        this.density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setAdapter(listView.getAdapter());
    }

    public void setAdapter(ListAdapter adapter) {
        indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
        refresh();
    }

    /**
     * Reads the sections again, after the adapter's data changed.
     */
    public void refresh() {
        Object[] objects = indexer != null ? indexer.getSections() : null;
        // A missing indexer or a null sections array gives an empty array, which turns off drawing
        // and touch handling.
        sections = new String[objects != null ? objects.length : 0];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(objects[i]);
        }
        listView.invalidate();
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    private float columnWidth() {
        return 24 * density;
    }

    public void draw(Canvas canvas) {
        if (sections.length == 0) {
            return;
        }
        // Each label gets an equal band: a 400 px tall list with 26 sections gives bands of about
        // 15.4 px, and label i sits half a band below the top of band i.
        float step = (float) height / sections.length;
        // The middle of the 24 dp column at the right edge, where the centred text is drawn.
        float x = width - columnWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], x, step * i + step / 2 + paint.getTextSize() / 2, paint);
        }
    }

    /**
     * A touch in the index column selects that section's first row; other touches go to the
     * list.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (sections.length == 0 || ev.getX() < width - columnWidth()) {
            return false;
        }
        // Maps the touch height to a band: y = 200 on a 400 px list with 26 sections gives 200 *
        // 26 / 400 = 13. The clamp keeps touches above or below the list within 0 to 25, and
        // Math.max(height, 1) avoids dividing by zero before the size is known.
        int section = (int) (ev.getY() * sections.length / Math.max(height, 1));
        section = Math.max(0, Math.min(sections.length - 1, section));
        listView.setSelection(indexer.getPositionForSection(section));
        return true;
    }

    public void onFling() {
        listView.invalidate();
    }

    public void release() {
        indexer = null;
        // With sections empty, onTouchEvent returns before it would use the now null indexer.
        sections = new String[0];
    }
}
