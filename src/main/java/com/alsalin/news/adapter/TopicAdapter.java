/*
 * Drives a one-page drag-and-drop grid of topic tiles: selected topics come first, in order, and
 * unselected ones follow. A click toggles a topic between the two lists, renumbers orders and
 * slides the affected tiles with 500 ms translate animations. When the clicked tile's slide ends,
 * onMoveFinished rebuilds displayedTopics and refreshes the grid. A long click starts a grid drag
 * over orderedTopics, a copy of the selection; saveTopics then records the new order as
 * TopicArrange entries and commits it. The animating flag together with lastActionTime blocks
 * overlapping actions, and grid geometry is measured from laid-out tiles on the first accepted
 * click.
 */
package com.alsalin.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;
import com.alsalin.news.R;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.bean.TopicArrange;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.ui.view.TopicScrollView;
import com.alsalin.news.util.CollectionUtils;
import com.alsalin.news.util.DisplayUtil;
import com.alsalin.news.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicAdapter implements PagedDragDropGridAdapter {
    /**
     * Selected topics in display order; updateOrder renumbers their order fields to match their
     * indexes.
     */
    List<Topic> selectedTopics = new ArrayList<>();
    List<Topic> unselectedTopics = new ArrayList<>();
    /**
     * After construction or a rebuild, this holds the selected topics followed by the unselected
     * ones. Grid positions index into it, and it is left unchanged while an animation runs.
     */
    public List<Topic> displayedTopics = new ArrayList<>();
    /**
     * Working copy of selectedTopics, taken when a click or long click starts; drag swaps reorder
     * it and saveTopics copies it back.
     */
    public List<Topic> orderedTopics = new ArrayList<>();

    private Activity context;
    PagedDragDropGrid grid;
    TopicScrollView scrollView;
    private TextView titleView;

    /**
     * Pixel gap between neighbouring columns, measured lazily by measureGrid; 0 means not yet
     * measured and triggers a measurement on the next click.
     */
    int columnWidth;
    private int rowHeight;
    /**
     * 标题栏的顶部坐标
     */
    int pageTop;
    /**
     * 标题栏的底部坐标
     */
    private int pageBottom;
    /**
     * 屏幕中心x坐标
     */
    private int pageCenterX;
    /**
     * Tiles per row, taken from the index of the first tile that starts a second row.
     */
    private int columnsPerPage;
    private int textColorOn;
    private int textColorOff;
    /**
     * 记事件控制动画时间，动画期间不允许操作，并超过一定时间主动取消动画允许下次操作
     */
    long lastActionTime;
    /**
     * Set when a click or long click is accepted, and cleared by onMoveFinished or saveTopics.
     */
    boolean animating;
    /**
     * Order changes accumulated over every save and exposed by getArranges; this class never
     * clears it.
     */
    private ArrayList<TopicArrange> arranges = new ArrayList<>();
    /**
     * String codes of topics deselected by clicks; selecting a topic again removes its code.
     */
    ArrayList<String> removedCodes = new ArrayList<>();

    public TopicAdapter(Activity context, List<Topic> selectedTopics, List<Topic> unselectedTopics, PagedDragDropGrid grid, TopicScrollView scrollView, TextView titleView) {
        this.context = context;
        // The display list is filled directly here because rebuildTopics would call
        // notifyDataSetChanged on a grid that is still null.
        loadTopics(selectedTopics, unselectedTopics);
        displayedTopics.addAll(this.selectedTopics);
        displayedTopics.addAll(this.unselectedTopics);
        this.grid = grid;
        this.scrollView = scrollView;
        this.titleView = titleView;
        loadColors();
    }

    private void loadColors() {
        textColorOn = context.getResources().getColor(android.R.color.white);
        textColorOff = context.getResources().getColor(R.color.welcome_detail);
    }

    public int getTopicCount() {
        return selectedTopics.size();
    }

    /**
     * 将当前位置后面的所有已选择topic的order减一
     */
    public void decrementOrderAfter(int position) {
        // Runs before the clicked topic is removed, so indexes still match selectedTopics. For
        // example, removing index 2 of five shifts the orders at indexes 3 and 4 down by one.
        for (int i = position + 1; i < selectedTopics.size(); i++) {
            Topic topic = selectedTopics.get(i);
            topic.setOrder(topic.getOrder() - 1);
        }
    }

    public void setTopics(List<Topic> selectedTopics, List<Topic> unselectedTopics) {
        // Replaces both lists with sorted copies, then rebuilds, which renumbers orders and
        // notifies the grid.
        loadTopics(selectedTopics, unselectedTopics);
        rebuildTopics();
    }

    public List<Topic> getTopics() {
        List<Topic> topics = new ArrayList<>();
        // Rebuilds first so orders and the display list reflect any pending list changes, then
        // returns a copy.
        rebuildTopics();
        topics.addAll(displayedTopics);
        return topics;
    }

    /**
     * 记录下上面对于已有所有topics的修改
     */
    public void saveTopics() {
        // buildArranges compares the current selection with orderedTopics, so it must run before
        // replaceAll overwrites selectedTopics.
        arranges.addAll(TopicsLogic.buildArranges(selectedTopics, orderedTopics));
        CollectionUtils.replaceAll(selectedTopics, orderedTopics);
        rebuildTopics();
        // Releases the lock taken by the long click that started the drag.
        animating = false;
    }

    @Override
    public int columnCount() {
        return -1;
    }

    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public int pageCount() {
        // Every tile sits on a single page, so the page arguments passed to the methods below are
        // ignored.
        return 1;
    }

    @Override
    public int itemCountInPage(int page) {
        return displayedTopics.size();
    }

    @Override
    public View view(final int page, final int position) {
        // A fresh view is inflated on every call. Clicks find their position through
        // grid.positionForView rather than through the tag.
        final View view = View.inflate(context, R.layout.item_topic_topics, null);
        bindTopicView(view, displayedTopics.get(position));
        view.setTag(position);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        // After the last tile is laid out, the title bar's top is cached and scrolling is enabled
        // only when that tile's bottom lies past pageTop.
        if (position == displayedTopics.size() - 1) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    cacheGridTop();
                    if (view.getBottom() > pageTop) {
                        scrollView.setScrollable(true);
                    } else {
                        scrollView.setScrollable(false);
                    }
                }
            });
        }
        return view;
    }

    private void bindTopicView(View view, Topic topic) {
        // Selected tiles get the "on" background, white text and a visible icon; unselected tiles
        // get the "off" background and colour with the icon gone.
        TopicHolder holder = new TopicHolder(this, view);
        if (topic.isPreference()) {
            holder.tv.setBackgroundResource(R.drawable.bg_topics_topic_on);
            holder.tv.setTextColor(textColorOn);
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setBackgroundResource(R.drawable.bg_topics_topic_off);
            holder.tv.setTextColor(textColorOff);
            holder.iv.setVisibility(View.GONE);
        }
        holder.tv.setText(topic.getName());
    }

    public ArrayList<TopicArrange> getArranges() {
        // Returns the live list rather than a copy.
        return arranges;
    }

    public ArrayList<String> getRemovedCodes() {
        return removedCodes;
    }

    @Override
    public Object getItemAt(int page, int position) {
        return null;
    }

    @Override
    public void swapItems(int page, int firstPagePosition, int secondPagePosition) {
        // Only orderedTopics changes during a drag. displayedTopics stays the same until
        // saveTopics. It holds only the selected topics, so a swap with an unselected slot is
        // left out.
        if (Math.max(firstPagePosition, secondPagePosition) < orderedTopics.size()) {
            // With three selected topics, for example, swapping 1 and 2 applies, but swapping 2
            // and 3 is ignored because index 3 is past the end.
            Collections.swap(orderedTopics, firstPagePosition, secondPagePosition);
        }
    }

    @Override
    public void moveItemToPreviousPage(int page, int position) {

    }

    @Override
    public void moveItemToNextPage(int page, int position) {

    }

    @Override
    public void deleteItem(int page, int position) {

    }

    @Override
    public boolean showRemoveDropZone() {
        return false;
    }

    @Override
    public int deleteDropZoneLocation() {
        return 0;
    }

    @Override
    public int getPageWidth(int page) {
        return 0;
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        return false;
    }

    @Override
    public void printLayout() {

    }

    private void loadTopics(List<Topic> selectedTopics, List<Topic> unselectedTopics) {
        // Refills the adapter's own lists instead of keeping the caller's, then sorts each one
        // with TopicsLogic.sortTopics.
        this.selectedTopics.clear();
        this.unselectedTopics.clear();
        this.selectedTopics.addAll(selectedTopics);
        this.unselectedTopics.addAll(unselectedTopics);
        TopicsLogic.sortTopics(this.selectedTopics);
        TopicsLogic.sortTopics(this.unselectedTopics);
    }

    /**
     * Creates a slide animation given an offset.
     */
    private TranslateAnimation createSlideAnimation(float dx, float dy) {
        // Unlike a plain translate, this one calls onMoveFinished when it ends. It is used only
        // for the clicked tile, so exactly one animation per click rebuilds the grid and releases
        // the lock.
        TranslateAnimation anim = createTranslateAnimation(dx, dy);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TopicAdapter.this.onMoveFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    /**
     * Creates slide animation based on direction
     */
    private TranslateAnimation createDirectionAnimation(int position, Direction direction) {
        int[] offset = computeDirectionOffset(position, direction);
        return createTranslateAnimation(offset[0], offset[1]);
    }

    private int[] computeOffset(int from, int to) {
        int offset[] = new int[2];
        // Splits both positions into row and column. For example, with 4 columns, 1 to 6 gives
        // (+columnWidth, +rowHeight) and 6 to 1 gives (-columnWidth, -rowHeight).
        int dy = Math.abs(to / columnsPerPage - from / columnsPerPage);
        int dx = Math.abs(to % columnsPerPage - from % columnsPerPage);
        int xdir = from % columnsPerPage - to % columnsPerPage <= 0 ? 1 : -1;
        int ydir = from < to ? 1 : -1;
        offset[0] = xdir * dx * columnWidth;
        offset[1] = ydir * dy * rowHeight;
        return offset;
    }

    private int[] computeDirectionOffset(int position, Direction direction) {
        int offset[] = new int[2];
        switch (direction) {
            case LEFT:
                // At column 0, the item wraps to the end of the previous row, columnsPerPage - 1
                // columns to the right.
                if (position % columnsPerPage == 0) {
                    offset[0] = columnWidth * (columnsPerPage - 1);
                    offset[1] = -1 * rowHeight;
                } else {
                    offset[0] = -1 * columnWidth;
                    offset[1] = 0;
                }
                break;
            case RIGHT:
                // At the last column, the tile wraps to the start of the next row. For example,
                // with 4 columns, position 7 moves by (-3 columnWidths, +1 rowHeight).
                if (position % columnsPerPage == columnsPerPage - 1) {
                    offset[0] = columnWidth * -(columnsPerPage - 1);
                    offset[1] = 1 * rowHeight;
                } else {
                    offset[0] = columnWidth;
                    offset[1] = 0;
                }
                break;
        }
        return offset;
    }

    /**
     * 重新刷新页面显示
     */
    private void rebuildTopics() {
        // Renumbers orders first so they match list indexes before the display list is rebuilt and
        // the grid is notified.
        updateOrder();
        displayedTopics.clear();
        displayedTopics.addAll(selectedTopics);
        displayedTopics.addAll(unselectedTopics);
        grid.notifyDataSetChanged();
    }

    /**
     * 更新已选择集合各项相对于集合的新顺序
     */
    private void updateOrder() {
        for (int i = 0; i < selectedTopics.size(); i++) {
            Topic topic = selectedTopics.get(i);
            topic.setOrder(i);
        }
    }

    /**
     * 动画所有的操作，保证在一段时间内无法进行重叠操作
     */
    final boolean isRecentlyTouched() {
        // Blocks only while animating and within 2500 ms of the last action. Once that time
        // passes, a flag that was never cleared no longer blocks input.
        return this.animating && (System.currentTimeMillis() - this.lastActionTime) < 2500;
    }

    final void onMoveFinished() {
        rebuildTopics();
        animating = false;
    }

    final void cacheGridTop() {
        // 0 doubles as "not cached", so a title whose top really is 0 is read again on each call.
        if (pageTop == 0) {
            pageTop = titleView.getTop();
        }
    }

    /**
     * 提供滑动位置需要的Item列数的间距、Item行数的间距，底部坐标、中心x坐标等对象数值的初始化
     */
    final void measureGrid() {
        // Scans laid-out tiles. The first tile further right than tile 0 gives columnWidth; the
        // first tile lower than tile 0 gives rowHeight and, through its index, columnsPerPage. For
        // example, if tile 3 is the first in the second row, there are 3 columns.
        int firstItemLeft = 0;
        int firstItemTop = 0;
        pageBottom = titleView.getBottom();
        //page中心x坐标
        pageCenterX = DisplayUtil.getScreenWidth(context) / 2;
        int topicCount = displayedTopics.size();
        for (int i = 0; i < topicCount; i++) {
            View child = grid.getItemChild(i);
            if (i == 0) {
                firstItemLeft = child.getLeft();
                firstItemTop = child.getTop();
            } else {
                int currentLeft = child.getLeft();
                int currentTop = child.getTop();
                if (columnWidth == 0 && currentLeft > firstItemLeft) {
                    columnWidth = currentLeft - firstItemLeft;
                }
                if (rowHeight == 0 && currentTop > firstItemTop) {
                    rowHeight = currentTop - firstItemTop;
                    columnsPerPage = i;
                    break;
                }
            }
        }
        // When everything fits in one row, no tile is lower, so all topics count as one row and
        // rowHeight stays 0.
        if (columnsPerPage == 0) {
            columnsPerPage = topicCount;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks arriving during an animation are dropped.
            if (isRecentlyTouched()) {
                return;
            }
            int position = grid.positionForView(view);
            // A negative position means the grid no longer maps this view.
            if (position < 0) {
                return;
            }
            Topic topic = displayedTopics.get(position);
            // Deselecting the only selected topic is refused with a toast.
            if (selectedTopics.size() == 1 && topic.isPreference()) {
                ToastUtil.showToast(R.string.toast_retain_at_least_one_topic);
                return;
            }
            // Selecting is refused once 24 topics are selected, while deselecting is still
            // allowed.
            if (selectedTopics.size() >= 24 && !topic.isPreference()) {
                ToastUtil.showToast(R.string.toast_reach_at_most_topics);
                return;
            }
            animating = true;
            lastActionTime = System.currentTimeMillis();
            // Geometry is measured on the first accepted click, when the tiles have already been
            // laid out.
            if (columnWidth == 0) {
                measureGrid();
            }
            // Syncs orderedTopics with the selection as it stands before this toggle.
            CollectionUtils.replaceAll(orderedTopics, selectedTopics);
            topic.setPreference(!topic.isPreference());
            if (!topic.isPreference()) {
                //记录取消选择的topic的code
                removedCodes.add(String.valueOf(topic.getCode()));
            }
            int lastSelectedIndex = -1;
            // Positions below the selected count belong to selected topics, because
            // displayedTopics lists those first.
            if (position < selectedTopics.size()) {
                topic.setOrder(Topic.EMPTY_ORDER);
                //已选择的topic，其后的topic order减一
                decrementOrderAfter(position);
                //移除保存在已选择集合中的Item
                selectedTopics.remove(topic);
                // Only main topics return to the unselected list. Any other deselected topic
                // leaves both lists, and lastSelectedIndex stays -1.
                if (topic.isMain()) {
                    unselectedTopics.add(topic);
                    TopicsLogic.sortTopics(unselectedTopics);
                    // Its new grid position is after all selected topics, at its sorted place
                    // among the unselected ones.
                    lastSelectedIndex = selectedTopics.size() + unselectedTopics.indexOf(topic);
                }
            } else {
                //未选择的topic，从未选择集合移到已选择集合
                removedCodes.remove(String.valueOf(topic.getCode()));
                unselectedTopics.remove(topic);
                selectedTopics.add(topic);
                // Given the next order before sorting; its index after sorting becomes the slide
                // target.
                topic.setOrder(selectedTopics.size() - 1);
                TopicsLogic.sortTopics(selectedTopics);
                lastSelectedIndex = selectedTopics.indexOf(topic);
            }
            // When the position does not change, no slide is needed, so the tile is restyled and
            // the grid rebuilt at once.
            if (position == lastSelectedIndex) {
                bindTopicView(view, topic);
                onMoveFinished();
            } else {
                // The tiles between the old and new positions shift one cell while the clicked
                // tile slides to its target, and the end of that slide triggers the rebuild.
                if (lastSelectedIndex >= 0) {
                    bindTopicView(view, topic);
                    animateItemsBetween(position, lastSelectedIndex);
                    animateFromTo(view, position, lastSelectedIndex);
                } else {
                    //后面的item向前偏移动画
                    animateItemsAfter(view);
                    //将当前item移向标题栏
                    animateBackToPosition(view);
                }
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            boolean handled = true;
            // The drag starts only when not locked. A refused long press still returns true, which
            // consumes it.
            if (!isRecentlyTouched()) {
                animating = true;
                lastActionTime = System.currentTimeMillis();
                // orderedTopics starts as the current selection; swapItems reorders it during the
                // drag and saveTopics commits it.
                CollectionUtils.replaceAll(orderedTopics, selectedTopics);
                handled = grid.onLongClick(view);
            }
            return handled;
        }
    };

    private void animateItemsBetween(int startPosition, int endPosition) {
        // Moving forward from 2 to 5 slides tiles 3 to 5 left one cell; moving back from 5 to 2
        // slides tiles 2 to 4 right one cell.
        if (startPosition < endPosition) {
            animateRange(startPosition + 1, endPosition + 1, Direction.LEFT);
        } else {
            animateRange(endPosition, startPosition, Direction.RIGHT);
        }
    }

    /**
     * Animate start to finish position
     */
    private void animateFromTo(View view, int from, int to) {
        int offset[] = computeOffset(from, to);
        view.startAnimation(createSlideAnimation(offset[0], offset[1]));
    }

    /**
     * Animates a range in a given direction.
     */
    private void animateRange(int start, int end, Direction direction) {
        // End is exclusive, and each tile gets its own offset, wrapping across row ends.
        for (int i = start; i < end; i++) {
            View child = grid.getItemChild(i);
            TranslateAnimation animation = createDirectionAnimation(i, direction);
            child.startAnimation(animation);
        }
    }

    final void animateItemsAfter(View view) {
        // displayedTopics has not been rebuilt yet, so its size still counts the tile being
        // removed.
        int lastItemIndex = displayedTopics.size();
        animateRange(grid.positionForView(view) + 1, lastItemIndex, Direction.LEFT);
    }

    private void animateBackToPosition(View view) {
        int offset[] = computeViewOffset(view);
        view.startAnimation(createSlideAnimation(offset[0], offset[1]));
    }

    /**
     * 计算view移向标题栏中部的位移
     */
    private int[] computeViewOffset(View view) {
        int offset[] = new int[2];
        //view顶部是否已滚出scrollView可见区域
        boolean intoStatusBar = view.getTop() - scrollView.getScrollY() < 0;
        int y = intoStatusBar ? pageBottom - (view.getBottom() - scrollView.getScrollY()) : this.pageTop - (view.getTop() - scrollView.getScrollY());
        // Moves the tile's centre to the screen centre, estimating its left edge as column index
        // times columnWidth.
        int x = pageCenterX - (((grid.positionForView(view) % columnsPerPage) * columnWidth) + ((view.getRight() - view.getLeft()) / 2));
        offset[0] = x;
        offset[1] = y;
        return offset;
    }

    /**
     * Creates a translate animation
     */
    private TranslateAnimation createTranslateAnimation(float toXDelta, float toYDelta) {
        // Deltas are absolute pixels from the view's current spot. fillAfter is false, so the tile
        // snaps back when done and the rebuilt grid shows the final layout.
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toYDelta);
        translate.setDuration(500);
        translate.setFillAfter(false);
        return translate;
    }
}
