package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.GroupItemAdapter;
import com.alsalin.news.bean.Common;
import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.logic.FeaturedI18nHelper;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.ui.view.PinnedSectionListView;
import com.alsalin.news.ui.view.TagBar;
import com.alsalin.news.ui.view.TagTouchListener;
import com.alsalin.news.util.PinyinUtils;
import com.alsalin.news.util.ToastUtil;

import java.util.List;

/**
 * activity to choose favorite topic for user
 */
public class FeaturedActivity extends CommonTitleActivity {
	
	/**
	 * Number of preferred topics, taken from the caller's extra, capped at 24 by item clicks and
	 * returned in the result.
	 */
	int preferenceCount;
	
	PinnedSectionListView listView;
	
	ImageView deleteKeywordButton;
	
	FeaturedGroupAdapter adapter;
	
	/**
	 * Must always match the list last given to the adapter, because click positions index into it.
	 */
	List<GroupItem> visibleGroups;
	
	private EditText keywordInput;
	
	private TagBar tagBar;
	
	private TextView tagBarPrompt;
	
    private String featuredTag;
    
    private List<GroupItem> allGroups;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_common_title:
				finishWithResult();
				break;
			case R.id.tv_featured_finish:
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
	
	final void clearKeyword() {
		keywordInput.setText("");
		
		hideKeyboard();
	}
	
	private RelativeLayout.LayoutParams titleLayoutParams, contentLayoutParams;
	private LinearLayout.LayoutParams tagLayoutParams, itemLayoutParams;
	
	
	private int whiteColor, grayColor;

	/**
	 * change filtered group items to adapter when key word is typed, clear keyword if keyword is null
	 */
	private void filterGroups(String keyword) {
		
		// A null keyword restores the full list and the tag bar.
		if (keyword == null) {
			visibleGroups = allGroups;
			adapter.setItems(allGroups);
			tagBar.setVisibility(View.VISIBLE);
			return;
		}
		
		List<GroupItem> searchedGroups = TopicsLogic.searchGroupItems(allGroups, keyword);
		
		// search topics with the value of keywordInput
		if (searchedGroups != null) {
			visibleGroups = searchedGroups;
			// set filtered list to adapter
			adapter.setItems(searchedGroups);
			tagBar.setVisibility(View.GONE);
		}
	}
	
	final void bindItemView(GroupItemAdapter adapter, View view, GroupItem group) {
		// get necessary views
		RelativeLayout tagTopicItemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_tag_topic);
		TextView tagTopicTitleTextView = adapter.findTextView(view, R.id.tv_item_tag_topic);
		ImageView tagTopicFeaturedImageView = adapter.findImageView(view, R.id.iv_item_tag_topic);
		
		// Type 0 is a section header, type 1 a topic row. Rows are recycled, so each branch sets
		// every property either branch changes. Other types are left as the recycled view had
		// them.
		if (group.getType() == GroupItem.TYPE_TAG) {
			// set the background color of the item
			tagTopicItemLayout.setBackgroundResource(R.color.featured_tag_color);
			// set the layout size of the item
			tagTopicItemLayout.setLayoutParams(tagLayoutParams);
			// set the title
			tagTopicTitleTextView.setText(group.getGroupTag());
			// set align
			tagTopicTitleTextView.setLayoutParams(titleLayoutParams);
			// set text color
			tagTopicTitleTextView.setTextColor(whiteColor);
			// set text is bold
			tagTopicTitleTextView.getPaint().setFakeBoldText(true);
			// this layout should not show the image
			tagTopicFeaturedImageView.setVisibility(View.GONE);
		} else if (group.getType() == GroupItem.TYPE_ITEM) {
			// set the background color of the item
			tagTopicItemLayout.setBackgroundResource(android.R.color.transparent);
			// set the layout size of the item
			tagTopicItemLayout.setLayoutParams(itemLayoutParams);
			// set the title
			tagTopicTitleTextView.setText(group.getOriginalContent());
			// set align
			tagTopicTitleTextView.setLayoutParams(contentLayoutParams);
			// set text color
			tagTopicTitleTextView.setTextColor(grayColor);
			// set text is not bold
			tagTopicTitleTextView.getPaint().setFakeBoldText(false);
			// show the image, hidden below for topics that are not preferred
			tagTopicFeaturedImageView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the image's space, so titles stay aligned. Rows
			// whose object is not a Topic keep the image visible.
			if (group.getObject() != null && group.getObject() instanceof Topic) {
				Topic topic = (Topic) group.getObject();
				if (topic.isPreference()) {
					tagTopicFeaturedImageView.setVisibility(View.VISIBLE);
				} else {
					tagTopicFeaturedImageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * set read intent extras
	 */
	private void readIntentExtras() {
		if (getIntent() != null) {
			featuredTag = getIntent().getStringExtra("featured_tag");
			preferenceCount = getIntent().getIntExtra("preference_topics_count", 0);
		
			// The field of Common that topics are grouped by.
			String groupFieldName = "name";
		
			// May produce a null or empty list; onCreate then finishes before building any views.
			allGroups = PinyinUtils.groupByField(TopicsLogic.searchTopics(featuredTag), Common.class, groupFieldName);
		}
	}
	
	/**
	 * setup title bar
	 */
	private void setupTitleBar() {
		// setup the top bar
		// set the icon
		titleBar.setImageResource(R.drawable.nav_back_btn);
		// set click listener for the icon
		titleBar.setImageClickListener(clickListener);
		// set the title text
		if (featuredTag.toLowerCase().equals("city")) {
			titleBar.setTitle(R.string.temp_city);
		} else {
			titleBar.setTitle(resources.getString(R.string.topic_select) + " " + FeaturedI18nHelper.getLocalizedValue(featuredTag));
		}
	}
	
	/**
	 * These params and colors are built once and shared by every row that bindItemView fills.
	 */
	private void initLayoutParams() {
		
		whiteColor = resources.getColor(android.R.color.white);
		
		grayColor = resources.getColor(R.color.featured_gray);
		
		int margin = (int) resources.getDimension(R.dimen.more_subtitle_margin_left);
		
		titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(margin, 0, 0, 0);
		
		contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.setMargins(margin, 0, 0, 0);
		
		int height = (int) resources.getDimension(R.dimen.more_subtitle_height);
		int itemHeight = (int) resources.getDimension(R.dimen.more_item_height);
		
		tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tagLayoutParams.height = height;
		
		itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.height = itemHeight;
	}
	
	/**
	 * init views and layouts
	 */
	private void initViews() {
		
		listView = (PinnedSectionListView) findViewById(R.id.pslv_featured_featured);
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		deleteKeywordButton = (ImageView) findViewById(R.id.iv_delete_keyword);
		tagBar = (TagBar) findViewById(R.id.tb_featured_tag_bar);
		tagBar.setTags(PinyinUtils.getGroupTags(allGroups));
		tagBarPrompt = (TextView) findViewById(R.id.tv_featured_tag_bar_prompt);
		
		((TextView)findViewById(R.id.tv_featured_finish)).setOnClickListener(clickListener);
		
		deleteKeywordButton.setOnClickListener(clickListener);
		
		setupList();
		
		setupSearchInput();
	}
	
	private void setupSearchInput() {
		keywordInput.setFocusable(true);
		keywordInput.requestFocus();
		// add change listener to the edit text that show the keyword
		keywordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// if it's empty
				if (TextUtils.isEmpty(s.toString())) {
					deleteKeywordButton.setVisibility(View.INVISIBLE);
					// An empty box passes null, which restores the unfiltered list instead of
					// searching for "".
					filterGroups(null);
				// if there are characters
				} else {
					deleteKeywordButton.setVisibility(View.VISIBLE);
					filterGroups(s.toString());
				}
			}
		});
	}

