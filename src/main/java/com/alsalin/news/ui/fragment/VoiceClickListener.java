/*
 * Handles taps on a news row's voice icon by showing a toast with the text Voice.
 */
package com.alsalin.news.ui.fragment;

import android.view.View;

import com.alsalin.news.util.ToastUtil;

class VoiceClickListener implements View.OnClickListener {
    final NewsAdapter outer;

    VoiceClickListener(NewsAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast("Voice");
    }
}
