/*
 * Shows a pull-to-refresh list of most-viewed articles for one Type, requested through
 * MostViewedRequest each time the view is created. A load hides the list behind a progress bar
 * unless the user is pulling. Each response swaps the list adapter: the article adapter when
 * articles arrive, or a one-row placeholder adapter for no data or for any failure. Pulling is
 * disabled during loads and after a result and enabled only after an error, so pulling is the
 * retry path.
 */
package com.alsalin.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.MostViewedRequest;
import com.alsalin.news.net.response.MostViewedResponse;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class MostViewedFragment extends BaseFragment {

    PullToRefreshListView listView;
    ProgressBar loadingBar;

    /**
     * Created on first use and then reused; each holds one dummy item so the list draws a single
     * row from its layout.
     */
    private MostViewedSizeAdapter networkErrorAdapter;
    private MostViewedSizeAdapter noDataAdapter;
    private MostViewedNewsAdapter articleAdapter;
    /**
     * Backing list shared with articleAdapter; showArticles refills it in place.
     */
    private ArrayList<News> articles;

    /**
     * Read back from the arguments in onCreateView, which overrides the constructor's value.
     */
    private Type viewType;

    public enum Type {
        BY_FRIENDS,
        BY_ALL_USERS
    }


    /**
     * For the system, which recreates the fragment with its arguments.
     */
    public MostViewedFragment() {
    }

    /**
     * viewType is passed to MostViewedRequest on every load; the arguments keep it for a
     * recreated fragment.
     */
    public MostViewedFragment(Type type) {
        this.viewType = type;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        setArguments(args);
    }


    /**
     * create empty adapters for prompt network error, no data
     */
    private MostViewedSizeAdapter createPlaceholderAdapter(int layoutId) {
        MostViewedSizeAdapter adapter = new MostViewedSizeAdapter(this, context, layoutId);
        ArrayList<Object> adapterList = new ArrayList<Object>();
        // One dummy item makes the adapter produce exactly one row, the error or no-data layout.
        adapterList.add(new Object());
        adapter.setItems(adapterList);
        return adapter;
    }


    /**
     * Reachable only after a network error, the only state in which pulling is enabled.
     */
    private OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            loadArticles();
        }
    };
    /**
     * Posted to the list's message queue, so the visibility change runs on the UI thread after
     * work already queued there.
     */
    private void setLoadingState(final int listViewState, final int loadingBarState) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setVisibility(listViewState);
                loadingBar.setVisibility(loadingBarState);
            }
        });
    }


    /**
     * Null or empty input shows the no-data row; otherwise the article adapter is put back on the
     * list and given the refilled list.
     */
    private void showArticles(List<News> newArticles) {
        finishLoading();
        if (newArticles != null && newArticles.size() > 0) {
            articles.clear();
            articles.addAll(newArticles);
            listView.setAdapter(articleAdapter);
            articleAdapter.setItems(articles);
        } else {
            if (noDataAdapter == null) {
                noDataAdapter = createPlaceholderAdapter(R.layout.alarm_server_no_data);
            }
            listView.setAdapter(noDataAdapter);
        }
    }

    private void initList() {
        articleAdapter = new MostViewedNewsAdapter(this, context, R.layout.item_most_viewed);
        articles = new ArrayList<News>();
        articleAdapter.setItems(articles);
        listView.setAdapter(articleAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Requests articles for viewType. Parse failure, parse exception and HTTP failure all end in
     * showNetworkError; a parsed response with null data shows the no-data row.
     */
    final void loadArticles() {
        startLoading();
        MostViewedRequest request = new MostViewedRequest(context);
        request.load(viewType);
        request.execute(new JsonResponseHandler<MostViewedResponse>() {
            @Override
            public Class<MostViewedResponse> getResponseClass() {
                return MostViewedResponse.class;
            }


            @Override
            public void onParseFailure(int statusCode, String rawResponse) {
                super.onParseFailure(statusCode, rawResponse);
                showNetworkError();
            }


            @Override
            public void onParseSuccess(MostViewedResponse response, String rawResponse) {
                // Null data takes the same no-data path as an empty list.
                if (response.getData() != null) {
                    showArticles(response.getData());
                } else {
                    showArticles(null);
                }
            }


            @Override
            public void onParseException(Exception e) {
                super.onParseException(e);
                showNetworkError();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String rawResponse, Throwable error) {
                super.onFailure(statusCode, headers, rawResponse, error);
                showNetworkError();
            }

        });
    }

    /**
     * Replaces the list with the error row and enables pull-from-start so the user can retry.
     */
    final void showNetworkError() {
        finishLoading();

        if (networkErrorAdapter == null) {
            networkErrorAdapter = createPlaceholderAdapter(R.layout.alarm_network_error);
        }
        listView.setAdapter(networkErrorAdapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }


    /**
     * When the user pulled, the pull header already shows progress, so the list stays visible and
     * the bar hidden. Pulling is disabled for the rest of the load.
     */
    private void startLoading() {
        if (!listView.isRefreshing()) {
            setLoadingState(View.GONE, View.VISIBLE);
        }
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * finish loading, view visible
     */
    private void finishLoading() {
        setLoadingState(View.VISIBLE, View.GONE);

        // The refresh header closes 200 ms after the views switch back.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the "type" argument set by the Type constructor; with no arguments, getArguments
        // returns null.
        viewType = (Type) getArguments().getSerializable("type");
        View v = View.inflate(context, R.layout.fragment_most_viewed, null);
        listView = (PullToRefreshListView) v.findViewById(R.id.ptrl_most_viewed);
        loadingBar = (ProgressBar) v.findViewById(R.id.pb_most_viewed_searching);
        initList();
        // A new request starts on every view creation, not only the first.
        loadArticles();
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows it holds when the fragment resumes, without fetching again.
        if (articleAdapter != null && articles.size() > 0) {
            articleAdapter.notifyDataSetChanged();
        }
    }
}
