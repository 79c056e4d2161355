/*
 * Fills each search result row with the news title, source and publication date, using the news
 * object's default date formatting instead of a pattern chosen here.
 */
package com.alsalin.news.ui.activity;

import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.News;

class SearchResultAdapter extends ItemAdapter<News> {

	final SearchActivity activity;

	public SearchResultAdapter(SearchActivity activity, android.content.Context context, int layout) {
		super(context, layout);
		this.activity = activity;
	}

	@Override
	public void bindView(int position, View convertView, News news) {
		findTextView(convertView, R.id.tv_item_search_result_title).setText(news.getTitle());
		findTextView(convertView, R.id.tv_item_search_result_source).setText(news.getNewsSource());
		findTextView(convertView, R.id.tv_item_search_result_pubDate).setText(news.getDefaultFmtPubDate());
	}
}
