/*
 * Shows a horizontal bar of topic tabs above a ViewPager of NewsFragment pages, one tab and one
 * page per topic, with a fixed recommended topic first and the user's preferred topics after it.
 * onCreateView builds the topic list, binds views, creates the tabs and only then sets up the
 * pager, so tabs exist before page-change callbacks call selectTab. On every resume syncTopics
 * rebuilds the topic list. If the codes or their order changed, it rebuilds tabs and pages,
 * reusing tab views and fragments matched by topic code. Paging keeps the highlighted tab and the
 * bar's scroll in step, a long leftward swipe on the last page opens the topic editor, and
 * refreshIfStale resets every page when enough time separates two of its calls.
 */
package com.alsalin.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.NewsFragmentAdapter;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.ui.activity.TopicsActivity;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Parent fragment for all the news list from topics selected by user
 */
public class MainFragment extends BaseFragment {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private final long shortRefreshDelay = 10 * 60 * 1000;
    /**
     * Thirty minutes in milliseconds (1800000); refreshIfStale resets the pages once at least this
     * much time separates two of its calls.
     */
    private final long refreshDelay = 30 * 60 * 1000;

    //UI
    private HorizontalScrollView naviScrollView;
    LinearLayout naviContainer;
    ViewPager contentPager;
    private ImageView titleImage;
    private TextView prepareLabel;
    private int normalTextColor;
    private int selectedTextColor;

    //DATA
    ArrayList<Topic> topics;
    /**
     * Tab currently drawn in the selected style; selectTab restyles it as normal before another
     * tab takes its place.
     */
    private TopicNaviHolder selectedTab;
    /**
     * Tab holders in topic order: index i matches topics.get(i), pager page i and child i of
     * naviContainer.
     */
    private ArrayList<TopicNaviHolder> tabs;
    /**
     * Pages in topic order, kept so buildFragments can reuse a fragment whose topic code is still
     * present.
     */
    private ArrayList<NewsFragment> fragments;
    /**
     * Set at view creation and on every refreshIfStale call, reset or not.
     */
    private long lastRefreshTime;

    /**
     * Raw screen coordinates where the current drag started; a touchStartX of 0 means no start is
     * recorded yet, so the next ACTION_MOVE sets both.
     */
    protected int touchStartX;
    protected int touchStartY;
    /**
     * Swipe thresholds set by initResources: minSwipeDistance is a third of the screen width,
     * maxSwipeVertical the full screen height.
     */
    protected int maxSwipeVertical;
    protected int minSwipeDistance;
    /**
     * Last page index reported by pageChangeListener; the pager's touch handler compares it with
     * the last tab index.
     */
    protected int currentPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout parameters of the layout's root element are not applied.
        View v = inflater.inflate(R.layout.fragment_main, null);

        // Topics must exist before refreshTabs and setupPager, which both read them; tabs and
        // fragments start empty, so every tab and page here is created new.
        topics = buildTopics();
        tabs = new ArrayList<TopicNaviHolder>();
        fragments = new ArrayList<NewsFragment>();

        bindViews(v);
        initResources();
        // true also hides the placeholder label once the tabs are in place.
        refreshTabs(true);
        setupPager();
        // Starts the clock that refreshIfStale measures against.
        lastRefreshTime = DateUtil.now();

