/*
 * Binds News items into list rows and wires each row's toolbar buttons to the listener classes of
 * this package, which call back into the bind*State methods to redraw icons and counts. An empty
 * mode replaces the whole list with a single disabled placeholder row, which SizeSyncRunnable
 * stretches to the fragment's list view. refreshVisibleItem and updateCounts redraw only the
 * toolbar state of a row already on screen, without rebinding its title, image or summary.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.adapter.ItemAdapter;
import com.alsalin.news.bean.News;
import com.alsalin.news.ui.common.BSWithLogoImageView;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.StringUtil;

class NewsAdapter extends ItemAdapter {
    /**
     * Owning fragment; the listeners reach its context, activity and listView through this field.
     */
    final NewsFragment fragment;
    /**
     * While true the adapter reports one placeholder row whatever items it holds, and getNewsAt
     * returns null.
     */
    boolean emptyMode = false;

    public NewsAdapter(NewsFragment fragment, Context context, int viewResourceId) {
        super(context, viewResourceId);
        this.fragment = fragment;
    }

    private void syncLayoutSize(View view) {
        // Posted rather than run now, so the size is copied only after the freshly inflated
        // placeholder has been handed back to the list.
        view.post(new SizeSyncRunnable(this, view));
    }

    /**
     * Writes the like count and picks the selected or plain icon from news.isLiked; the share,
     * comment and favorite methods below follow the same pattern.
     */
    void bindLikeState(TextView likeCount, ImageView likeImage, News news) {
        likeCount.setText(news.getLikeCount());
        if (news.isLiked()) {
            likeImage.setImageResource(R.drawable.like_selected);
        } else {
            likeImage.setImageResource(R.drawable.tool_bar_like);
        }
    }

    final void bindShareState(TextView shareCount, ImageView shareImage, News news) {
        shareCount.setText(news.getShareCount());
        if (news.isShared()) {
            shareImage.setImageResource(R.drawable.share_selected);
        } else {
            shareImage.setImageResource(R.drawable.tool_bar_share);
        }
    }

    private void bindCommentState(TextView commentCount, ImageView commentImage, News news) {
        commentCount.setText(news.getCommentCount());
        if (news.isCommented()) {
            commentImage.setImageResource(R.drawable.comment_selected);
        } else {
            commentImage.setImageResource(R.drawable.tool_bar_comment);
        }
    }

    final void bindFavoriteState(TextView favoriteCount, ImageView favoriteImage, News news) {
        favoriteCount.setText(news.getFavoriteCount());
        if (news.isFavorited()) {
            favoriteImage.setImageResource(R.drawable.favorite_selected);
        } else {
            favoriteImage.setImageResource(R.drawable.tool_bar_favorite);
        }
    }

    public void bindNewsItem(int position, View view, News news) {
        // voice
        ImageView voice = findImageView(view, R.id.iv_item_news_voice);
        voice.setOnClickListener(new VoiceClickListener(this));

        // cap image
        BSWithLogoImageView capImage = (BSWithLogoImageView) findCachedView(view, R.id.iv_item_news_capImage);
        // Rows with an empty image URL hide the cap image; otherwise the load is posted to the
        // view, so CapImageLoadTask reads its width on a later UI-thread turn, once layout has had
        // a chance to measure it.
        if (StringUtil.isEmpty(news.getImageURL())) {
            capImage.setVisibility(View.GONE);
        } else {
            capImage.setVisibility(View.VISIBLE);
            capImage.post(new CapImageLoadTask(this, capImage, news));
        }

        // title
        TextView news_title = findTextView(view, R.id.tv_item_news_title);
        news_title.setText(news.getTitle());

        // data source
        TextView news_data_source = findTextView(view, R.id.tv_item_news_source);
        news_data_source.setText(news.getNewsSource());
        ImageView newsSourceImage = findImageView(view, R.id.tv_item_news_source_img);
        Integer sourceImage = news.getNewsSourceImage();
        // Visibility is set in both branches, so a recycled row never keeps the icon of the news
        // it showed before.
        if (sourceImage == null) {
            newsSourceImage.setVisibility(View.GONE);
        } else {
            newsSourceImage.setVisibility(View.VISIBLE);
            newsSourceImage.setImageResource(sourceImage);
        }

        // news date
        TextView news_date = findTextView(view, R.id.tv_item_news_date);
        news_date.setText(DateUtil.formatTimestamp(news.getPubDateTS()));

        // summary
        TextView news_content = findTextView(view, R.id.tv_item_news_content);
        String summary = news.getSummaryWithoutSPD();
        news_content.setText(summary);

        // /////////////////////// tool bar
        // like image
        ImageView news_like_image = findImageView(view, R.id.tv_item_news_like_btn);
        TextView news_like_count = findTextView(view, R.id.tv_item_news_like_count);
        bindLikeState(news_like_count, news_like_image, news);
        // Listeners are rebuilt on every bind because rows are recycled, so each one captures the
        // news and views of the row's current position rather than those of an earlier one.
        news_like_image.setOnClickListener(new LikeClickListener(this, news, news_like_count, news_like_image));

        // share image
        ImageView news_share_image = findImageView(view, R.id.tv_item_news_share_btn);
        TextView news_share_count = findTextView(view, R.id.tv_item_news_share_count);
        bindShareState(news_share_count, news_share_image, news);
        news_share_image.setOnClickListener(new ShareClickListener(this, news, news_share_count, news_share_image));

        // comment
        ImageView news_comment_image = findImageView(view, R.id.tv_item_news_comment_btn);
        TextView news_comment_count = findTextView(view, R.id.tv_item_news_comment_count);
        bindCommentState(news_comment_count, news_comment_image, news);
        news_comment_image.setOnClickListener(new CommentClickListener(this, news));

        // favorite
        ImageView news_favorite_image = findImageView(view, R.id.tv_item_news_favorite_btn);
        TextView news_favorite_count = findTextView(view, R.id.tv_item_news_favorite_count);
        bindFavoriteState(news_favorite_count, news_favorite_image, news);
        news_favorite_image.setOnClickListener(new FavoriteClickListener(this, news, news_favorite_count, news_favorite_image));

    }

    @Override
    public void bindView(int position, View view, Object item) {
        News news = (News) item;
        bindNewsItem(position, view, news);
    }

    @Override
    public void refreshVisibleItem(int position, ListView listView) {
        // Offset is the position relative to the first visible row and the child index adds one:
        // with first visible 3, position 5 reads child 3 and position 2 reads child 0.
        int offset = position - listView.getFirstVisiblePosition();
        // child views are shifted by one position
        if (offset >= -1) {
            View itemView = listView.getChildAt(offset + 1);
            // getChildAt returns null for an index past the attached children, so rows that are
            // off screen are skipped.
            if (itemView != null) {
                News news = (News) items.get(position);
                updateCounts(itemView, news);
                itemView.postInvalidate();
            }
        }
    }

    protected void updateCounts(View view, News news) {
        ImageView news_like_image = findImageView(view, R.id.tv_item_news_like_btn);
        // A row whose view has no like button is left untouched; none of the code below, including
        // super.updateCounts, runs for it.
        if (news_like_image != null) {
            TextView news_like_count = findTextView(view, R.id.tv_item_news_like_count);
            bindLikeState(news_like_count, news_like_image, news);

            ImageView news_share_image = findImageView(view, R.id.tv_item_news_share_btn);
            TextView news_share_count = findTextView(view, R.id.tv_item_news_share_count);
            bindShareState(news_share_count, news_share_image, news);

            ImageView news_comment_image = findImageView(view, R.id.tv_item_news_comment_btn);
            TextView news_comment_count = findTextView(view, R.id.tv_item_news_comment_count);
            bindCommentState(news_comment_count, news_comment_image, news);

            ImageView news_favorite_image = findImageView(view, R.id.tv_item_news_favorite_btn);
            TextView news_favorite_count = findTextView(view, R.id.tv_item_news_favorite_count);
            bindFavoriteState(news_favorite_count, news_favorite_image, news);

            super.updateCounts(view, news);
        }
    }

    @Override
    protected void updateCounts(View view, Object item) {
        News news = (News) item;
        // news has the static type News, so overload resolution picks updateCounts(View, News) and
        // this call does not recurse into itself.
        updateCounts(view, news);
    }

    public void setEmptyMode(boolean emptyMode) {
        this.emptyMode = emptyMode;
    }

    public News getNewsAt(int index) {
        if (emptyMode) {
            return null;
        } else {
            return (News) super.getItem(index);
        }
    }

    @Override
    public int getCount() {
        if (emptyMode) {
            // Exactly one row in empty mode, even when items are held, so the placeholder always
            // shows alone.
            return 1;
        }
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getNewsAt(position);
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the placeholder and type 1 a news row, so the ListView recycler only hands
        // getView a convertView of the matching kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyMode) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // In empty mode the placeholder cannot be clicked; in normal mode every row can.
        return !emptyMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        // In empty mode a null convertView leads to a new placeholder being inflated and sized; a
        // non-null one is already a placeholder, given the view types, and is returned as is.
        if (convertView == null && emptyMode) {
            newView = View.inflate(context, R.layout.item_no_news_reminder, null);
            syncLayoutSize(newView);
        } else if (!emptyMode) {
            // Normal rows are built by ItemAdapter.getView.
            newView = super.getView(position, convertView, parent);
        }

        return newView;
    }

}
