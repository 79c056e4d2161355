/*
 * Shows a share sheet for one news item with Facebook, email and SMS choices and makes the user
 * log in before each one. A click first sets the app's current news to this item and then picks
 * the channel by index. Email and SMS record the share at once. Facebook records it only when
 * onResult reports success. recordShare bumps the count on ClanApp's current news rather than on
 * the news field, so that ordering matters, and it tells the ShareStateListener afterwards.
 */
package com.alsalin.news.logic;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheetListener;
import com.facebook.Session;
import com.facebook.SessionState;
import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.RecordActionRequest;
import com.alsalin.news.util.StringUtil;
import com.alsalin.news.util.ToastUtil;

public final class NewsSharer implements ResultCallback {

    News news;
    FragmentActivity activity;
    private ShareStateListener listener;

    /**
     * Built through SharerFactory; the listener must not be null because recordShare calls it
     * without a check.
     */
    protected NewsSharer(News news, FragmentActivity activity, ShareStateListener l) {
        this.news = news;
        this.activity = activity;
        this.listener = l;
    }

    /**
     * Passes this sharer as the ResultCallback, so the share is recorded from onResult and not
     * here.
     */
    final void shareOnFacebook() {
        if (LoginHelper.requireLogin(activity, true, R.string.share_news_login_promt)) {
            FacebookClient.getInstance().postMessageToMyWallWithCheck(news, null, this, activity,
                    sessionCallback, true);
        }
    }

    final void shareViaSms() {
        if (LoginHelper.requireLogin(activity, true, R.string.share_news_login_promt)) {
            recordShare();
            SmsShareHelper.shareBySms(news, activity);

        }
    }

    /**
     * A null or empty count counts as 0, so "4" becomes "5" and none becomes "1"; a non-numeric
     * count makes parseInt throw NumberFormatException. The server request is sent with its reply
     * ignored. The local count and shared flag are updated without waiting for it.
     */
    final void recordShare() {
        News currentNews = ClanApp.getInstance().getCurrentNews();
        String shareCount = currentNews.getShareCount();
        int count = 0;
        if (!StringUtil.isEmpty(shareCount)) {
            count = Integer.parseInt(shareCount);
        }
        count++;
        RecordActionRequest request = new RecordActionRequest(activity);
        request.setAction(LoginLogic.getUserToken(), news.getId(), 2, true);
        request.execute(new JsonResponseHandler<BaseResponse>() {

            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {

            }
        });

        currentNews.setShareCount(count + "");
        currentNews.setShared(true);
        listener.onShareStateChanged();
    }

    public void showShareSheet() {

        final String cancelButtonTitle = activity.getString(R.string.share_news_cancel);
        // Index 0 is the prompt title; clicking it reaches the default branch and does nothing.
        String[] othersItemTitles = new String[] {
                activity.getString(R.string.share_news_promt),
                activity.getString(R.string.share_news_on_facebook),
                activity.getString(R.string.share_news_via_email),
                activity.getString(R.string.share_news_via_sms)
        };
        // The theme is set before the builder runs so the sheet picks up this style.
        activity.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet sheet = ActionSheet
                .createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle(cancelButtonTitle)
                .setOtherButtonTitles(othersItemTitles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetListener() {

                    @Override
                    public void onCancel(ActionSheet actionSheet) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // recordShare reads the current news from ClanApp, so it has to point at
                        // this item before any share path runs.
                        ClanApp.getInstance().setCurrentNews(news);
                        switch (index) {
                            case 1:// facebook
                                shareOnFacebook();
                                break;
                            case 2:// email
                                if (LoginHelper.requireLogin(activity, true,
                                        R.string.share_news_login_promt)) {
                                    recordShare();
                                    EmailShareHelper.shareByEmail(news, activity);
                                }
                                break;
                            case 3:// sms
                                shareViaSms();
                                break;
                            default:
                                break;
                        }
                    }

                    // Removes the back-key listener installed on the focused view once the sheet
                    // is dismissed.
                    @Override
                    public void onDismiss(ActionSheet actionSheet) {
                        View curView = activity.getCurrentFocus();
                        if (curView != null)
                            curView.setOnKeyListener(null);
                    }
                })
                .show();

        // While the sheet is up, the back key on the focused view calls sheet.dismiss() and is consumed.
        // Other keys pass through. With no focused view, nothing is installed.
        View curView = activity.getCurrentFocus();
        if (curView != null)
            curView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isKeep = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        sheet.dismiss();
                        isKeep = true;
                    }
                    return isKeep;
                }
            });
    }

    private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }

    };

    /**
     * FacebookClient receives this object as its ResultCallback in shareOnFacebook. Only success
     * records the share; either outcome shows a toast.
     */
    @Override
    public void onResult(boolean success, String info) {
        if (success) {
            recordShare();
            ToastUtil.showToast(R.string.share_news_succees);
        }
        else {
            ToastUtil.showToast(R.string.share_news_failed);
        }
    }

    private final String facebookTag = "facebook_fragment";
}
