/*
 * Lets the user browse and search the topics not yet assigned, grouped under section tags, next to
 * a list of featured entries, and mark or unmark each topic as a preference. onCreate runs
 * loadData, then initTitleBar, then initViews, in that order because initViews and its adapters
 * read the lists and layout params that loadData prepares. Typing in the keyword box calls
 * filterItems, which points displayedItems and the grouped adapter at either allItems or search
 * results. Taps on the grouped list read from displayedItems, so it must always be the list the
 * adapter holds. Each toggle is saved through the topic DAO, and leaving by any route returns
 * result code 4.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.GroupItemAdapter;
import com.alsalin.news.bean.Common;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.FeaturedType;
import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.ui.view.PinnedSectionListView;
import com.alsalin.news.util.PinyinUtils;
import com.alsalin.news.util.ToastUtil;

import java.util.List;

public class MoreTopicsActivity extends CommonTitleActivity {

    private ListView featuredListView;

    private PinnedSectionListView moreListView;

    private EditText keywordEdit;

    /**
     * Visible only while the keyword box holds text; tapping it clears the keyword.
     */
    ImageView deleteKeywordView;

    private LinearLayout featuredLayout;

    private TextView moreText;

    /**
     * 所有分组号和原始数据项
     */
    private List<GroupItem> allItems;

    /**
     * 展示的分组号和原始数据项。搜索的关键字不为null时，展示的是搜索的结果，否则为所有分组号和原始数据项
     */
    List<GroupItem> displayedItems;

    /**
     * Featured entries for the upper list; its click handler indexes this list directly by
     * position, so it must be the list given to the featured adapter.
     */
    List<Featured> featuredList;

    MoreTopicsGroupAdapter moreAdapter;

    /**
     * Count of preferred topics, seeded from the launching intent, changed by taps on topics and
     * replaced by the value FeaturedActivity returns with result code 8; the tap handler caps it
     * at 24.
     */
    int preferenceTopicsCount;

    /**
     * The colors and layout params below are built once in initDimensions and reused for every row
     * in bindItemView, so they must exist before the list first draws.
     */
    private int themeColor;

    private int grayColor;

    private LayoutParams titleLayoutParams;

    private LayoutParams subtitleLayoutParams;

    private android.widget.LinearLayout.LayoutParams tagLayoutParams;

    private android.widget.LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Shared by the title image, the finish text and the delete icon, told apart by view id.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_more_topic_finish:
                case R.id.iv_common_title:
                    finishWithResult();
                    break;
                case R.id.iv_delete_keyword:
                    clearKeyword();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Styles a row as a section header (TYPE_TAG) or a topic row (TYPE_ITEM). Each branch sets
     * background, height, margin, color and boldness, because a row view may be reused for the
     * other type. Topic rows show the icon only when their Topic is a preference.
     */
    final void bindItemView(GroupItemAdapter ia, View v, GroupItem item) {
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_item_main);
        TextView tv = ia.findTextView(v, R.id.tv_item_more);
        ImageView iv = ia.findImageView(v, R.id.iv_item_more);
        if (item.getType() == GroupItem.TYPE_TAG) {
            rl.setBackgroundResource(R.color.more_tag_color);
            rl.setLayoutParams(tagLayoutParams);
            tv.setText(item.getGroupTag());
            tv.setLayoutParams(titleLayoutParams);
            tv.setTextColor(themeColor);
            tv.getPaint().setFakeBoldText(true);
            iv.setVisibility(View.GONE);
        } else if (item.getType() == GroupItem.TYPE_ITEM) {
            rl.setBackgroundResource(android.R.color.transparent);
            rl.setLayoutParams(itemLayoutParams);
            tv.setText(item.getOriginalContent());
            tv.setLayoutParams(subtitleLayoutParams);
            tv.setTextColor(grayColor);
            tv.getPaint().setFakeBoldText(false);
            iv.setVisibility(View.VISIBLE);
            if (item.getObject() != null && item.getObject() instanceof Topic) {
                Topic t = (Topic) item.getObject();
                if (t.isPreference()) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * A null search means no keyword: the full list returns and the featured section and heading
     * reappear when they have content. A keyword hides both sections and asks TopicsLogic for
     * matching grouped items.
     */
    private void filterItems(String search) {
        if (search == null) {
            // Sections with nothing in them stay hidden, as initViews left them.
            featuredLayout.setVisibility(featuredList == null || featuredList.size() == 0 ? View.GONE : View.VISIBLE);
            moreText.setVisibility(allItems == null || allItems.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            featuredLayout.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        }
        List<GroupItem> results = null;
        if (search == null) {
            results = allItems;
            displayedItems = results;
            moreAdapter.setItems(displayedItems);
        } else {
            results = TopicsLogic.searchNonMainTopicGroupItems(search);
            // When the search returns null, displayedItems and the adapter keep their previous
            // contents, so the last shown list stays on screen.
            if (results != null) {
                displayedItems = results;
                moreAdapter.setItems(displayedItems);
            }
        }

    }

    /**
     * Passes the current count along; when that screen answers with result code 8,
     * onActivityResult takes its updated count back.
     */
    final void openFeatured(String tag) {
        Intent i = new Intent(this, FeaturedActivity.class);
        i.putExtra("featured_tag", tag);
        i.putExtra("preference_topics_count", preferenceTopicsCount);
        startActivityForResult(i, 0);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void loadData() {
        // Groups the unassigned topics into tagged sections through PinyinUtils, keyed on their
        // name field.
        allItems = PinyinUtils.groupByField(TopicsLogic.getUnassignedTopics(), Common.class, "name");
        featuredList = TopicsLogic.getFeaturedList();
        preferenceTopicsCount = getIntent().getIntExtra("preference_topics_count", 0);

        initDimensions();
    }

    /**
     * Title and subtitle text share one left margin; header rows get the subtitle height and topic
     * rows the item height. The text params are RelativeLayout params and the row params
     * LinearLayout params, so the item layout must nest the text in a RelativeLayout inside a
     * LinearLayout.
     */
    private void initDimensions() {
        themeColor = resources.getColor(R.color.sumline_theme);
        grayColor = resources.getColor(R.color.featured_gray);
        int padding = (int) resources.getDimension(R.dimen.more_subtitle_margin_left);
        titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(padding, 0, 0, 0);
        subtitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.setMargins(padding, 0, 0, 0);
        int subtitleHeight = (int) resources.getDimension(R.dimen.more_subtitle_height);
        int itemHeight = (int) resources.getDimension(R.dimen.more_item_height);
        tagLayoutParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.height = subtitleHeight;
        itemLayoutParams = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.height = itemHeight;

    }

    private void initTitleBar() {
        titleBar.setImageResource(R.drawable.nav_back_btn);
        titleBar.setImageClickListener(clickListener);
        titleBar.setTitle(R.string.more_topics);
    }

    private void initViews() {

        featuredListView = (ListView) findViewById(R.id.lv_featureds);
        moreListView = (PinnedSectionListView) findViewById(R.id.pslv_more);

        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        deleteKeywordView = (ImageView) findViewById(R.id.iv_delete_keyword);
        featuredLayout = (LinearLayout) findViewById(R.id.ll_more_topic_featured);
        moreText = (TextView) findViewById(R.id.tv_more_topic_more);

        // Empty sections are hidden here; filterItems applies the same test when a search is
        // cleared.
        if (featuredList == null || featuredList.size() == 0) {
            featuredLayout.setVisibility(View.GONE);
        }
        if (allItems == null || allItems.size() == 0) {
            moreText.setVisibility(View.GONE);
        }
        initAdapters();
        initSearch();
        deleteKeywordView.setOnClickListener(clickListener);
        findViewById(R.id.tv_more_topic_finish).setOnClickListener(clickListener);
    }

    private void initSearch() {
        keywordEdit.setFocusable(true);
        // Focus goes to the keyword box so typing starts a search at once.
        keywordEdit.requestFocus();
        keywordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text maps to null, so deleting the last character restores the full list;
                // e.g. typing "a" filters, deleting it shows everything again.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteKeywordView.setVisibility(View.INVISIBLE);
                    filterItems(null);
                } else {
                    deleteKeywordView.setVisibility(View.VISIBLE);
                    filterItems(s.toString());
                }

            }
        });
    }

    private void initAdapters() {
        MoreTopicsAdapter featuredAdapter = new MoreTopicsAdapter(this, this, R.layout.item_featured_more_topics);
        featuredAdapter.setItems(featuredList);
        featuredListView.setAdapter(featuredAdapter);
        featuredListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Featured featured = featuredList.get(position);
                // Only TAG-type featured entries open a screen; taps on other types do nothing.
                if (featured.getType() == FeaturedType.TAG) {
                    openFeatured(featured.getValue());
                }
            }
        });

        // 搜索
        moreAdapter = new MoreTopicsGroupAdapter(this, this, R.layout.item_more_more_topics);
        moreAdapter.setItems(allItems);

        moreListView.setAdapter(moreAdapter);
        // Starts equal to the adapter's list so taps before any search map to the right item.
        displayedItems = allItems;
        moreListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes displayedItems directly, which works only while it is the
                // list the adapter shows.
                GroupItem i = displayedItems.get(position);
                Object o = i.getObject();
                if (o != null && o instanceof Topic) {
                    Topic t = (Topic) o;
                    // 点击喜好，对应取消、添加订阅
                    if (t.isPreference()) {
                        preferenceTopicsCount--;
                    } else {
                        // Example: with 24 preferred topics, tapping an unpreferred one raises the
                        // count to 25, shows the toast, puts it back to 24 and returns before the
                        // topic changes.
                        preferenceTopicsCount++;
                        if (preferenceTopicsCount > 24) {
                            ToastUtil.showToast(R.string.toast_reach_at_most_topics);
                            preferenceTopicsCount = 24;
                            return;
                        }
                    }
                    t.setPreference(!t.isPreference());

                    // A newly preferred topic takes the next order number so it sorts after
                    // existing ones; an unpreferred topic gets EMPTY_ORDER. The change is stored
                    // at once and the adapter redrawn to update the icon.
                    if (t.isPreference()) {
                        t.setOrder(TopicsLogic.nextOrderNum());
                    } else {
                        t.setOrder(Topic.EMPTY_ORDER);
                    }
                    DaoManager.getInstance().getTopicDao().update(t);
                    moreAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    final void clearKeyword() {
        // Setting empty text fires the watcher, which hides the delete icon and restores the full
        // list.
        keywordEdit.setText("");
        hideKeyboard();
    }

    @Override
    public void finishWithResult() {
        // Result code 4 reports to the caller that this screen closed; the slide animation
        // reverses the opening one.
        setResult(4);
        finish();
        // 退出时的过渡Activity效果
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_topics;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Only result code 8 carries an updated count, and data is read without a null check
            // for that code.
            case 8:
                preferenceTopicsCount = data.getIntExtra("preference_topics_count", 0);

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finishWithResult so it also returns code 4 and plays the
        // slide.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        initTitleBar();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
