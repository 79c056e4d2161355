/*
 * ListView that can host a FastScroller, created by setFastScrollEnabled(true) and released by
 * false. While one exists, drawing, size changes, adapter changes and touches are forwarded to it.
 * Touches the scroller consumes never reach the list; the rest also go to a lazily built gesture
 * detector that reports flings to the scroller.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {
    private boolean fastScrollEnabled = false;
    FastScroller fastScroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IndexableListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public IndexableListView(Context context) {
        super(context);
    }

    public void refreshIndex() {
        // Call only after setFastScrollEnabled(true); fastScroller is null otherwise.
        this.fastScroller.refresh();
    }

    public void draw(Canvas canvas) {
        // The scroller draws after the list so it appears on top of the rows.
        super.draw(canvas);
        if (this.fastScroller != null) {
            this.fastScroller.draw(canvas);
        }
    }

    public boolean isFastScrollEnabled() {
        return this.fastScrollEnabled;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.fastScroller != null) {
            this.fastScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (this.fastScroller == null || !this.fastScroller.onTouchEvent(ev)) {
            if (this.gestureDetector == null) {
                this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (IndexableListView.this.fastScroller != null) {
                            IndexableListView.this.fastScroller.onFling();
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
            }
            this.gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
        // Returns true without calling super, so the list does not scroll on touches the scroller
        // handled.
        return true;
    }

    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        if (this.fastScroller != null) {
            // Forwarded so the scroller works from the same adapter as the list.
            this.fastScroller.setAdapter(listAdapter);
        }
    }

    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        if (this.fastScrollEnabled) {
            // A repeated enable keeps the existing scroller instead of creating another.
            if (this.fastScroller == null) {
                this.fastScroller = new FastScroller(getContext(), this);
                return;
            }
            return;
        }
        if (this.fastScroller != null) {
            // Released before the reference is dropped; afterwards draw, size and touch forwarding
            // skip the scroller.
            this.fastScroller.release();
            this.fastScroller = null;
        }
    }
}
