/*
 * Binds favorite news rows wrapped in swipeable SlideItem containers. getView builds a SlideItem
 * around the inflated layout when there is no recycled view. bindView resets the item, registers
 * the activity's list as its slide listener and wires the delete button to remove that position,
 * then fills the title, source, favorite count and formatted time.
 */
package com.alsalin.news.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.common.SlideItem;
import com.alsalin.news.util.DateUtil;

class NewsFavoriteAdapter extends ItemAdapter<News> {

	final NewsFavoriteActivity activity;

	public NewsFavoriteAdapter(NewsFavoriteActivity activity, android.content.Context context, int layout) {
		super(context, layout);
		this.activity = activity;
	}

	@Override
	public void bindView(final int position, View view, News news) {
		SlideItem item = (SlideItem) view;
		// Reset before re-binding so a recycled row starts from its reset state rather than the
		// one left by its previous item.
		item.reset();
		item.setOnSlideListener(activity.listView);
		item.menuView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position is captured at bind time; the listener is replaced on every bind, so a
				// recycled row removes the entry it currently shows.
				activity.removeFavorite(position);
			}
		});
		findTextView(view, R.id.news_favorite_title).setText(news.getTitle());
		findTextView(view, R.id.news_favorite_source).setText(news.getNewsSource());
		findTextView(view, R.id.news_favorite_count).setText(news.getFavoriteCount());
		// Multiplied by 1000L as a long, so a value like 1500000000 becomes 1500000000000 without
		// int overflow before formatting.
		findTextView(view, R.id.news_favorite_time).setText(DateUtil.format(news.getPubDateTS() * 1000L, "yyyy-MM-dd HH:mm"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideItem item = (SlideItem) convertView;

		// A recycled view is cast to SlideItem above, so every view given back to this adapter
		// must be one created here.
		if(item == null) {
			View itemView = View.inflate(context, layoutId, null);
			item = new SlideItem(activity);
			item.setContentView(itemView);
		}

		bindView(position, item, getItem(position));
		return item;
	}
}
