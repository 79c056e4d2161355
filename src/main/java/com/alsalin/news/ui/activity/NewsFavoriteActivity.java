/*
 * Shows the signed-in user's favorited news as a pull-to-refresh list that loads pages from the
 * server. page counts pages already appended: showLoading resets it and requests with refresh set,
 * which clears the list when the answer arrives, while pulling up requests the next page and
 * appends. Without a login a login fragment replaces the list, and a failed request shows a retry
 * fragment; both call back into onLoggedIn or onReload, which restart loading. Tapping an item
 * stores its News in ClanApp as the current one and opens a detail screen; onResume then drops
 * that News if it is no longer favorited.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.logic.NewsActionCallback;
import com.alsalin.news.logic.NewsActionHelper;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.FavoriteRequest;
import com.alsalin.news.net.response.FavoriteResponse;
import com.alsalin.news.ui.common.SlideDeleteRefreshListView;
import com.alsalin.news.ui.fragment.FBNoLoginFragment;
import com.alsalin.news.ui.fragment.FailureListener;
import com.alsalin.news.ui.fragment.NoLoginCallback;
import com.alsalin.news.ui.fragment.RequestDataFailedFragment;

import org.apache.http.Header;

import java.util.ArrayList;

public final class NewsFavoriteActivity extends SwipeBackActivity implements NoLoginCallback, FailureListener {

    SlideDeleteRefreshListView listView;

    /**
     * The adapter receives this list in initList, and requests clear and fill it in place rather
     * than replace it.
     */
    ArrayList<News> favorites;

    View loadingView;

    NewsFavoriteAdapter adapter;

    /**
     * 页码。默认值为0。添加到列表末尾的数据页数。该值的默认值为0。
     */
    int page;

    /**
     * Set from the login fragment; while true both the back key and swipe-back do nothing.
     */
    private boolean backBlocked = false;

    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            showLoading();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is one more than the index in favorites; the first favorite arrives as
            // position 1.
            final News news = favorites.get(position - 1);
            Class<?> targetActClazz = null;
            if (news.isCustomLayout()) {
                targetActClazz = CustomNewsContentActivity.class;
            } else {
                targetActClazz = WebContentActivity.class;
            }
            Intent intent = new Intent(view.getContext(), targetActClazz);
            // Stored as the current News so onResume can check its favorited flag after the detail
            // screen closes.
            ClanApp.getInstance().setCurrentNews(news);
            startActivity(intent);
        }
    };

    private void requestFavorites(final boolean refresh) {
        final FavoriteRequest interactionRequest = new FavoriteRequest(this);
        // Asks for the page after the last one appended: page 0 requests page 1, page 2 requests
        // page 3.
        interactionRequest.markPage(LoginLogic.getUserToken(), 0, page + 1);
        interactionRequest.execute(new JsonResponseHandler<FavoriteResponse>() {
            @Override
            public Class<FavoriteResponse> getResponseClass() {
                return FavoriteResponse.class;
            }

            @Override
            public void onParseFailure(int statusCode, String responseString) {
                super.onParseFailure(statusCode, responseString);
                showFailure();
            }

            @Override
            public void onParseSuccess(FavoriteResponse data, String responseBody) {
                // The old list is cleared only once new data has arrived, so it stays visible
                // during a refresh.
                if (refresh) {
                    favorites.clear();
                }
                // The counter advances even when the page comes back empty.
                page++;
                if (!data.getData().isEmpty()) {
                    favorites.addAll(data.getData());
                }
                showList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                // Runs after success or failure. Pull-up is offered only above 10 favorites: with
                // 10 only pull-down stays, with 11 more can be loaded.
                if (favorites.size() > 10) {
                    listView.setMode(Mode.BOTH);
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true when the current News exists and is no longer favorited, whether or not the
     * removal succeeded; removal matches by News equality.
     */
    private boolean removeUnfavoritedNews() {
        final News news = ClanApp.getInstance().getCurrentNews();
        if (news != null && !news.isFavorited()) {
            try {
                favorites.remove(news);
            } catch (UnsupportedOperationException e) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * When the last favorite is gone, a fresh load from the first page follows.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (favorites.size() == 0) {
            showLoading();
        }
    }

    private void initList() {
        // The list sits inside the content container that the login and failure fragments also
        // use.
        listView = (SlideDeleteRefreshListView) findViewById(R.id.news_favorite_content).findViewById(
                R.id.news_favorite_list);
        adapter = new NewsFavoriteAdapter(this, this, R.layout.item_news_favorite);
        adapter.setItems(favorites);
        listView.setAdapter(adapter);
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        loadingView = findViewById(R.id.news_favorite_loading_promt);
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        page = 0;
        requestFavorites(true);
    }

    final void loadMore() {
        requestFavorites(false);
    }

    final void showList() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showLoginPrompt() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // The fragment is added under the tag "favorite_fragment" into the same container as the
        // list.
        FBNoLoginFragment.create(R.id.news_favorite_content, this, getSupportFragmentManager(), "favorite_fragment")
                .setListener(this);
    }

    final void showFailure() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        RequestDataFailedFragment.show(R.id.news_favorite_content, this, getSupportFragmentManager()).setListener(this);

    }

    /**
     * 取消收藏新闻
     * 
     * @param position
     */
    public void removeFavorite(int position) {
        // The server call's outcome is ignored by the empty callback; the row leaves the adapter
        // at once. Here position is a direct adapter index with no offset.
        NewsActionHelper.favoriteNews(this, favorites.get(position), new NewsActionCallback() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onLocalChange() {
            }

        });
        // 删除Adapter中的数据
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoggedIn(FBNoLoginFragment fragment) {
        // The list is made visible again before loading, since the fragment had hidden it.
        showList();
        showLoading();
    }

    @Override
    public void onReload(RequestDataFailedFragment fragment) {
        showList();
        showLoading();
    }

    @Override
    public void onNoLoginResult(boolean blocked, FBNoLoginFragment fragment) {
        backBlocked = blocked;
        setSwipeBackEnabled(!backBlocked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite_news;
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so onResume does not act on a News set by another screen before any tap here.
        ClanApp.getInstance().setCurrentNews(null);
        favorites = new ArrayList<News>();
        page = 0;
        setTitle(R.string.news_favorite);
        initList();
        if (!LoginHelper.isLoggedIn(this)) {
            showLoginPrompt();
        } else {
            showList();
            showLoading();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tied to this activity are cancelled so their callbacks do not touch
        // destroyed views.
        HttpClient.cancelRequest(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (removeUnfavoritedNews()) {
            refreshList();
        }
    }
}
