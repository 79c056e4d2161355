/*
 * Stand-in for the PagedDragDropGrid library's view: pages of adapter items in rows and columns;
 * a long-pressed item can be dragged and swapped with others, and a horizontal swipe pages.
 */
package com.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays each page out as a grid of equal cells; only the current page is in view. The adapter's
 * delete drop zone, zoom and getItemAt members are not used.
 */
public class PagedDragDropGrid extends ViewGroup implements View.OnLongClickListener {

    /** Hears the end of a drag, once the dropped item rests in its cell. */
    public interface OnDropListener {
        void onDrop();
    }

    private final List<List<View>> pages = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private PagedDragDropGridAdapter adapter;
    private OnDropListener dropListener;
    private int currentPage;
    private int columns = 1;
    private int cellWidth;
    private int cellHeight;
    private int pointerId;
    private float downX;
    private float downY;
    private boolean paging;
    private boolean pageMovePending;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    /** Rebuilds every item view from the adapter. */
    public void notifyDataSetChanged() {
        dragHelper.abort();
        removeAllViews();
        pages.clear();
        for (int page = 0; adapter != null && page < adapter.pageCount(); page++) {
            List<View> views = new ArrayList<>();
            for (int position = 0; position < adapter.itemCountInPage(page); position++) {
                View view = adapter.view(page, position);
                views.add(view);
                addView(view);
            }
            pages.add(views);
        }
        currentPage = Math.max(0, Math.min(currentPage, pages.size() - 1));
        requestLayout();
    }

    /** The view at a position of the current page. */
    public View getItemChild(int index) {
        return pages.get(currentPage).get(index);
    }

    /** The position of an item view in its page, or -1 if the grid does not hold it. */
    public int positionForView(View view) {
        for (List<View> views : pages) {
            int position = views.indexOf(view);
            if (position >= 0) {
                return position;
            }
        }
        return -1;
    }

    /** Starts dragging the given item view under the finger that pressed it. */
    @Override
    public boolean onLongClick(View view) {
        if (positionForView(view) < 0) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        view.bringToFront();
        view.setAlpha(0.7f);
        dragHelper.captureChildView(view, pointerId);
        return true;
    }

    private int pageWidth(int page) {
        int width = adapter.getPageWidth(page);
        return width > 0 ? width : getMeasuredWidth();
    }

    private int cellLeft(int position) {
        return (position % columns) * cellWidth;
    }

    private int cellTop(int position) {
        return (position / columns) * cellHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int natural = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 1;
        int maxHeight = 0;
        int maxItems = 0;
        for (List<View> views : pages) {
            maxItems = Math.max(maxItems, views.size());
            for (View view : views) {
                view.measure(natural, unspecified);
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            }
        }
        columns = adapter != null && adapter.columnCount() > 0
                ? adapter.columnCount() : Math.max(1, width / maxWidth);
        int rows = adapter != null && adapter.rowCount() > 0
                ? adapter.rowCount() : (maxItems + columns - 1) / columns;
        cellWidth = width / columns;
        cellHeight = maxHeight;
        for (List<View> views : pages) {
            for (View view : views) {
                view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageLeft = 0;
        for (int page = 0; page < currentPage; page++) {
            pageLeft -= pageWidth(page);
        }
        for (int page = 0; page < pages.size(); page++) {
            List<View> views = pages.get(page);
            for (int position = 0; position < views.size(); position++) {
                View view = views.get(position);
                if (view != dragHelper.getCapturedView()) {
                    int left = pageLeft + cellLeft(position);
                    view.layout(left, cellTop(position), left + cellWidth, cellTop(position) + cellHeight);
                }
            }
            pageLeft += pageWidth(page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pointerId = ev.getPointerId(0);
            downX = ev.getX();
            downY = ev.getY();
            paging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pages.size() > 1
                && dragHelper.getCapturedView() == null) {
            float dx = Math.abs(ev.getX() - downX);
            paging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || paging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && paging) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                currentPage = Math.max(0, Math.min(pages.size() - 1, currentPage + (dx < 0 ? 1 : -1)));
                requestLayout();
            }
            paging = false;
        }
        return true;
    }

    /** Moves a settling view one frame on, until it rests. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(PagedDragDropGrid.this, this);
            }
        }
    };

    private void settle() {
        removeCallbacks(settleStep);
        ViewCompat.postOnAnimation(this, settleStep);
    }

    private void moveToPage(final int direction) {
        pageMovePending = true;
        post(new Runnable() {
            @Override
            public void run() {
                pageMovePending = false;
                View dragged = dragHelper.getCapturedView();
                if (dragged == null) {
                    return;
                }
                dragged.setAlpha(1f);
                int position = positionForView(dragged);
                if (direction < 0) {
                    adapter.moveItemToPreviousPage(currentPage, position);
                } else {
                    adapter.moveItemToNextPage(currentPage, position);
                }
                currentPage += direction;
                notifyDataSetChanged();
                adapter.printLayout();
            }
        });
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int half = child.getWidth() / 2;
            if (!pageMovePending && left < -half && currentPage > 0) {
                moveToPage(-1);
            } else if (!pageMovePending && left > getWidth() - half && currentPage < pages.size() - 1) {
                moveToPage(1);
            }
            return Math.max(0, Math.min(left, getWidth() - child.getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(top, getHeight() - child.getHeight()));
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            List<View> views = pages.get(currentPage);
            int from = views.indexOf(child);
            int column = Math.min(columns - 1, (left + child.getWidth() / 2) / Math.max(1, cellWidth));
            int to = (top + child.getHeight() / 2) / Math.max(1, cellHeight) * columns + column;
            if (from >= 0 && to != from && to < views.size()) {
                adapter.swapItems(currentPage, from, to);
                Collections.swap(views, from, to);
                adapter.printLayout();
                requestLayout();
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int position = positionForView(child);
            dragHelper.settleCapturedViewAt(cellLeft(position), cellTop(position));
            settle();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View dragged = dragHelper.getCapturedView();
            if (state == ViewDragHelper.STATE_IDLE && dragged != null) {
                dragged.setAlpha(1f);
                requestLayout();
                if (dropListener != null) {
                    dropListener.onDrop();
                }
            }
        }
    }
}
