package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.bean.SearchHistory;
import com.alsalin.news.logic.SearchListener;
import com.alsalin.news.logic.SearchLogic;
import com.alsalin.news.net.HttpClient;
import com.alsalin.news.util.NetworkUtil;
import com.alsalin.news.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presents searchable keywords and results.
 */
public class SearchActivity extends CommonTitleActivity implements OnDismissCallback, SearchListener {

    /**
     * Created in onCreate before bindViews, because loading the history while the views are bound
     * already needs it.
     */
    SearchLogic searchLogic;

    // UI
    /**
     * User search keyword input field.
     */
    EditText keywordInput;
    /**
     * Start searching for the typed keyword button.
     */
    private ImageView startSearchButton;
    /**
     * Displays search keyword history.
     */
    private ListView historyListView;
    /**
     * Displays search results, supports pull-to-refresh and endless scrolling.
     */
    PullToRefreshListView resultListView;
    /**
     * Displays a progress indicator during search.
     */
    private ProgressBar progressBar;
    /**
     * Button to delete the keyword field or cancel the current search.
     */
    ImageView deleteKeywordButton;
    /**
     * Header image, hidden while the result list is shown.
     */
    private ImageView headerImage;

    // Adapters
    /**
     * Wraps the history adapter and reports dismissed items to this activity.
     */
    private SwipeDismissAdapter animatedHistoryAdapter;
    /**
     * Populates the keyword history list items.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Populates the search results list items.
     */
    private SearchResultAdapter resultAdapter;

    // Search keywords
    /**
     * List of saved search keywords.
     */
    private List<SearchHistory> searchHistory;
    /**
     * List containing a subset of keywords matching the current input.
     */
    private List<SearchHistory> filteredHistory;
    /**
     * Contains search results associated with the current keyword.
     */
    List<News> searchResults;
    /**
     * Current results page index.
     */
    int currentPage;
    /**
     * The keyword the shown results were searched for; later pages are asked for it.
     */
    String searchedKeyword;

    /**
     * @param position index of the selected history item
     */
    final void setKeywordFromHistory(int position) {
        // A null filteredHistory means the list shows the full history, so the clicked position
        // indexes whichever list the adapter currently holds.
        String keyword;
        if (filteredHistory == null) {
            keyword = searchHistory.get(position).getKeyword();
        } else {
            keyword = filteredHistory.get(position).getKeyword();
        }
        keywordInput.setText(keyword);
        keywordInput.setSelection(keyword.length()); // Set cursor position to the end of text
    }

