/*
 * Shows a paged, pull-to-refresh list of news for the topic passed in the "topic" argument, using
 * either the recommended-news request or the per-topic news request. First display and pull-down
 * go through showLoadingAndRefresh to loadData(true); pull-up calls loadData(false). Both request
 * handlers share newsList, adapter, page and the loading and list views: results are appended to
 * newsList, a failed refresh switches the adapter to empty mode, and onFinish settles the views
 * and the pull mode. Tapping a row stores its news on the app singleton and opens a detail screen.
 */
package com.alsalin.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.NewsListRequest;
import com.alsalin.news.net.requests.RecommendedRequest;
import com.alsalin.news.net.response.GetNewsResponse;
import com.alsalin.news.net.response.GetRecommendedResponse;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.WebContentActivity;

import org.apache.http.Header;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment {

    /**
     * Topic and language the current list was loaded for; onCreate and onResume compare them with
     * the "topic" argument and AppPrefs.getLanguage to decide whether to keep or reload the list.
     */
    private Topic topic;
    private String language;
    /**
     * True when the topic code equals Topic.NEWS_TOPIC_RECOMMENDED; loadData uses it to pick the
     * request.
     */
    private boolean isRecommended;
    PullToRefreshListView listView;
    /**
     * The adapter is given this same list object, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    ArrayList<News> newsList;
    NewsAdapter adapter;
    View loadingView;
    /**
     * Recommended pages loaded so far; the next recommended request asks for page + 1.
     */
    int page;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener =
            new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    onPullDown(refreshView);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    onPullUp(refreshView);
                }
            };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is shifted down by one before indexing, so position 1 opens
            // newsList.get(0).
            News news = newsList.get(position - 1);
            Class<?> cls = news.isCustomLayout() ? CustomNewsContentActivity.class : WebContentActivity.class;
            Intent intent = new Intent(view.getContext(), cls);
            // The selected news goes to the ClanApp singleton rather than into the intent.
            ClanApp.getInstance().setCurrentNews(news);
            startActivity(intent);
        }
    };

    private void loadTopic(int topicId) {
        // Fetches only when the list is empty, so a list kept from before is shown again without a
        // new request.
        loadIfEmpty();
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrl_news_NewsFragment);
        // Pull-up stays off until a load finishes with data and onFinish switches the list to both
        // directions.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadingView = view.findViewById(R.id.news_favorite_loading_promt);
    }

    private void onPullDown(PullToRefreshBase<ListView> refreshView) {
        showLoadingAndRefresh();
    }

    private void loadData(final boolean refresh) {
        if (isRecommended) {
            loadRecommended(refresh);
        } else {
            loadNews(refresh);
        }
    }

    private void onPullUp(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }

    private void loadRecommended(final boolean refresh) {
        RecommendedRequest request = new RecommendedRequest(activity);
        if (refresh) {
            page = 0;
        }
        // Example: a refresh sets page to 0 and asks for page 1; a non-empty reply makes page 1,
        // so the next pull-up asks for page 2.
        request.load(page + 1, AppPrefs.getLanguageCode());
        request.execute(new JsonResponseHandler<GetRecommendedResponse>() {

            @Override
            public Class<GetRecommendedResponse> getResponseClass() {
                return GetRecommendedResponse.class;
            }

            @Override
            public void onParseFailure(int errorCode, String debugInfo) {
                super.onParseFailure(errorCode, debugInfo);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onParseSuccess(GetRecommendedResponse obj, String json) {
                // An empty reply changes nothing: old items stay and page is not advanced, so the
                // next pull-up requests the same page again.
                if (!obj.getData().isEmpty()) {
                    if (refresh) {
                        newsList.clear();
                    }
                    adapter.setEmptyMode(false);
                    newsList.addAll(obj.getData());
                    page++;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onParseException(Exception e) {
                super.onParseException(e);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // complete the refresh after a short delay
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                // When a failure callback already switched to empty mode nothing more is done;
                // otherwise a refresh that left the list empty shows the empty state, and any
                // other outcome enables pull-up loading.
                if (!adapter.emptyMode) {
                    if (refresh && (newsList.size() == 0)) {
                        showEmptyState();
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    private void loadNews(final boolean refresh) {
        NewsListRequest request = new NewsListRequest(activity);
        // Timestamp cursor: 0 on a refresh or when the list is empty, else the publish time of the
        // last item, so a pull-up continues after the last shown news.
        long time = 0;
        if (!refresh) {
            if (newsList.size() > 0) {
                time = newsList.get(newsList.size() - 1).getPubDateTS();
            }
        }
        request.load(topic.getCode(), time, AppPrefs.getLanguageCode());

        request.execute(new JsonResponseHandler<GetNewsResponse>() {
            @Override
            public Class<GetNewsResponse> getResponseClass() {
                return GetNewsResponse.class;
            }

            @Override
            public void onParseFailure(int errorCode, String debugInfo) {
                super.onParseFailure(errorCode, debugInfo);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onParseSuccess(GetNewsResponse obj, String json) {
                // Unlike loadRecommended, no page counter is advanced here; the cursor comes from
                // the list itself.
                if (!obj.getData().isEmpty()) {
                    if (refresh) {
                        newsList.clear();
                    }
                    adapter.setEmptyMode(false);
                    newsList.addAll(obj.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onParseException(Exception e) {
                super.onParseException(e);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                if (refresh) {
                    showEmptyState();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // complete the refresh after a short delay
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                if (!adapter.emptyMode) {
                    if (refresh && (newsList.size() == 0)) {
                        showEmptyState();
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    private void loadIfEmpty() {
        // listView is null until onCreateView, so calls through setUserVisibleHint or reset before
        // that do nothing.
        if (listView != null && newsList.size() == 0) {
            showLoadingAndRefresh();
        }
    }

    /**
     * Shows the loading view and reloads from the start; used for the first load, for pull-down
     * and for a topic or language change.
     */
    private void showLoadingAndRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        page = 0;
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    /**
     * Called by the handlers when a refresh fails and by onFinish when a refresh leaves no items;
     * pull-up is turned off so an empty list cannot request more.
     */
    final void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.setEmptyMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs listView from initViews and newsList from onCreate, so it runs after both.
     */
    private void initAdapter() {
        adapter = new NewsAdapter(this, activity, R.layout.item_news_newsfragment);
        adapter.setItems(newsList);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Jumps the inner ListView straight to row 0.
     */
    public void scrollToTop() {
        listView.getRefreshableView().setSelection(0);
    }

    /**
     * Clears the items and the page count, and reloads right away only while resumed; otherwise
     * the empty list is loaded later through loadIfEmpty.
     */
    public void reset() {
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        page = 0;
        if (isResumed()) {
            loadIfEmpty();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Topic argumentTopic = (Topic) this.getArguments().getSerializable("topic");
        String curLanguage = AppPrefs.getLanguage();

        // The list is rebuilt only for a new instance or a changed topic or language; a reused
        // instance with matching values keeps its items.
        if (topic == null || topic.getCode() != argumentTopic.getCode() || !curLanguage.equals(language)) {
            topic = argumentTopic;
            language = curLanguage;
            isRecommended = topic.getCode() == Topic.NEWS_TOPIC_RECOMMENDED;
            newsList = new ArrayList<News>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_news, null);
        initViews(view);
        initAdapter();
        loadTopic(topic.getCode());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        String curLanguage = AppPrefs.getLanguage();
        Topic argTopic = (Topic) args.getSerializable("topic");
        // Same topic and language: only the row of the news last stored on ClanApp, located in
        // newsList with indexOf, is redrawn in place.
        if (argTopic.getCode() == topic.getCode() && curLanguage.equals(language)) {
            News news = ClanApp.getInstance().getCurrentNews();
            if (news != null) {
                int index = newsList.indexOf(news);
                if (index >= 0) {
                    adapter.refreshVisibleItem(index, listView.getRefreshableView());
                }
            }
        } else {
            // A changed topic or language clears the list and reloads it from the start.
            topic = argTopic;
            language = curLanguage;
            newsList.clear();
            adapter.notifyDataSetChanged();
            showLoadingAndRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches that reach the root view are consumed, so they do not fall through to views
        // underneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change tries a load, which runs only when the view exists and the list
        // is empty.
        loadIfEmpty();
    }
}
