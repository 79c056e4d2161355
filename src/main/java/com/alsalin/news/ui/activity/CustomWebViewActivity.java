/*
 * Shows a web page in a WebView panel built from the intent's string array "params", whose second
 * element is passed to BaseWebPanelFactory. The back key walks the page history before closing,
 * and pause and resume are forwarded to the WebView.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alsalin.news.R;
import com.alsalin.news.ui.common.BaseWebPanelFactory;

public class CustomWebViewActivity extends SwipeBackActivity {
	
	private WebView webView;
	
	private String[] params;
	/**
	 * read params with intent
	 */
	private void readParams() {
		params = getIntent().getStringArrayExtra("params");
	}
	
	private void initWebView() throws Exception {
		
		// A non-null array needs at least two elements, since only params[1] is read; a null array
		// fails at that indexing instead, and both cases end in onCreate's catch.
		if (params != null && params.length < 2)
			throw new Exception("webview's params is error");
		
		webView = BaseWebPanelFactory.createPanel(findViewById(R.id.web_content_layout), this, params[1]
				, R.id.web_content, R.id.web_loading_promt, R.id.tv_common_title).webView;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_custom_webview;
	}
	
	@Override
	public void onBackPressed() {
	
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readParams();
		
		// A setup failure is logged and closes the activity, which has no page to show.
		try {
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
