/*
 * Drives SlideItem rows with synthetic horizontal swipes and checks when a row counts as open.
 * Both rows share one SlideDeleteRefreshListView as their slide listener. That shared listener is
 * what lets a slide on the second row close the first.
 */
package com.alsalin.news.ui.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The slide-to-delete rows of the favourites list: open, closed again, and one open row at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideItemTest {

    /**
     * Builds a row sized exactly 320 by 60 and lays it out at the origin, so that touch
     * coordinates fall inside it and slide distances refer to a known width.
     */
    private static SlideItem row(Context context, SlideStateListener list) {
        SlideItem row = new SlideItem(context);
        row.setContentView(new TextView(context));
        row.setOnSlideListener(list);
        new FrameLayout(context).addView(row);
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 320, 60);
        return row;
    }

    /**
     * Sends eleven events 10 ms apart at a fixed y of 30: DOWN at x=300, nine MOVEs, then UP at
     * 300+dx. For example, dx=-250 moves 25 px per step and ends at x=50.
     */
    private static void slide(SlideItem row, float dx) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The x position is linear in i; with dx=-40 the midpoint (i=5) is x=280 and the UP is
            // at x=260.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, 300 + dx * i / 10, 30, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aRowOpensPastHalfItsMenuAndClosesWhenAnotherSlides() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is passed to both rows as their listener, so it is the shared state that links
        // the two rows.
        SlideDeleteRefreshListView list = new SlideDeleteRefreshListView(context);
        SlideItem first = row(context, list);
        SlideItem second = row(context, list);

        // A 250 px slide to the left across a 320 px row must leave the row open.
        slide(first, -250);
        assertTrue(first.isOpen());

        // A short slide of another row springs back, and the first row closes.
        slide(second, -40);
        assertFalse(second.isOpen());
        assertFalse(first.isOpen());
    }
}
