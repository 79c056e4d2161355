/*
 * Shows a news item's web content. After ContentActivity's onCreate, initWebPanel builds a
 * BaseWebPanel over the content layout for the item's guid and keeps its WebView. The WebView's
 * onPause and onResume follow the activity's own.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alsalin.news.R;
import com.alsalin.news.ui.common.BaseWebPanel;
import com.alsalin.news.ui.common.BaseWebPanelFactory;

public final class WebContentActivity extends ContentActivity {

	private WebView webView;
	private BaseWebPanel webHolder;

	@Override
	public int getLayoutId() {
		return R.layout.activity_web_content;
	}

	private void initWebPanel() {
		View newsContentLayout = findViewById(R.id.news_content_layout);
		titleView.setTextColor(resources
                .getColor(R.color.dark_gray));

		// Uses the inherited news, so it runs after super.onCreate.
		webHolder = BaseWebPanelFactory.createPanel(newsContentLayout, this, news.getGuid(), R.id.web_content, R.id.web_loading_promt, R.id.tv_common_title);

		webView = webHolder.webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWebPanel();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// webView is assigned in onCreate, so it exists by the time the activity pauses or
		// resumes.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
}
