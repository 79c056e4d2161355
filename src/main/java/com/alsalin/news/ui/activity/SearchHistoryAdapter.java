/*
 * Lists past search keywords. Each row's add icon calls back into SearchActivity, first to set the
 * keyword from that history position and then to update the search state with true.
 */
package com.alsalin.news.ui.activity;

import android.content.Context;
import android.view.View;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.SearchHistory;

class SearchHistoryAdapter extends ItemAdapter<SearchHistory> {
	
	final SearchActivity activity;

	public SearchHistoryAdapter(SearchActivity searchActivity, Context context, int layout) {
		super(context, layout);
		activity = searchActivity;
	}

	@Override
	public void bindView(final int position, View convertView, SearchHistory searchHistory) {
		findTextView(convertView, R.id.tv_item_search_history).setText(searchHistory.getKeyword());
		convertView.findViewById(R.id.iv_item_search_history_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position is captured when bound, and the listener is reassigned on every bind so
				// a recycled row acts on its current entry.
				activity.setKeywordFromHistory(position);
				activity.updateSearchState(true);
			}
		});
	}
}
