/*
 * Shows a Facebook share dialog for the news currently stored on ClanApp. initViews fills a
 * read-only text box with a formatted message built from the news title and guid; tapping the
 * background closes the dialog, and tapping share hands the post to FacebookClient and closes at
 * once. When a Facebook session opens, statusCallback posts the text box contents to the user's
 * wall, and results arriving through onResult are forwarded to the callback set by setCallback.
 */
package com.alsalin.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.logic.FacebookClient;
import com.alsalin.news.logic.ResultCallback;
import com.alsalin.news.util.LogUtils;

public final class ShareNewsOnFBFragment extends BaseFragment implements ResultCallback {

    News news;

    EditText contentEdit;
    private ImageView backgroundView;
    private Button shareButton;
    private ResultCallback callback;

    /**
     * Runs on session state changes; only an opened session posts, other states are logged and
     * dropped.
     */
    Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (session.isOpened()) {
                FacebookClient.getInstance().postMessageToMyWall(session, news, contentEdit.getText().toString(),
                        ShareNewsOnFBFragment.this, true);
            } else {
                LogUtils.logDebug("requestNewPublishPermissions: error");
            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This fragment is passed twice along with statusCallback; the dialog is removed right
            // after, without waiting for any result.
            FacebookClient.getInstance().postMessageToMyWallWithCheck(news, null,
                    ShareNewsOnFBFragment.this, ShareNewsOnFBFragment.this, statusCallback, true);
            dismiss();
        }
    };

    private void initViews(View root) {
        news = ClanApp.getInstance().getCurrentNews();
        backgroundView = (ImageView) root.findViewById(R.id.share_news_fb_bg);
        backgroundView.setOnClickListener(closeClickListener);

        View shareView = root.findViewById(R.id.share_news_fb);
        contentEdit = (EditText) shareView.findViewById(R.id.share_news_fb_content);
        String defaultContent = context.getString(R.string.share_news_fb_content);
        contentEdit.setText(String.format(defaultContent, news.getTitle(), news.getGuid()));
        // Cursor, focus and key listener are all turned off so the message can be read but not
        // edited.
        contentEdit.setCursorVisible(false);
        contentEdit.setFocusable(false);
        contentEdit.setFocusableInTouchMode(false);
        contentEdit.setKeyListener(null);
        shareButton = (Button) shareView.findViewById(R.id.share_news_fb_share);
        shareButton.setOnClickListener(shareClickListener);
    }

    /**
     * Set by whoever opens the dialog, before it is shown.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    final void dismiss() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a callback the removal is committed, but the view is still inflated and returned
        // because the transaction runs later.
        if (callback == null) {
            dismiss();
        }
        View view = inflater.inflate(R.layout.fragment_share_news_on_fb, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // Results that arrive with no callback set are dropped.
        if (callback != null) {
            callback.onResult(success, msg);
        }
    }
}
