/*
 * Stand-in for the SwipeBackLayout library's layout: holds an activity's content and lets a drag
 * from the enabled edge slide it away, which finishes the activity.
 */
package com.swipebacklayout.lib;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Wraps the content view; a drag from the left edge past a third of the width (or a fling) slides
 * the content out and calls the activity's scrollToFinishActivity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private final SwipeBackActivity activity;
    private final ViewDragHelper dragHelper;
    private boolean enabled = true;
    private boolean finishing;
    private int contentLeft;

    public SwipeBackLayout(SwipeBackActivity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /** Sets the edges (EDGE_LEFT) from which a drag starts; 0 turns the gesture off. */
    public void setEdgeTrackingEnabled(int edges) {
        dragHelper.setEdgeTrackingEnabled(edges);
    }

    /** Turns the swipe gesture on or off. */
    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        finishing = true;
        View content = getContent();
        if (content != null && dragHelper.smoothSlideViewTo(content, getWidth(), 0)) {
            settle();
        } else {
            activity.finish();
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enabled && !finishing && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || finishing) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    /** Moves a settling view one frame on, until it rests. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private void settle() {
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContent();
        if (content != null) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View content = getContent();
            if (content != null) {
                dragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            contentLeft = left;
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            boolean away = child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
            dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            settle();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || getWidth() == 0 || contentLeft < getWidth()) {
                return;
            }
            if (finishing) {
                activity.finish();
            } else {
                activity.scrollToFinishActivity();
            }
        }
    }
}
