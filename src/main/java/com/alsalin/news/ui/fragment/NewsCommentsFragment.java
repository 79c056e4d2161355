/*
 * Shows comments for the news item that ClanApp holds as current, in a pull-to-refresh list. An
 * empty or "0" comment count shows an empty-state view with an animated hint and sends no request;
 * any other count fetches at once. Pulling down reloads from id 0 and replaces the list. Pulling
 * up, enabled only once more than ten comments are held, appends the page after the last comment's
 * id. Each response adds the hottest comments and then the latest ones to the list the adapter
 * draws.
 */
package com.alsalin.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.bean.NewsComment;
import com.alsalin.news.bean.NewsComments;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.NewsCommentsRequest;
import com.alsalin.news.net.response.NewsCommentsResponse;
import com.alsalin.news.util.StringUtil;

import java.util.ArrayList;

public class NewsCommentsFragment extends BaseFragment {

    private View noCommentsView;
    private View loadingView;
    private View noCommentsPrompt;
    private View typeHereView;

    NewsCommentAdapter commentAdapter;
    private News news;
    PullToRefreshListView commentList;
    /**
     * The adapter's own item list; loadComments changes it and then notifies the adapter.
     */
    ArrayList<NewsComment> comments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once per view creation: bindViews needs its comment count and loadComments its id.
        news = ClanApp.getInstance().getCurrentNews();
        comments = new ArrayList<NewsComment>();

        View v = inflater.inflate(R.layout.fragment_news_comments, container, false);
        bindViews(v);

        return v;
    }


    private void bindViews(View v) {
        commentList = (PullToRefreshListView) v.findViewById(R.id.news_comments_list);
        commentAdapter = new NewsCommentAdapter(this, context, R.layout.item_news_comments);
        commentAdapter.setItems(comments);
        commentList.setAdapter(commentAdapter);
        commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        commentList.setOnRefreshListener(refreshListener);

        noCommentsView = v.findViewById(R.id.no_comments_content);
        typeHereView = noCommentsView.findViewById(R.id.news_no_comments_type_here);
        noCommentsPrompt = noCommentsView.findViewById(R.id.news_no_comments_promt);

        Animation rotateRight = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        // fillAfter keeps the hint at its final rotation after the animation ends.
        rotateRight.setFillAfter(true);
        typeHereView.setAnimation(rotateRight);

        loadingView = v.findViewById(R.id.news_comment_loading_promt);

        String commentCount = news.getCommentCount();
        // A missing or "0" count shows the empty state and sends no request; any other text,
        // numeric or not, starts a load.
        if (StringUtil.isEmpty(commentCount) || commentCount.equals("0")) {
            showEmptyState();
        } else {
            showCommentList();
            refreshComments();
        }
    }


    private void showEmptyState() {
        commentList.setVisibility(View.GONE);
        noCommentsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * With fresh true the held comments are cleared before the response is added, so
     * refreshComments, which passes 0 and true, replaces the list and loadMoreComments appends to
     * it.
     */
    private void loadComments(int lastCommentId, final boolean fresh) {
        NewsCommentsRequest request = new NewsCommentsRequest(context);
        request.load(news.getId(), lastCommentId);
        request.execute(new JsonResponseHandler<NewsCommentsResponse>() {
            @Override
            public Class<NewsCommentsResponse> getResponseClass() {
                return NewsCommentsResponse.class;
            }


            @Override
            public void onParseSuccess(NewsCommentsResponse response, String rawResponse) {
                if (fresh) {
                    comments.clear();
                }
                NewsComments rawComments = response.getData();
                if (rawComments != null) {
                    // Hottest comments go in before the latest, so a fresh list opens with the
                    // hottest.
                    if (!rawComments.getHottest().isEmpty()) {
                        comments.addAll(rawComments.getHottest());
                    }
                    if (!rawComments.getLatest().isEmpty()) {
                        comments.addAll(rawComments.getLatest());
                    }
                }
                commentAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh header closes 200 ms later.
                commentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentList.onRefreshComplete();
                    }
                }, 200);

                // Pull-up is enabled only beyond ten comments: 11 gives BOTH, 10 gives pull-down
                // only.
                if (comments.size() > 10) {
                    commentList.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Hides the loading and empty-state views.
                showCommentList();
                // After a refresh the list returns to the first row; a load-more keeps its
                // position.
                if (fresh) {
                    commentList.getRefreshableView().setSelection(0);
                }
            }
        });
    }


    final void showCommentList() {
        commentList.setVisibility(View.VISIBLE);
        noCommentsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Continues from the id of the last comment held, which comes from the latest group when one
     * was returned; with no comments it sends 0 but still appends.
     */
    final void loadMoreComments() {
        int startId = 0;
        if (comments.size() > 0) {
            startId = comments.get(comments.size() - 1).getId();
        }
        loadComments(startId, false);
    }


    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshComments();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMoreComments();
        }
    };


    /**
     * Toggles the prompt inside the empty-state view; noCommentsPrompt is set only once
     * onCreateView has bound the views.
     */
    public void setNoCommentsPromptHidden(boolean hidden) {
        noCommentsPrompt.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


    /**
     * Shows the loading view, then reloads from id 0 and replaces all held comments.
     */
    public void refreshComments() {
        loadingView.setVisibility(View.VISIBLE);
        loadComments(0, true);
    }
}
