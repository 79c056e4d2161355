/*
 * Collects gender and birth year before login. The years from 1940 to the current year become a
 * horizontal row of items, each a label over a hidden underline. Selecting an item colours its
 * label, shows its underline and parses the label into selectedYear. The item 20 places from the
 * end is preselected, and a posted runnable scrolls it into the centre and then sets ready.
 * submitUserInfo needs ready and a gender; it stores both in AppPrefs and logs in, opening
 * TopicsActivity on success.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.bean.Gender;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.logic.LoginListener;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.ToastUtil;

import java.util.ArrayList;

/**
 * 用户信息设置页。
 */
public class UserInfoActivity extends CommonTitleActivity {

	// 选中的性别
	private int selectedGender = -1;
	/**
	 * Parsed from the selected label's text by updateYearStyle.
	 */
	private int selectedYear;
	private int normalColor;
	private int selectedColor;
	private int fontSize;
	private int margin;

	private ImageView maleIcon;
	private ImageView femaleIcon;

	private HorizontalScrollView birthYearScroll;
	private LinearLayout yearContainer;
	private TextView prepareText;

	// 当前选择的出生年份
	private View selectedYearView;

	//标记资源设置是否可以进行下一步操作
	 boolean ready;
	// 出生年份的总数量
	 int yearCount;
	 LinearLayout nextButton;
	 View loadingView;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_userinfo;
	}

	/**
	 * 创建年份文本并绑定ID。
	 */
	private TextView createYearLabel(int year) {
		// Every label gets the same id, so it identifies the label only inside its own item view.
		TextView label = new TextView(this);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(margin, 0, margin, 0);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		label.setLayoutParams(labelParams);
		label.setTextColor(getResources().getColor(R.color.welcome_detail));
		label.setTextSize(fontSize);
		label.setText(String.valueOf(year));
		label.setId(R.id.tv_item_brithyear);
		return label;
	}

	// 将滑过的UnderLine进行显示，并设置选中年份
	private void updateYearStyle(View view, boolean selected) {
		UserInfoHolder holder = new UserInfoHolder(this, view);
		if (selected) {
			holder.tv.setTextColor(selectedColor);
			holder.iv.setVisibility(View.VISIBLE);
			// The label holds only the year's digits, so a label reading "1990" gives 1990.
			selectedYear = Integer.parseInt(holder.tv.getText().toString());
		} else {
			holder.tv.setTextColor(normalColor);
			holder.iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * selectedGender stays -1 until one of the two icons is tapped, and submitUserInfo refuses to
	 * go on before that.
	 */
	private void updateGender(boolean male) {
		int maleRes;
		int femaleRes;
		if (male) {
			maleRes = R.drawable.ic_userinfo_male_on;
			femaleRes = R.drawable.ic_userinfo_female_off;
			selectedGender = Gender.MALE;
		} else {
			maleRes = R.drawable.ic_userinfo_male_off;
			femaleRes = R.drawable.ic_userinfo_female_on;
			selectedGender = Gender.FEMALE;
		}

		maleIcon.setImageResource(maleRes);
		femaleIcon.setImageResource(femaleRes);
	}

	// 得到下划线。
	private ImageView createYearUnderline(int id) {
		ImageView underline = new ImageView(this);
		RelativeLayout.LayoutParams underlineParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		underlineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		underlineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		underline.setLayoutParams(underlineParams);
		underline.setImageResource(R.drawable.ic_item_under_border_selected);
		underline.setVisibility(View.INVISIBLE);
		underline.setId(R.id.iv_item_brithyear);
		return underline;
	}

	/**
	 * The item id is its index, which scrollToYear uses as the child index; populateYears adds
	 * each item at that same index.
	 */
	public View createYearItem(int index, int year) {
		RelativeLayout view = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.addView(createYearLabel(year));
		view.addView(createYearUnderline(index));
		view.setId(index);
		view.setOnClickListener(yearClickListener);
		//在该界面中默认选择20岁
		if (index == yearCount - 20) {
			selectYearView(view);
		}
		return view;
	}

	/**
	 * Unstyles the previous item first, so at most one item is highlighted at a time.
	 */
	private void selectYearView(View selected) {
		if (selectedYearView != null) {
			updateYearStyle(selectedYearView, false);
		}
		updateYearStyle(selected, true);
		selectedYearView = selected;
	}

	/**
	 * Centres the item: its middle minus half the viewport. With left 600, width 100 and a
	 * 400-wide scroll view, the offset is 650 - 200 = 450. It needs measured sizes, which is why
	 * populateYears posts its first call.
	 */
	private void scrollToYear(int id) {
		View end = yearContainer.getChildAt(id);
		int left = end.getLeft();
		int offset = end.getMeasuredWidth() / 2 + left
				- birthYearScroll.getWidth() / 2;
		birthYearScroll.smoothScrollTo(offset, 0);
	}

	private void bindViews() {
		maleIcon = (ImageView) findViewById(R.id.iv_male_userinfo_birthyear);
		femaleIcon = (ImageView) findViewById(R.id.iv_female_userinfo_birthyear);
		birthYearScroll = (HorizontalScrollView) findViewById(R.id.hs_by_userinfo_birthyear);
		yearContainer = (LinearLayout) findViewById(R.id.ll_by_userinfo_birthyear);
		prepareText = (TextView) findViewById(R.id.tv_by_prepare_userinfo_birthyear);
		nextButton = (LinearLayout) findViewById(R.id.ll_next_userinfo_birthyear);

		nextButton.setOnClickListener(clickListener);
		maleIcon.setOnClickListener(clickListener);
		femaleIcon.setOnClickListener(clickListener);

		loadingView = findViewById(R.id.user_info_loading_promt);
	}

	private void setupTitle() {
		titleBar.setImageVisibility(View.INVISIBLE);
		titleBar.setTitle(R.string.userinfo);
	}

	/**
	 * Must run before populateYears, since the labels use the font size and margin and
	 * preselection uses selectedColor.
	 */
	private void loadDimensions() {
		normalColor = resources.getColor(R.color.welcome_detail);
		selectedColor = resources.getColor(android.R.color.black);
		fontSize = resources.getInteger(R.integer.item_birthyear_font_size);
		margin = (int) resources.getDimension(R.dimen.item_birthyear_margin);
	}

	// 初始化年份
	private void populateYears() {
		int index = 0;
		ArrayList<Integer> years = buildYearList();
		ArrayList<View> items = new ArrayList<View>();
		if (years != null) {
			for (index = 0; index < yearCount; index++) {
				items.add(createYearItem(index, years.get(index).intValue()));
			}
		}

		if (items.size() == 0) {
			return;
		}

		for (index = 0; index < items.size(); index++) {
			yearContainer.addView(items.get(index), index);
		}

		// The placeholder text is hidden only after at least one item was added.
		prepareText.setVisibility(View.GONE);
		/**
		 * Posts an action to be run on the UI thread.
		 */
		yearContainer.post(new Runnable() {

			@Override
			public void run() {
				// Centres the preselected item; the screen is ready for submit only after this.
				scrollToYear(yearCount - 20);
				ready = true;
			}
		});
	}

	/**
	 * Also sets yearCount as a side effect, which populateYears and the preselection index both
	 * read.
	 */
	private ArrayList<Integer> buildYearList() {
		ArrayList<Integer> years = new ArrayList<Integer>();

		// 记录1940年至当年的所有年份。
		for (int year = 1940; year <= DateUtil
				.getYear(System.currentTimeMillis()); year++) {
			years.add(Integer.valueOf(year));
		}

		yearCount = years.size();
		return years;
	}

	// ////////////////////////////////Actions/////////////////////////////////
	//提交性别和出生年份
	final void submitUserInfo() {
		if (!ready) {
			return;
		}

		if (selectedGender < 0) {
			ToastUtil.showToast(R.string.no_selected_gender);
			return;
		}

		AppPrefs.setGender(selectedGender);
		AppPrefs.setBirthYear(selectedYear);
		// The loading view shows and the next button is disabled during login; the button is
		// enabled again only on cancel.
		loadingView.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		LoginHelper.loginWithListener(this, new LoginListener() {

			@Override
			public void onLoginSuccess() {
				startActivity(new Intent(UserInfoActivity.this,	TopicsActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}

			@Override
			public void onLoginFailed() {
				ToastUtil.showToast(R.string.request_error);
			}

			@Override
			public void onLoginCancelled() {
				loadingView.setVisibility(View.GONE);
				nextButton.setEnabled(true);
			}

		});
	}

	private View.OnClickListener yearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap highlights the item, then centres it using its id as the child index.
			selectYearView(v);
			scrollToYear(v.getId());
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_next_userinfo_birthyear:
				submitUserInfo();
				break;
			case R.id.iv_male_userinfo_birthyear:
				updateGender(true);
				break;
			case R.id.iv_female_userinfo_birthyear:
				updateGender(false);
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back submits the form instead of leaving, so it does nothing until the row is ready and
		// a gender is chosen.
		submitUserInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setupTitle();
		loadDimensions();
		populateYears();
		setBackEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The year items are dropped when the screen is destroyed.
		yearContainer.removeAllViews();
	}
	
}