    /**
     * Handles keyword selection from search history.
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setKeywordFromHistory(position);
            performSearch();
        }
    };

    /**
     * Loads the next page of search results on pull-to-refresh.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> listView) {
            // Pre-increment requests the page after the last one loaded; after the first search
            // currentPage is 1, so a pull asks for page 2.
            searchLogic.search(searchedKeyword, ++currentPage);
        }
    };

    /**
     * Opens the selected search result.
     */
    private AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored while the next page is loading.
            if (!resultListView.isRefreshing()) {
                // The pull-to-refresh list counts its header as position 0, so position 1 maps to
                // searchResults[0].
                News news = searchResults.get(position
                        - 1/*Includes header*/);
                Class clazz = news.isCustomLayout() ? CustomNewsContentActivity.class
                        : WebContentActivity.class;
                Intent intent = new Intent(view.getContext(), clazz);
                // Hand the selected item to the application for the content screen
                ClanApp.getInstance().setCurrentNews(news);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.profile_fade_out);
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_common_title: {
                    onBackPressed();
                    break;
                }
                case R.id.iv_search_delete_keyword: {
                    onDeleteClicked();
                    break;
                }
                case R.id.iv_search_start_search: {
                    performSearch();
                    break;
                }
            }
        }
    };

    /**
     * On search button click on an IME.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            if (v == keywordInput) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
            }
            return false;
        }
    };

    /**
     * Cancels a running search or clears the keyword.
     */
    final void onDeleteClicked() {
        // The progress bar's visibility doubles as the "search in flight" flag.
        if (progressBar.getVisibility() == View.VISIBLE) {
            // If progress bar is shown, cancel request and clear screen
            HttpClient.cancelRequest(this, true);
            showHistory();
        } else {
            clearKeyword();
        }
    }

    /**
     * Clears the keyword and hides the keyboard.
     */
    private void clearKeyword() {
        keywordInput.setText("");
        hideKeyboard();
    }

    /**
     * Starts a search for the current keyword if the network is available.
     */
    final void performSearch() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            hideKeyboard();
            ToastUtil.showToast(R.string.network_invalid);
        } else {
            // Do not allow new searches while refreshing
            if (!resultListView.isRefreshing()) {
                String keyword = keywordInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(R.string.toast_search_empty);
                } else {
                    // Saving first also resets the history filter, so the history list is complete
                    // when it is shown again.
                    saveKeyword(keyword);
                    showLoading();
                    // Reset paging
                    resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    // Reset to 0 so the pre-increment below requests page 1, which finishLoading
                    // and onResults treat as a fresh search.
                    currentPage = 0;
                    if (searchResults != null) {
                        searchResults.clear();
                    }
                    // Start loading the first page
                    searchedKeyword = keyword;
                    searchLogic.search(keyword, ++currentPage);
                }
            }
        }
    }

    /**
     * Shows the search history.
     */
    private void showHistory() {
        // Order of values: history, progress, results.
        setViewVisibilities(View.VISIBLE, View.GONE, View.INVISIBLE);
        startSearchButton.setEnabled(true);
        headerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress indicator.
     */
    private void showLoading() {
        setViewVisibilities(View.GONE, View.VISIBLE, View.INVISIBLE);
        hideKeyboard();
        startSearchButton.setEnabled(false);
        headerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the result list.
     */
    private void showResults() {
        setViewVisibilities(View.GONE, View.GONE, View.VISIBLE);
        startSearchButton.setEnabled(true);
        headerImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the loading state of the first or a following page.
     */
    private void finishLoading() {
        // Page 1 replaces the progress bar with the result list; later pages were started by a
        // pull, so only the pull indicator is ended.
        if (currentPage == 1) {
            showResults();
        } else {
            resultListView.onRefreshComplete();
        }
    }

    /**
     * @param visibilities determines visibility of history, progress, and result views respectively
     */
    private void setViewVisibilities(int... visibilities) {
        // Needs at least three values; fewer throws ArrayIndexOutOfBoundsException.
        historyListView.setVisibility(visibilities[0]);
        progressBar.setVisibility(visibilities[1]);
        resultListView.setVisibility(visibilities[2]);
    }

    /**
     * Remove all items specified by indexes.
     */
    @Override
    public void onDismiss(AbsListView listView, int[] indices) {
        // Indices refer to the list currently shown. While a filter is active, the item is also
        // removed from the full history so it does not come back when the filter is cleared.
        for (int index : indices) {
            if (filteredHistory != null) {
                searchHistory.remove(filteredHistory.get(index));
            }
            historyAdapter.removeItem(index);
        }
        // Once the shown list is empty, clearing the keyword fires afterTextChanged with empty
        // text, which restores the full history.
        if (historyAdapter.getCount() == 0) {
            clearKeyword();
        }
    }

    /**
     * Filters keyword history content to match the pattern.
     * Updates history adapter and associated UI elements accordingly.
     */
    private void updateHistoryFilter(String keywordPattern) {
        // A null pattern restores the full list and sets filteredHistory to null, the flag that
        // setKeywordFromHistory and onDismiss check.
        if (keywordPattern == null) {
            historyAdapter.setItems(searchHistory);
            animatedHistoryAdapter.notifyDataSetChanged();
            filteredHistory = null;
        } else {
            filteredHistory = findMatchingHistory(keywordPattern);
            // Null only when searchHistory is null; a pattern with no matches yields an empty
            // list, which is still shown.
            if (filteredHistory != null) {
                historyAdapter.setItems(filteredHistory);
                animatedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back to typing: the history shows and the keyboard opens, at once or after a short delay.
     */
    final void updateSearchState(boolean immediately) {
        showHistory();
        showKeyboard(immediately);
    }

    private void showKeyboard(boolean immediately) {
        if (immediately) {
            openKeyboard();
        } else {
            keywordInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openKeyboard();
                }
            }, 300);
        }
    }

    final void openKeyboard() {
        showKeyboard(keywordInput);
    }

    /**
     * Saves the specified keyword to history, or swaps it to the top of the list.
     */
    private void saveKeyword(String keyword) {
        // Clears any filter first, so list positions map to searchHistory again before it is
        // reordered.
        updateHistoryFilter(null);
        // First, try to locate the provided keyword in the history
        Object foundKeywordResult = searchLogic.findHistoryByKeyword(searchHistory, keyword);
        // A Boolean result adds the keyword at index 0, a SearchHistory result is swapped to index
        // 0, and null leaves the history unchanged.
        if (foundKeywordResult != null) {
            if (foundKeywordResult instanceof Boolean) {
                // Not found, add keyword to search history
                searchHistory.add(0, new SearchHistory(keyword));

                historyAdapter.notifyDataSetChanged();
                animatedHistoryAdapter.notifyDataSetChanged();
            } else if (foundKeywordResult instanceof SearchHistory) {
                // Swap to top
                SearchHistory foundResult = (SearchHistory) foundKeywordResult;
                int resultIndex = searchHistory.indexOf(foundResult);
                // This is a swap, not a move: for [A, B, C] a search for C gives [C, B, A].
                Collections.swap(searchHistory, resultIndex, 0);

                historyAdapter.notifyDataSetChanged();
                animatedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds all keywords in the search history that contain the pattern, ignoring case.
     *
     * @param keywordPattern the pattern to be matched
     */
    private List<SearchHistory> findMatchingHistory(String keywordPattern) {
        if (keywordPattern != null && searchHistory != null) {
            List<SearchHistory> filteredKeywords = new ArrayList<SearchHistory>();
            // Only the pattern is trimmed; both sides are lowercased, so " Rain" matches
            // "Rainfall".
            String subject = keywordPattern.trim().toLowerCase();
            for (SearchHistory keyword : searchHistory) {
                String target = keyword.getKeyword().toLowerCase();
                // A pattern of only spaces trims to "", which every keyword contains, so the whole
                // history matches.
                if (target.contains(subject)) {
                    filteredKeywords.add(keyword);
                }
            }
            return filteredKeywords;
        } else {
            return null;
        }
    }

    private void initSearchLogic() {
        searchLogic = new SearchLogic(this, this);
    }

    private void initNavBar() {
        titleBar.setImageResource(R.drawable.nav_back_btn);
        titleBar.setImageClickListener(clickListener);
        titleBar.setTitle(R.string.search);
        setInterceptTouch(true);
    }

    /**
     * Initialize UI views and listeners.
     */
    private void bindViews() {
        keywordInput = (EditText) this.findViewById(R.id.et_search_keyword);
        startSearchButton = (ImageView) this.findViewById(R.id.iv_search_start_search);
        historyListView = (ListView) this.findViewById(R.id.lv_search_history_search);
        resultListView = (PullToRefreshListView) this.findViewById(R.id.ptrl_search_search_result);
        progressBar = (ProgressBar) this.findViewById(R.id.pb_searching);
        headerImage = (ImageView) this.findViewById(R.id.iv_search_header);
        deleteKeywordButton = (ImageView) this.findViewById(R.id.iv_search_delete_keyword);

        keywordInput.setOnEditorActionListener(editorActionListener);
        startSearchButton.setOnClickListener(clickListener);
        deleteKeywordButton.setOnClickListener(clickListener);

        // initHistoryList must run before initKeywordInput, because the text watcher calls
        // updateHistoryFilter, which uses historyAdapter.
        showHistory();
        initHistoryList();
        initResultList();
        initKeywordInput();
    }

    /**
     * Initialize the text control.
     */
    private void initKeywordInput() {
        keywordInput.setFocusable(true);
        keywordInput.requestFocus();
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * Updates history list content accordingly.
             * Shows the delete button if the input field is not empty.
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is passed on; trimming happens in findMatchingHistory.
                if (TextUtils.isEmpty(editable.toString())) {
                    deleteKeywordButton.setVisibility(View.INVISIBLE);
                    updateHistoryFilter(null);
                } else {
                    deleteKeywordButton.setVisibility(View.VISIBLE);
                    updateHistoryFilter(editable.toString());
                }
            }
        });
    }

    /**
     * Initialize the search history listview.
     */
    private void initHistoryList() {
        searchHistory = searchLogic.loadSearchHistory();
        // A missing history becomes an empty list, so add, remove and save need no null checks.
        if (searchHistory == null) {
            searchHistory = new ArrayList<SearchHistory>();
        }
        historyAdapter = new SearchHistoryAdapter(this, this, R.layout.item_search_history);
        historyAdapter.setItems(searchHistory);
        initHistoryAdapter();
        historyListView.setOnItemClickListener(historyItemClickListener);
    }

    private void initHistoryAdapter() {
        animatedHistoryAdapter = new SwipeDismissAdapter(historyAdapter, this);
        animatedHistoryAdapter.setAbsListView(historyListView);
        historyListView.setAdapter(animatedHistoryAdapter);
    }

    /**
     * Initialize the search result list.
     */
    private void initResultList() {
        resultAdapter = new SearchResultAdapter(this, this, R.layout.item_search_result);
        searchResults = new ArrayList<News>();
        resultAdapter.setItems(searchResults);
        resultListView.setAdapter(resultAdapter);
        // Only a pull at the bottom of the list triggers onRefresh, which loads the next page.
        resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultListView.setOnRefreshListener(refreshListener);
        resultListView.setOnItemClickListener(resultItemClickListener);
    }

    @Override
    public void onResults(ArrayList<News> data) {

        // Runs before the list is changed, since it decides from currentPage whether this was the
        // first page.
        finishLoading();
        if (data != null && data.size() > 0) {
            // Add new results to the existing list, refresh results list view
            searchResults.addAll(data);
            resultAdapter.notifyDataSetChanged();
            // Scroll to the top of the list if it is the first page
            if (currentPage == 1) {
                resultListView.getRefreshableView().setSelection(0);
            }
        } else if (searchResults.size() > 0) {
            // Received an empty page, but there are results to display
            // Disable pagination
            resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // No data at all
            ToastUtil.showToast(R.string.search_no_data);
            showHistory();
        }
    }

    @Override
    public void onError() {
        // After a failed later page, the pull is ended first, then the results are hidden anyway.
        finishLoading();
        ToastUtil.showToast(R.string.search_error);
        showHistory();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onBackPressed() {
        finish();
        // No enter animation for the screen underneath; this screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchLogic();
        initNavBar();
        bindViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
        // Persisted on every stop, so deletions made by swiping are kept as well.
        searchLogic.saveSearchHistory(searchHistory);
    }
}
