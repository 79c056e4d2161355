/*
 * Base screen for one news item, with a toolbar of like, share, comment and favorite buttons that
 * each carry a count badge. In bindNavBar it takes the current news item from ClanApp and builds
 * the toolbar. The refresh methods then set each badge and icon from that item's counts and flags.
 * Like and favorite disable their button while NewsActionHelper works and redraw on its
 * local-change callback, and share redraws on the sharer's state callback. Comment opens the
 * comments screen, and onResume redraws the comment badge on return. onCreate records the read
 * unless the intent marks the screen as opened from the original.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.readystatesoftware.viewbadger.BadgeView;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.logic.NewsActionCallback;
import com.alsalin.news.logic.NewsActionHelper;
import com.alsalin.news.logic.ShareStateListener;
import com.alsalin.news.logic.SharerFactory;
import com.alsalin.news.util.StringUtil;

public abstract class ContentActivity extends SwipeBackActivity {

    private BadgeView likeBadge;

    private BadgeView shareBadge;

    private BadgeView commentBadge;

    private BadgeView favoriteBadge;

    private ImageButton likeButton;

    private ImageButton shareButton;

    private ImageButton commentButton;

    private ImageButton favoriteButton;

    private View toolBar;

    /**
     * Read by every listener and refresh method. It is null until bindNavBar assigns it, so none
     * of them may run before that.
     */
    protected News news;

    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Disabling the button blocks repeat taps while the action is under way; only onFinish
            // turns it back on.
            view.setEnabled(false);
            NewsActionHelper.likeNews(ContentActivity.this, news, new NewsActionCallback() {

                @Override
                public void onFinish() {
                    view.setEnabled(true);
                }

                // Errors are ignored here; the badge and icon change only through onLocalChange.
                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onLocalChange() {
                    refreshLikeState();
                }
            });
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener passed in redraws the share badge and icon whenever the sharer reports
            // a change.
            SharerFactory.createSharer(news, ContentActivity.this, new ShareStateListener() {
                @Override
                public void onShareStateChanged() {
                    refreshShareState();
                }
            }).showShareSheet();
        }
    };

    private View.OnClickListener commentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No extras are put on the intent and no result is awaited; the comment badge is
            // redrawn in onResume instead.
            Intent intent = new Intent(ContentActivity.this, NewsCommentsActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener favoriteListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // As with like, the favorite button stays disabled until onFinish.
            v.setEnabled(false);
            NewsActionHelper.favoriteNews(ContentActivity.this, news, new NewsActionCallback() {

                @Override
                public void onFinish() {
                    v.setEnabled(true);
                }

                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onLocalChange() {
                    refreshFavoriteState();
                }
            });
        }
    };

    /**
     * Must run after news is set, because the refresh calls at the end read its counts and flags.
     * Each BadgeView is tied to its button and drawn at the button's top-right corner.
     */
    private void initToolBar() {
        // set up tool bar
        toolBar = findViewById(R.id.tool_bar);
        likeButton = (ImageButton) toolBar.findViewById(R.id.content_tool_like_btn);
        likeButton.setOnClickListener(likeListener);
        shareButton = (ImageButton) toolBar.findViewById(R.id.content_tool_share_btn);
        shareButton.setOnClickListener(shareListener);
        commentButton = (ImageButton) toolBar.findViewById(R.id.content_tool_comment_btn);
        commentButton.setOnClickListener(commentListener);
        favoriteButton = (ImageButton) toolBar.findViewById(R.id.content_tool_favorite_btn);
        favoriteButton.setOnClickListener(favoriteListener);

        // like badge
        likeBadge = new BadgeView(this, likeButton);
        likeBadge.setBackgroundResource(R.drawable.like_num);
        likeBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        // share badge
        shareBadge = new BadgeView(this, shareButton);
        shareBadge.setBackgroundResource(R.drawable.share_num);
        shareBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        //comment badge
        commentBadge = new BadgeView(this, commentButton);
        commentBadge.setBackgroundResource(R.drawable.comment_num);
        commentBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        // favorite badge
        favoriteBadge = new BadgeView(this, favoriteButton);
        favoriteBadge.setBackgroundResource(R.drawable.favorite_num);
        favoriteBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

        refreshLikeState();
        refreshShareState();
        refreshCommentState();
        refreshFavoriteState();
    }

    private void refreshLikeState() {
        String likeCount = news.getLikeCount();
        // The count is a string. The badge is hidden when it is empty or exactly "0", and
        // otherwise shows the string as given: "12" shows 12, while "0" hides the badge.
        if (!StringUtil.isEmpty(likeCount) && !likeCount.equals("0")) {
            likeBadge.setText(likeCount);
            likeBadge.show();
        } else {
            likeBadge.hide();
        }

        // The icon shows the selected drawable only while the news item is marked liked.
        if (news.isLiked()) {
            likeButton.setImageResource(R.drawable.like_selected);
        } else {
            likeButton.setImageResource(R.drawable.tool_bar_like);
        }
    }

    private void refreshShareState() {
        // Same rule as the like badge: shown only for a non-empty count other than "0".
        String shareCount = news.getShareCount();
        if (!StringUtil.isEmpty(shareCount) && !shareCount.equals("0")) {
            shareBadge.setText(shareCount);
            shareBadge.show();
        } else {
            shareBadge.hide();
        }

        if (news.isShared()) {
            shareButton.setImageResource(R.drawable.share_selected);
        } else {
            shareButton.setImageResource(R.drawable.tool_bar_share);
        }
    }

    private void refreshCommentState() {
        // Same badge rule; the icon follows isCommented.
        String commentCount = news.getCommentCount();
        if (!StringUtil.isEmpty(commentCount) && !commentCount.equals("0")) {
            commentBadge.setText(commentCount);
            commentBadge.show();
        } else {
            commentBadge.hide();
        }

        if (news.isCommented()) {
            commentButton.setImageResource(R.drawable.comment_selected);
        } else {
            commentButton.setImageResource(R.drawable.tool_bar_comment);
        }
    }

    private void refreshFavoriteState() {
        // Same badge rule; the icon follows isFavorited.
        String favoriteCount = news.getFavoriteCount();
        if (!StringUtil.isEmpty(favoriteCount) && !favoriteCount.equals("0")) {
            favoriteBadge.setText(favoriteCount);
            favoriteBadge.show();
        } else {
            favoriteBadge.hide();
        }

        if (news.isFavorited()) {
            favoriteButton.setImageResource(R.drawable.favorite_selected);
        } else {
            favoriteButton.setImageResource(R.drawable.tool_bar_favorite);
        }
    }

    @Override
    protected void bindNavBar() {
        super.bindNavBar();
        setNavBarBackground(R.drawable.web_navbar_bg);
        setBackIcon(R.drawable.ic_common_back);
        news = ClanApp.getInstance().getCurrentNews();
        setTitle(R.string.loading);
        initToolBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The read is recorded when there are no extras or isFromOriginal is false or absent. Only
        // isFromOriginal true hides the toolbar and skips the record. toolBar must already be set
        // by initToolBar here.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            if(b.getBoolean("isFromOriginal")) {
                toolBar.setVisibility(View.GONE);
            }
            else {
                NewsActionHelper.recordNewsRead(this, news);
            }
        }
        else
            NewsActionHelper.recordNewsRead(this, news);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comments screen is started without asking for a result, so the badge is refreshed
        // here each time this screen resumes.
        refreshCommentState();
    }
}
