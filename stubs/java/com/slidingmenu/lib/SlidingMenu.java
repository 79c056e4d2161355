/*
 * Stand-in for the SlidingMenu library's view: a menu view behind the content, which slides aside
 * to show it.
 */
package com.slidingmenu.lib;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Two layers: the menu (behind) and the content (above). Opening slides the content aside until
 * only the behind offset of it shows; a drag from the edge or on the open content moves it, and a
 * tap on the open content closes the menu. When the menu settles open or closed, the activity's
 * hooks onSlidingMenuOpened() and onSlidingMenuClosed() run.
 */
public class SlidingMenu extends ViewGroup {

    private final SlidingFragmentActivity owner;
    private final FrameLayout behind;
    private final FrameLayout above;
    private final ViewDragHelper dragHelper;
    private final Paint fadePaint = new Paint();
    private int mode;
    private int touchModeAbove;
    private int behindOffset;
    private float scrollScale;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private boolean wantOpen;
    private boolean open;
    private boolean dragged;
    private int aboveLeft;

    public SlidingMenu(SlidingFragmentActivity owner) {
        super(owner);
        this.owner = owner;
        behind = new FrameLayout(owner);
        above = new FrameLayout(owner);
        TypedArray a = owner.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        above.setBackground(a.getDrawable(0));
        a.recycle();
        behind.setVisibility(INVISIBLE);
        addView(behind);
        addView(above);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        updateEdges();
    }

    /** 0: the menu is at the left; 1: at the right. */
    public void setMode(int mode) {
        this.mode = mode;
        updateEdges();
        requestLayout();
    }

    /** How much of the content stays in sight while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How far the menu moves with the content: 0 keeps it still, 1 moves it along. */
    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
        applyPosition();
    }

    /** How dark the menu is while closed, from 0 (not at all) to 1 (black). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    /** 0: a drag from the edge opens the menu; 1: a drag anywhere; 2: none. */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
        updateEdges();
    }

    /** Opens the menu if it is closed, else closes it. */
    public void toggle() {
        slideTo(!wantOpen);
    }

    /** Whether the menu is open or opening. */
    public boolean isMenuShowing() {
        return wantOpen;
    }

    /** Whether the content is being dragged or is sliding. */
    public boolean isSliding() {
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /** Puts the given layout in the content layer. */
    public void setContent(int layoutResId) {
        above.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, above, true);
    }

    /** Puts the given layout in the menu layer. */
    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    /** Allows or forbids opening the menu. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled && wantOpen) {
            slideTo(false);
        }
    }

    private void slideTo(boolean toOpen) {
        if (toOpen && !slidingEnabled) {
            return;
        }
        wantOpen = toOpen;
        if (dragHelper.smoothSlideViewTo(above, toOpen ? openLeft() : 0, 0)) {
            settle();
        } else {
            settled();
        }
    }

    private int openLeft() {
        int width = Math.max(0, getWidth() - behindOffset);
        return mode == 1 ? -width : width;
    }

    private void updateEdges() {
        int edge = mode == 1 ? ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_LEFT;
        dragHelper.setEdgeTrackingEnabled(touchModeAbove == 0 ? edge : 0);
    }

    private void applyPosition() {
        int openLeft = openLeft();
        behind.setTranslationX((aboveLeft - openLeft) * scrollScale);
        behind.setVisibility(aboveLeft != 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void settled() {
        if (open != wantOpen) {
            open = wantOpen;
            if (open) {
                owner.onSlidingMenuOpened();
            } else {
                owner.onSlidingMenuClosed();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), exactHeight);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int behindLeft = mode == 1 ? width - behind.getMeasuredWidth() : 0;
        behind.layout(behindLeft, 0, behindLeft + behind.getMeasuredWidth(), b - t);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            aboveLeft = open ? openLeft() : 0;
        }
        above.layout(aboveLeft, 0, aboveLeft + width, b - t);
        applyPosition();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        int openLeft = openLeft();
        if (child == behind && fadeDegree > 0 && openLeft != 0) {
            float closed = 1f - (float) aboveLeft / openLeft;
            fadePaint.setColor(Color.argb((int) (255 * fadeDegree * closed), 0, 0, 0));
            canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = false;
        }
        boolean onOpenContent = open && dragHelper.isViewUnder(above, (int) ev.getX(), (int) ev.getY());
        return dragHelper.shouldInterceptTouchEvent(ev) || onOpenContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && open && !dragged) {
            slideTo(false);
        }
        return true;
    }

    /** Moves a settling view one frame on, until it rests. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SlidingMenu.this, this);
            }
        }
    };

    private void settle() {
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == above && (open || touchModeAbove == 1);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(above, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.abs(openLeft());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int openLeft = openLeft();
            return Math.max(Math.min(0, openLeft), Math.min(left, Math.max(0, openLeft)));
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            aboveLeft = left;
            dragged = true;
            applyPosition();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int openLeft = openLeft();
            float towardOpen = Math.signum(openLeft) * xvel;
            boolean toOpen = Math.abs(towardOpen) > dragHelper.getMinVelocity() * 8
                    ? towardOpen > 0 : Math.abs(aboveLeft) > Math.abs(openLeft) / 2;
            wantOpen = toOpen;
            dragHelper.settleCapturedViewAt(toOpen ? openLeft : 0, 0);
            settle();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                settled();
            }
        }
    }
}
