/*
 * Takes the current news item from ClanApp, adds a NewsCommentsFragment for its comments and wires
 * a comment box. The send button trims the text and posts only when it is non-empty and
 * LoginHelper.requireLogin lets the user through; the reply handler then updates the News object
 * and reloads the fragment. Focus on the box hides the fragment's no-comments prompt.
 */
package com.alsalin.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsalin.news.ClanApp;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.logic.AppPrefs;
import com.alsalin.news.logic.LoginHelper;
import com.alsalin.news.logic.LoginLogic;
import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.CommentRequest;
import com.alsalin.news.ui.fragment.NewsCommentsFragment;
import com.alsalin.news.util.ToastUtil;

/**
 * The comments of the news item the opener handed over, and a box that posts a comment for a
 * signed-in user.
 */
public class NewsCommentsActivity extends SwipeBackActivity {

    News news;
    NewsCommentsFragment commentsFragment;
    EditText commentInput;

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String comment = commentInput.getText().toString().trim();
            // The length check comes first, so an empty or blank box never asks the user to sign
            // in.
            if (comment.length() > 0 && LoginHelper.requireLogin(NewsCommentsActivity.this, true,
                    R.string.login_required)) {
                postComment(comment);
            }
        }
    };

    private View.OnFocusChangeListener inputFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hidden while the box has focus and shown again when focus leaves it.
            commentsFragment.setNoCommentsPromptHidden(hasFocus);
        }
    };

    /**
     * On success the item's comment count grows, the box empties and the list loads again.
     */
    final void postComment(String comment) {
        CommentRequest request = new CommentRequest(this);
        // The token and language are read when the comment is sent, not when the screen opens.
        request.post(news.getId(), LoginLogic.getUserToken(), comment, AppPrefs.getLanguageCode());
        request.execute(new JsonResponseHandler<BaseResponse>() {
            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {
                // The count is kept as a string: for "4" the int value is 4, plus one gives "5".
                news.setCommentCount(String.valueOf(news.getCommentCountAsInt() + 1));
                news.setCommented(true);
                commentInput.setText("");
                commentsFragment.refreshComments();
            }

            @Override
            public void onParseFailure(int code, String message) {
                // Only the failure toast is shown; the typed text stays in the box, since it is
                // cleared only on success, so the user can send again.
                super.onParseFailure(code, message);
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_comments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments);
        // Read once here; postComment uses this item's id for every comment.
        news = ClanApp.getInstance().getCurrentNews();
        commentsFragment = new NewsCommentsFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_news_comments, commentsFragment).commit();
        commentInput = (EditText) findViewById(R.id.et_news_comment);
        commentInput.setOnFocusChangeListener(inputFocusListener);
        findViewById(R.id.btn_news_comment_send).setOnClickListener(sendClickListener);
    }
}
