/*
 * Lets the user order preferred topics in a paged drag-and-drop grid, change the country, or open
 * more topics. onCreate reads three mode flags: first start, the "user_changed" extra and a
 * pending sync. requestTopics then either asks TopicsLogic to refresh or goes straight to
 * onLoadingChanged. TopicsLogic answers through onLoadingChanged on success and onEnabledChanged
 * on failure, and these show content, show the error view or close the screen. A picked country is
 * written to AppPrefs before the request and restored from the snapshot in country when the
 * request cannot be made or fails.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import com.alsalin.news.R;
import com.alsalin.news.adapter.TopicAdapter;
import com.alsalin.news.bean.Country;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.dao.AssetsDao;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoadingStateListener;
import com.alsalin.news.logic.NewsActionHelper;
import com.alsalin.news.logic.TopicsLogic;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.ui.fragment.LMenuFragment;
import com.alsalin.news.ui.view.TopicScrollView;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.NetworkUtil;
import com.alsalin.news.util.ToastUtil;

import java.util.List;

/**
 * 主题选择页
 * 
 */
public class TopicsActivity extends CommonTitleActivity implements
		LoadingStateListener {

	private TopicsLogic topicsLogic;

	// 是否点击更改国家
	private boolean countryChanged;
	/**
	 * Read from the "user_changed" intent extra. In this mode the screen only refreshes topics,
	 * then closes with result 2.
	 */
	private boolean userChanged;
	/**
	 * True on first start. Back then saves and opens MainActivity, and from the second retry on
	 * the backup is restored instead of another request.
	 */
	private boolean needsUserInfo;
	/**
	 * The user-changed flag from AppPrefs. It forces a refresh and is cleared once loading
	 * succeeds.
	 */
	private boolean needsSync;
	/**
	 * Counts retries in first-start mode. The first retry makes loadCount 1, which is not above 1,
	 * so it requests again; the second makes it 2 and restores from backup.
	 */
	private int loadCount;
	private RelativeLayout mainLayout;

	// 主题列表适配器
	private TopicAdapter topicAdapter;
	// 感兴趣主题集合
	private List<Topic> topics;
	// 其他主题集合
	private List<Topic> otherTopics;

	private LinearLayout contentLayout;
	private LinearLayout loadingBigLayout;
	private LinearLayout loadingLayout;
	private LinearLayout countryLayout;
	private LinearLayout errorLayout;
	private TopicScrollView topicScroll;
	private PagedDragDropGrid topicGrid;
	private TextView countryText;
	private TextView nextText;
	private ImageView countryIcon;
	private TextView moreText;

	/**
	 * Snapshot of the current country taken when the picker opens; restoreCountry writes it back
	 * to AppPrefs.
	 */
	private Country country;

	/**
	 * Country returned by the picker under "changed_country"; applied before fetching and again
	 * after a successful load.
	 */
	private Country changedCountry;
	private TextView loadingText;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_topics;
	}
	
	private void showError() {
		setSectionVisibility(View.GONE, View.GONE, View.VISIBLE);
	}

	@Override
	public void handleBack() {
		HttpClient.cancelRequest(this, true);
		if (needsUserInfo) {
			// The tag is a Boolean written only by setSectionVisibility, so one of the show
			// methods must have run before this branch reads it; true means the main section is
			// visible.
			if ((Boolean) mainLayout.getTag()) {
				goToMain();
			} else {
				finish();
			}
		} else if (userChanged) {
			LMenuFragment.setUserChanged(false);
			closeWithAnimation();
		} else {
			// Back while the topics are showing commits and leaves. Back from the loading or error
			// view cancels, which also reverts a changed country.
			if ((Boolean) mainLayout.getTag()) {
				exitScreen();
			} else {
				cancelChanges();
			}
		}
		// Runs after every branch, so TopicsLogic is released even though finish was already
		// called.
		topicsLogic.release();
	}

	private void closeWithAnimation() {
		finish();
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

	// 更新内容
	private void refreshContent() {
		// Order matters: the lists must be reloaded before bindAdapter hands them to the adapter,
		// and the main section is shown last.
		loadTopicLists();
		bindAdapter();
		// 切换更新主布局中的显示
		showContent();
	}

	private void loadTopicLists() {
		// 赋值
		this.topics = TopicsLogic.getPreferenceTopics();
		this.otherTopics = TopicsLogic.getMainTopics();
	}

	private void setSectionVisibility(int loading, int main, int error) {
		loadingLayout.setVisibility(loading);
		mainLayout.setVisibility(main);
		errorLayout.setVisibility(error);
		// Records whether the main section is visible, for handleBack.
		mainLayout.setTag(main == View.VISIBLE);
	}

	/**
	 * Does nothing before the adapter exists. upload is true only when committing, not when merely
	 * opening More Topics.
	 */
	private void saveTopicSelection(boolean upload) {
		if (topicAdapter != null) {
			// 保存当前主题的改变
			TopicsLogic.updateTopics(topicAdapter.getTopics());
			if (upload) {
				topicsLogic.uploadPreferences();
			}
		}
	}

	private void initData() {
		topicsLogic = new TopicsLogic(this, this);
		
		this.userChanged = readUserChangedExtra();
		
		 needsUserInfo = AppPrefs.isFirstStart();
		 needsSync = AppPrefs.isUserChanged();
		bindViews();
		if (needsUserInfo) {
			AppPrefs.setTopicNavigationShown();
		}
		
		if (AppPrefs.isFirstSelectTopics()) {
			startActivity(new Intent(this, HelpTopicsActivity.class));
		}
		
		// A user change hides the whole content behind the large loading view; the screen closes
		// as soon as loading ends.
		if (userChanged) {
			contentLayout.setVisibility(View.GONE);
			loadingBigLayout.setVisibility(View.VISIBLE);
		}

	}

	//国家更改成功会调用requestTopics()方法
	private void requestTopics() {
		// A user change fetches without checking the network. A country change, first start or
		// pending sync needs the network: offline, the old country is restored and the error view
		// shows. Otherwise nothing is requested.
		if (userChanged) {
			fetchTopics();
		} else if (countryChanged || needsUserInfo || needsSync) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				if(countryChanged){
					restoreCountry();
				}
				showError();
			} else {
				showLoading();
				if(countryChanged){
					applyChangedCountry();
				}
				fetchTopics();
			}
		} else {
			// Goes through the same path as a finished load, using local data; the false only
			// changes the log message.
			onLoadingChanged(false);
		}
	}

	private void fetchTopics() {
		topicsLogic.refresh();
	}

	private void setupTitleBar() {
		if (needsUserInfo) {
			titleBar.setImageVisibility(View.INVISIBLE);
			nextText.setText(resources.getString(R.string.next));
			titleBar.setTitle(R.string.topics);
		} else if(userChanged) {
			titleBar.setVisibility(View.INVISIBLE);
			loadingText.setText(R.string.refreshing_topics);
		} else {
			titleBar.setImageResource(R.drawable.nav_back_btn);
			titleBar.setImageClickListener(clickListener);
			nextText.setText(resources.getString(R.string.done));
			titleBar.setTitle(R.string.topics);
		}
	}

	private void bindViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_topics_big_content);
		loadingBigLayout = (LinearLayout) findViewById(R.id.ll_topics_big_loading);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_topics_main);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_topics_loading);
		errorLayout = (LinearLayout) findViewById(R.id.ll_topics_request_eroor);
		topicScroll = (TopicScrollView) findViewById(R.id.sv_topics);
		topicGrid = (PagedDragDropGrid) findViewById(R.id.pddg_topics);
		countryLayout = (LinearLayout) findViewById(R.id.ll_topics_country);
		countryText = (TextView) findViewById(R.id.tv_topics_country);
		countryIcon = (ImageView) findViewById(R.id.iv_topics_country);
		nextText = (TextView) findViewById(R.id.tv_topics_next);
		moreText = (TextView) findViewById(R.id.tv_topics_more);
		loadingText = (TextView) findViewById(R.id.tv_topics_big_loading);
		Button errorButton = (Button) findViewById(R.id.request_data_error_reload);
		RelativeLayout nextButton = (RelativeLayout) findViewById(R.id.rl_topics_next);
		countryLayout.setOnClickListener(clickListener);
		moreText.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		errorButton.setOnClickListener(clickListener);
	}

	//绑定适配器
	private void bindAdapter() {
		// The first call creates the adapter and its drop listener; later calls only swap in the
		// reloaded lists.
		if (topicAdapter == null) {
			topicAdapter = new TopicAdapter(this, topics, otherTopics,
					topicGrid, topicScroll, moreText);
			topicGrid.setAdapter(topicAdapter);
			// A drop ends each drag: saveTopics applies its swaps and records the arranges.
			topicGrid.setOnDropListener(new PagedDragDropGrid.OnDropListener() {
				@Override
				public void onDrop() {
					topicAdapter.saveTopics();
				}
			});
		} else {
			topicAdapter.setTopics(topics, otherTopics);
		}
	}

	// ///////////////////////////////////Actions///////////////////////////////

	private void goToMain() {
		// Marks first start as done, then saves and uploads the topics before switching to
		// MainActivity.
		AppPrefs.setFirstStartDone();
		commitChanges();
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private void exitScreen() {
		// 提交改变
		commitChanges();
		finish();
		//并返回
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * Stores and uploads the topic order first, then records the arranges and removed codes.
	 */
	private void commitChanges() {
		saveTopicSelection(true);
		savePreferences();
	}

	private void cancelChanges() {
		topicsLogic.cancel();
		if (countryChanged) {
			restoreCountry();
		}
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	final void openCountryPicker() {
		//偏好参数中的语言代码给country赋值
		country = AssetsDao.getInstance().findCountryByLanguage(AppPrefs.getLanguage());
		//启动CountryActivity并为其添加返回值,requestCode=0;
		Intent intent = new Intent(this, CountryActivity.class);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	final void openMoreTopics() {
		// The current grid order is saved locally without uploading, so More Topics sees it. Its
		// result code 4 makes onActivityResult reload the lists.
		saveTopicSelection(false);
		Intent intent = new Intent(this, MoreTopicsActivity.class);
		// 传入已选择topic的数量
		intent.putExtra("preference_topics_count", topicAdapter.getTopicCount());
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	final void retryRequest() {
		if (needsUserInfo && ++loadCount > 1) {
			topicsLogic.restoreFromBackup();
			refreshContent();
		} else {
			requestTopics();
		}
	}
	
	private boolean readUserChangedExtra() {
		if (getIntent() != null) {
			return getIntent().getBooleanExtra("user_changed", false);
		} else {
			return false;
		}
	}

	

	// ///////////////////////////////////Operations///////////////////////////

	private void savePreferences() {
		// Skipped until the adapter exists, as nothing has been arranged yet.
		if (topicAdapter != null) {
			NewsActionHelper.saveTopicArranges(this, topicAdapter.getArranges());
			NewsActionHelper.saveTopicIds(this, topicAdapter.getRemovedCodes());
		}
	}

	private void updateCountryView() {
		countryText.setText(AppPrefs.getCountryDisplayName());
		countryIcon.setImageResource(AppPrefs.getCountryResId());
	}

	private void restoreCountry() {
		AppPrefs.applyCountry(country);
		updateCountryView();
	}

	private void applyChangedCountry() {
		AppPrefs.applyCountry(changedCountry);
		updateCountryView();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setEnabled(false);
			switch (v.getId()) {
			case R.id.ll_topics_country:
				openCountryPicker();
				break;
			case R.id.tv_topics_more:
				openMoreTopics();
				break;
			case R.id.rl_topics_next:
				handleBack();
				break;
			// The title bar image, which gets this listener only in setupTitleBar's default
			// branch.
			case R.id.iv_common_title:
				handleBack();
				break;
			case R.id.request_data_error_reload:
				retryRequest();
				break;
			}
			v.setEnabled(true);
		}
	};

	private void showLoading() {
		setSectionVisibility(View.VISIBLE, View.GONE, View.GONE);
	}

	private void showContent() {
		setSectionVisibility(View.GONE, View.VISIBLE, View.GONE);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back is disabled while the main view has not been entered yet.
		setBackEnabled(!AppPrefs.isFirstEnterMainView());
		// initData binds the views before requestTopics can change their visibility. setupTitleBar
		// comes last because it writes to nextText and loadingText.
		initData();
		requestTopics();
		setupTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the country label and flag on every resume, including the return from the
		// picker.
		updateCountryView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//这里接受，点击更改国家，国家选择成功代码
		if (resultCode == 1) {
			countryChanged = true;
			changedCountry = (Country) data.getSerializableExtra("changed_country");
			requestTopics();
		} else if (resultCode == 4) {
			// topics对数据进行更新
			topics = TopicsLogic.getPreferenceTopics();
			otherTopics = TopicsLogic.getMainTopics();
			// 对界面进行更新
			bindAdapter();
		}
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		
		if (loading) {
			LogUtils.logDebug("On All Requests Success", "TopicsLogic");
		} else {
			LogUtils.logDebug("Get Topics From Database Success", "TopicsLogic");
		}

		// In user-change mode both user-changed flags are cleared, result 2 is set and the screen
		// closes instead of showing content.
		if (userChanged) {
			AppPrefs.setUserChanged(false);
			LMenuFragment.setUserChanged(false);
			setResult(2);
			closeWithAnimation();
		} else {
			if (needsSync) {
				AppPrefs.setUserChanged(false);
			}
			// The flag is reset here so later failures and back presses no longer revert the
			// country. Applying the country again also refreshes its views.
			if (countryChanged) {
				countryChanged = false;
				applyChangedCountry();
			}
			refreshContent();
		}
	}

	//请求失败会进入onEnabledChanged错误处理事件中
	@Override
	public void onEnabledChanged(boolean enabled) {
		
		LogUtils.logDebug("On Request Error", "TopicsLogic");

		if (userChanged) {
			LMenuFragment.setUserChanged(false);
			closeWithAnimation();
		} else {
			// A failed country change always restores the old country. With enabled false the
			// existing topics stay and a toast explains the failure; with enabled true it falls
			// through to the error view.
			if (countryChanged) {
				restoreCountry();
				if (!enabled) {
					showContent();
					ToastUtil.showToast(R.string.toast_change_country_failed);
					return;
				}
			}

			showError();
		}
	}

}
