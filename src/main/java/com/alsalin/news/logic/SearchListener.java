package com.alsalin.news.logic;

import com.alsalin.news.bean.News;

import java.util.ArrayList;

/**
 * Receives the outcome of SearchLogic.search.
 */
public interface SearchListener {

    /**
     * newsList is null when the reply carried no data.
     */
    void onResults(ArrayList<News> newsList);

    void onError();
}