	/**
	 * setup list view, and show items when create
	 */
	private void setupList() {
		
		adapter = new FeaturedGroupAdapter(this, this, R.layout.item_tag_topic_featureds);
		adapter.setItems(allGroups); 
		listView.setAdapter(adapter);
		visibleGroups = allGroups;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = visibleGroups.get(position).getObject();
				
				// Header rows carry no Topic and ignore clicks.
				if (object == null || (object != null && !(object instanceof Topic)))
					return;
				
				Topic topic = (Topic) object;
				
				// The count moves before the toggle. At 24, a tap on an unpreferred topic makes
				// 25, shows the toast, sets the count back to 24 and leaves the topic unchanged.
				if (topic.isPreference())
					preferenceCount--;
				else {
					preferenceCount++;
					if (preferenceCount > 24) {
						ToastUtil.showToast(R.string.toast_reach_at_most_topics);
						preferenceCount = 24;
						return;
					}
				}
					
				topic.setPreference(!topic.isPreference());
				
				// A newly preferred topic takes the next order number. A removed one gets -1. The
				// change is stored through the topic DAO before the list redraws.
				if (topic.isPreference()) {
					topic.setOrder(TopicsLogic.nextOrderNum());
				} else {
					topic.setOrder(Topic.EMPTY_ORDER);
				}
				
				DaoManager.getInstance().getTopicDao().update(topic);
				
				adapter.notifyDataSetChanged();
			}
		});
		
		setupTagBar();
	}
	
	/**
	 * setup tag bar, set the tags and init the listener
	 */
	private void setupTagBar() {
		
		tagBar.setPrompt(tagBarPrompt);
		
		tagBar.setOnTouchingTagChangedListener(new TagTouchListener() {
			
			/**
			 * get the position of the adapter, and set selection of the list with this position
			 */
			@Override
			public void onTagTouched(String touchingTag) {
				int position = adapter.indexOfGroup(touchingTag);
				
				// A negative index means the tag has no group in the adapter.
				if (position >= 0)
					listView.setSelection(position);
			}
		});
	}
	
	/**
	 * set result, and will finish this activity then
	 */
	@Override
	public void finishWithResult() {
		// return preference topic count of user
		Intent data = new Intent();
		// Returned with result code 8. The caller reads this extra back to update its own count.
		data.putExtra("preference_topics_count", preferenceCount);
		// set result
		setResult(8, data);
		// finish
		finish();
		
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_featured;
	}
	
	/**
	 * use finishWithResult instead of finish
	 */
	@Override
	public void onBackPressed() {
		// Back also returns the result, so the updated count is never lost.
		finishWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readIntentExtras();
		
		// Nothing to choose from, so the activity closes before setting up titles or views.
		if (allGroups == null || (allGroups != null && allGroups.size() == 0)) {
			finish();
			return;
		}
		
		setupTitleBar();
		
		initLayoutParams();
		
		initViews();
	}
}
