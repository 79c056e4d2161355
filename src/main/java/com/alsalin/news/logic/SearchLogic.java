/*
 * Backs the search screen: runs keyword searches on the server and keeps the local search history
 * in the database. search reports every outcome to the SearchListener. Results are passed on as
 * given, and network, parse and server errors all become onError. loadSearchHistory and
 * saveSearchHistory are a pair: saving writes newest last so that loading, which orders by
 * descending ID, returns the list in the order it was saved.
 */
package com.alsalin.news.logic;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alsalin.news.bean.SearchHistory;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.SearchRequest;
import com.alsalin.news.net.response.SearchResponse;
import com.alsalin.news.util.LogUtils;

import org.apache.http.Header;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchLogic {

    private Context context;
    SearchListener listener;

    public SearchLogic(Context c, SearchListener l) {
        this.context = c;
        this.listener = l;
    }

    /**
     * Three kinds of result, so callers must check the type: the matching SearchHistory, Boolean
     * false when no keyword matches, or null when either argument is null. Matching is exact and
     * case-sensitive with equals; for "Java" against a history holding "java" the result is false.
     */
    public Object findHistoryByKeyword(List<SearchHistory> histories, String keyword) {
        if (histories != null && keyword != null) {
            for (SearchHistory history : histories) {
                if (history.getKeyword().equals(keyword)) {
                    return history;
                }
            }
            return false;
        }
        return null;
    }

    /**
     * Descending ID puts the newest entry first. A query failure is logged and gives an empty
     * list, never null.
     */
    public List<SearchHistory> loadSearchHistory() {
        List<SearchHistory> origins;
        RuntimeExceptionDao<SearchHistory, ?> searchHistoryDao = DaoManager.getInstance()
                .getSearchHistoryDao();
        try {
            QueryBuilder<SearchHistory, ?> builder = searchHistoryDao.queryBuilder();
            builder.orderBy("ID", false);
            origins = builder.query();
        } catch (SQLException e) {
            LogUtils.logException("", e, "SearchLogic");
            origins = new ArrayList<SearchHistory>();
        }
        return origins;
    }

    /**
     * Search news on server.
     * 
     * @param keyword the search keyword
     * @param page the page to fetch
     */
    public void search(String keyword, int page) {
        // Every failure path ends in onError: an HTTP failure, no network (BaseRequest reports it
        // as a failure), an empty or unparsable body (routed to onFailure), a non-OK server code,
        // or an exception thrown while handling the reply.
        SearchRequest r = new SearchRequest(context);
        r.search(keyword, page);
        r.execute(new JsonResponseHandler<SearchResponse>() {

            @Override
            public Class<SearchResponse> getResponseClass() {
                return SearchResponse.class;
            }

            @Override
            public void onParseFailure(int statusCode, String message) {
                super.onParseFailure(statusCode, message);
                listener.onError();
            }

            @Override
            public void onParseSuccess(SearchResponse response, String raw) {
                // A successful reply without data is passed on as onResults(null) rather than an
                // error.
                if (response != null && response.getData() != null)
                    listener.onResults(response.getData());
                else
                    listener.onResults(null);
            }

            @Override
            public void onParseException(Exception e) {
                super.onParseException(e);
                listener.onError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                listener.onError();
            }

        });
    }

    /**
     * Save search history.
     * @param newHistories to be replaced histories.
     */
    public void saveSearchHistory(List<SearchHistory> newHistories) {
        // A null list leaves the table alone. An empty list clears it. Otherwise every stored row
        // is deleted before the new list is written, so the table always ends up holding exactly
        // the given histories.
        if (newHistories != null) {
            RuntimeExceptionDao<SearchHistory, ?> searchHistoryDao = DaoManager.getInstance()
                    .getSearchHistoryDao();
            // clear database table
            List<SearchHistory> deletes = searchHistoryDao.queryForAll();
            searchHistoryDao.delete(deletes);
            if (newHistories.size() != 0) {
                // Oldest first, so the newest gets the highest ID; the caller's list stays as it is.
                List<SearchHistory> oldestFirst = new ArrayList<SearchHistory>(newHistories);
                Collections.reverse(oldestFirst);
                for (SearchHistory newHistory : oldestFirst) {
                    searchHistoryDao.create(newHistory);
                }
            }
        }
    }
}
