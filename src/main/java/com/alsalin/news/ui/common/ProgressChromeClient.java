/*
 * Shows a panel's progress view while a page loads and hides it once progress reaches 60 out of
 * 100.
 */
package com.alsalin.news.ui.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    BaseWebPanel panel;

    ProgressChromeClient(BaseWebPanel panel) {
        this.panel = panel;
    }

    /**
     * For example, 30 makes a hidden view visible again, while 60 or more hides it.
     */
    public void onProgressChanged(WebView view, int progress) {
        if (progress >= 60)
            panel.progressView.setVisibility(View.GONE);
        else if (panel.progressView.getVisibility() == View.GONE)
            panel.progressView.setVisibility(View.VISIBLE);

        super.onProgressChanged(view, progress);
    }    
}
