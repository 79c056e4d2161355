/*
 * Holds a menu view under a row's content view and follows the finger by moving the content's
 * translationX between 0 and minus the menu's width. `onInterceptTouchEvent` passes each down to
 * `onTouchEvent`, so the start point is recorded even when a child takes the touch. It then claims
 * the gesture once a move passes the touch slop. State changes go to the optional
 * `SlideStateListener`.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.alsalin.news.R;

/**
 * A list row whose content slides left, by a horizontal drag, to uncover a delete menu at its
 * right edge. Released past half the menu's width it stays open; otherwise it closes.
 */
public class SlideItem extends FrameLayout {

    /**
     * These values go to `SlideStateListener.onItemStateChanged`.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_SLIDING = 2;

    /**
     * Added before the content, so it lies under it in the `FrameLayout` and shows only where the
     * content has slid away.
     */
    public final View menuView;
    private View contentView;
    private SlideStateListener listener;
    private final int touchSlop;
    /**
     * Recorded on each down: moves are measured from `downX` and added to `downTranslation`, so
     * dragging an open row starts from its open offset.
     */
    private float downX;
    private float downTranslation;
    /**
     * Set once a drag passes the slop, and cleared on release and by `reset`.
     */
    private boolean sliding;

    public SlideItem(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated against this row, so the menu keeps its layout's width and gravity.
        menuView = LayoutInflater.from(context).inflate(R.layout.item_slide_menu, this, false);
        addView(menuView);
    }

    /**
     * `onTouchEvent` uses `contentView` directly, so this must be set before the row is touched.
     */
    public void setContentView(View view) {
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(SlideStateListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the row at once.
     */
    public void reset() {
        // No listener call is made here, so a listener is not told of this close.
        sliding = false;
        if (contentView != null) {
            contentView.setTranslationX(0);
        }
    }

    public boolean isOpen() {
        // Any offset left of zero counts, including a partly slid row.
        return contentView != null && contentView.getTranslationX() < 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the down with the children while still recording the start point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(event);
            return false;
        }
        // Only horizontal distance is compared: with a slop of 16 px, a 10 px drag stays with the
        // child.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTranslation = contentView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The slop is crossed once per gesture; from then on the parent list may no longer
                // take the touch to scroll.
                if (!sliding && Math.abs(dx) > touchSlop) {
                    sliding = true;
                    notifyState(STATE_SLIDING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (sliding) {
                    // Clamped to [-menu width, 0]: with a 200 px menu and a start of 0, dx -250
                    // gives -200 and dx +30 gives 0.
                    contentView.setTranslationX(
                            Math.max(-menuView.getWidth(), Math.min(0, downTranslation + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The half-way test: with a 200 px menu, a translation of -120 snaps open to -200
                // and -80 snaps shut to 0.
                boolean open = contentView.getTranslationX() < -menuView.getWidth() / 2f;
                // Only an unslid up on a closed row is a click; an unslid tap on an open row stays
                // open and reports `STATE_OPEN` again.
                if (!sliding && event.getActionMasked() == MotionEvent.ACTION_UP && !isOpen()) {
                    // A tap is the list's item click: the row took the touch from the list.
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(this);
                    return list.performItemClick(this, position, list.getItemIdAtPosition(position));
                }
                sliding = false;
                // Snaps to one of the two rest positions and reports it, on cancel as well as on
                // up.
                contentView.setTranslationX(open ? -menuView.getWidth() : 0);
                notifyState(open ? STATE_OPEN : STATE_CLOSED);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onItemStateChanged(this, state);
        }
    }
}