        return v;
    }


    /**
     * Finds a tab by topic code, not by list index, so a topic keeps its
     * tab view when topics are added, removed or reordered. Only a newly created tab gets its name
     * set.
     */
    private TopicNaviHolder getOrCreateTab(final int index, String name, int topicCode) {
        TopicNaviHolder tab = null;
        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                TopicNaviHolder t = tabs.get(i);
                if (t.getTopicCode() == topicCode) {
                    tab = t;
                    break;
                }
            }
        }

        if (tab == null) {
            final View v = View.inflate(context, R.layout.item_topic_navi_main, null);
            final TopicNaviHolder holder = new TopicNaviHolder(this, v, topicCode);
            tab = holder;
            tab.tv.setText(name);
            // Posted to a later pass of the message queue, when the view has normally been laid
            // out; before layout getWidth returns 0 and the underline would get no width.
            v.post(new Runnable() {
                @Override
                public void run() {
                    holder.iv.getLayoutParams().width = v.getWidth();
                }
            });
            // Clicks are resolved through the view id set below, not through a captured index.
            v.setOnClickListener(tabClickListener);
        }
        // The id is reset on every call, for reused and new tabs alike, so it always equals the
        // tab's current position; e.g. a topic moving from index 3 to 2 keeps its view, which gets
        // id 2.
        tab.getItemView().setId(index);
        return tab;
    }


    /**
     * The index comes from the view id set in getOrCreateTab. Clicking the tab of the page already
     * shown scrolls that page to its top; any other tab switches the pager to its page.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int index = v.getId();
            if (contentPager.getCurrentItem() == index) {
                NewsFragmentAdapter newsFragmentAdapter = (NewsFragmentAdapter) contentPager.getAdapter();
                NewsFragment tabFragment = (NewsFragment) newsFragmentAdapter.getItem(index);
                tabFragment.scrollToTop();
            } else {
                contentPager.setCurrentItem(index);
            }
        }
    };


    /**
     * Looks up the fragment_main views and sends the title and edit-topics clicks to
     * actionClickListener, which tells them apart by view id.
     */
    private void bindViews(View v) {
        naviScrollView = (HorizontalScrollView) v.findViewById(R.id.hs_Main_navi);
        naviContainer = (LinearLayout) v.findViewById(R.id.ll_Main_navi);
        contentPager = (ViewPager) v.findViewById(R.id.vp_Main);
        titleImage = (ImageView) v.findViewById(R.id.iv_common_title);
        prepareLabel = (TextView) v.findViewById(R.id.tv_Main_navi_prepare);
        ImageView modifyTopicsButton = (ImageView) v.findViewById(R.id.iv_Main_modify_topics);

        titleImage.setOnClickListener(actionClickListener);
        modifyTopicsButton.setOnClickListener(actionClickListener);
    }


    /**
     * Keeps the tab bar in step with the pager: the highlight follows scrolling, and the bar
     * scrolls to centre a tab once its page is selected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the leftmost visible page, so the highlight stays on it
            // until the next page becomes the leftmost one.
            currentPosition = position;
            selectTab(position);
        }

        @Override
        public void onPageSelected(int position) {
            scrollNaviToTab(position);
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * The edit button opens TopicsActivity with a right-to-left slide; the title image toggles the
     * menu.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_Main_modify_topics:
                    startActivity(new Intent(context, TopicsActivity.class));
                    context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    break;

                case R.id.iv_common_title:
                    toggleMenu();
                    break;
            }
        }
    };


    /**
     * Unstyles the previous tab only when it differs, then styles the new one; selecting the same
     * tab again just reapplies the selected style.
     */
    private void selectTab(int index) {
        TopicNaviHolder tab = tabs.get(index);
        if (selectedTab != null && tab != selectedTab) {
            updateTabStyle(selectedTab, false);
        }
        selectedTab = tab;

        updateTabStyle(tab, true);
    }


    /**
     * Selected tabs get the selected background, text colour and a visible underline image; other
     * tabs get the normal background and colour, and GONE removes the underline from layout.
     */
    private void updateTabStyle(TopicNaviHolder tab, boolean isSelected) {
        if (isSelected) {
            tab.getItemView().setBackgroundResource(R.color.bg_item_topic_navi_selected);  //backgroundResource
            tab.tv.setTextColor(selectedTextColor);  //TextColor
            tab.iv.setVisibility(View.VISIBLE);
            tab.iv.setImageResource(R.color.item_topic_navi_underline);  //iv.ImageResource
        } else {
            tab.getItemView().setBackgroundResource(R.color.bg_item_topic_navi_normal); //backgroundResource
            tab.tv.setTextColor(normalTextColor);  //TextColor
            tab.iv.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds tabs in current topic order, reusing views of topics that remain and dropping tabs
     * of removed topics, then puts their views into naviContainer. With a null or empty topic list
     * the container is left as it was.
     */
    private void refreshTabs(boolean isFirstLoad) {
        ArrayList<TopicNaviHolder> newTabs;
        ArrayList<View> tabViews = new ArrayList<View>();

        if (topics != null) {
            View view;
            newTabs = new ArrayList<TopicNaviHolder>();
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.get(i);
                TopicNaviHolder tab = getOrCreateTab(i, topic.getName(), topic.getCode());
                newTabs.add(tab);
                view = tab.getItemView();
                tabViews.add(view);
            }
            tabs = newTabs;
        }

        if (tabViews.size() == 0) {
            return;
        }

        // Everything is removed before re-adding, because a reused tab view still sits in this
        // container and a view can have only one parent.
        naviContainer.removeAllViews();
        for (int i = 0; i < tabViews.size(); i++) {
            naviContainer.addView(tabViews.get(i), i);
        }
        // Only the first load hides the prepare label; later refreshes leave it alone.
        if (isFirstLoad) {
            prepareLabel.setVisibility(View.GONE);
        }
    }


    /**
     * Centres the tab in the bar: a tab with left 500 and width 200 in a 400-wide bar gives x =
     * 500 + 100 - 200 = 400. The scroll view clamps x to its range, so tabs near either end stop
     * at the edge.
     */
    final void scrollNaviToTab(int tabPosition) {
        View tabView = naviContainer.getChildAt(tabPosition);
        int x = tabView.getLeft() + tabView.getMeasuredWidth() / 2 - naviScrollView.getWidth() / 2;
        naviScrollView.smoothScrollTo(x, 0);
    }


    /**
     * Compares the fresh list with the current one by size, then by code at each index, so a
     * reorder counts as a change but a renamed topic with the same code does not.
     */
    private void syncTopics() {
        ArrayList<Topic> newTopicsList = buildTopics();

        boolean isTopicsChanged = newTopicsList.size() != topics.size();
        if (!isTopicsChanged) {
            for (int i = 0; i < newTopicsList.size(); i++) {
                if (newTopicsList.get(i).getCode() != topics.get(i).getCode()) {
                    isTopicsChanged = true;
                    break;
                }
            }
        }

        if (!isTopicsChanged) {
            return;
        }

        // The list is updated in place before tabs and pages are rebuilt, because refreshTabs and
        // buildFragments both read topics.
        topics.clear();
        topics.addAll(newTopicsList);
        refreshTabs(false);
        NewsFragmentAdapter newsFragmentAdapter = (NewsFragmentAdapter) contentPager.getAdapter();
        newsFragmentAdapter.setFragments(buildFragments());
        // Runs 150 ms later, after the adapter has received the new pages, and smooth-scrolls to
        // the last topic.
        contentPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentPager.setCurrentItem(topics.size() - 1, true);
            }
        }, 150);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so topic changes made while the fragment was paused appear on
        // return.
        syncTopics();
    }


    /**
     * E.g. on a 1080 by 1920 screen, minSwipeDistance is 360 and maxSwipeVertical is 1920.
     */
    private void initResources() {
        normalTextColor = resources.getColor(R.color.item_topic_navi_font_color_normal);
        selectedTextColor = resources.getColor(R.color.item_topic_navi_font_color_selected);

        minSwipeDistance = DisplayUtil.getScreenWidth(context) / 3;
        maxSwipeVertical = DisplayUtil.getScreenHeight(context);
    }


    private void setupPager() {
        NewsFragmentAdapter newsAdapter = new NewsFragmentAdapter(getChildFragmentManager(), buildFragments());
        contentPager.setAdapter(newsAdapter);
        contentPager.setOnPageChangeListener(pageChangeListener);

        // Returns false for every event, so the pager still receives and handles all touches.
        contentPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // The start point comes from the first move event, because this listener
                        // does not handle ACTION_DOWN.
                        if (touchStartX == 0) {
                            touchStartX = (int)motionEvent.getRawX();
                            touchStartY = (int)motionEvent.getRawY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        int deltaX = (int)motionEvent.getRawX() - touchStartX;
                        int deltaY = (int)motionEvent.getRawY() - touchStartY;

                        // Only on the last page: a leftward drag longer than minSwipeDistance
                        // opens TopicsActivity; e.g. on a 1080-wide screen, moving from x 900 to
                        // 500 gives deltaX -400, beyond 360, so it opens.
                        if (currentPosition == naviContainer.getChildCount() - 1) {
                            if (Math.abs(deltaX) > minSwipeDistance &&
                                    Math.abs(deltaY) < maxSwipeVertical &&
                                    deltaX < 0) {
                                startActivity(new Intent(context, TopicsActivity.class));
                                context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            }
                        }
                        // Clearing the start lets the next drag record its own.
                        touchStartX = 0;
                        break;
                }
                return false;
            }
        });
        // Keeps up to four pages on each side of the current one; 3 topics give a limit of 3, 7
        // topics give 4.
        int limitPages = topics.size() <= 4 ? topics.size() : 4;
        contentPager.setOffscreenPageLimit(limitPages);
    }


    /**
     * The recommended topic first, then the preferred topics in the order TopicsLogic returns
     * them.
     */
    private ArrayList<Topic> buildTopics() {
        Topic recommendTopic = new Topic();
        recommendTopic.setCode(Topic.NEWS_TOPIC_RECOMMENDED);
        recommendTopic.setName(resources.getString(R.string.news_recommended));
        ArrayList<Topic> ts = new ArrayList<Topic>();
        ts.add(recommendTopic);
        ts.addAll(TopicsLogic.getPreferenceTopics());

        return ts;
    }


    /**
     * One page per topic in topic order: it reuses a previous fragment whose "topic" argument has
     * the same code, or creates one with that topic as its argument. The list then replaces
     * fragments, so pages of dropped topics are no longer held here.
     */
    private ArrayList<NewsFragment> buildFragments() {
        NewsFragment existingFragment;
        ArrayList<NewsFragment> newFragments = new ArrayList<NewsFragment>();

        for (int i = 0; i <= topics.size() - 1; i++) {
            Topic topic = topics.get(i);
            existingFragment = null;
            if (fragments.size() > 0) {
                for (int j = 0; j < fragments.size(); j++) {
                    NewsFragment f = fragments.get(j);
                    if (((Topic) f.getArguments().get("topic")).getCode() == topic.getCode()) {
                        existingFragment = f;
                        break;
                    }
                }
            }

            if (existingFragment == null) {
                existingFragment = new NewsFragment();

                Bundle args = new Bundle();
                args.putSerializable("topic", topic);
                existingFragment.setArguments(args);
            }
            newFragments.add(existingFragment);
        }

        fragments = newFragments;
        return newFragments;
    }


    /**
     * Resets every page when at least refreshDelay has passed since the previous call or view
     * creation. The clock restarts on every call, so calls 20 minutes and then another 20 minutes
     * apart never reset.
     */
    public void refreshIfStale() {
        long now = DateUtil.now();
        long timeLapsed = now - lastRefreshTime;
        lastRefreshTime = now;

        if (timeLapsed >= refreshDelay) {
            for (int i = 0; i < fragments.size(); i++) {
                NewsFragment f = fragments.get(i);
                f.reset();
            }
        }
    }


    public void onUpdate() {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view consumes every touch that reaches it, so touches its children do not
        // handle are not passed to views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
