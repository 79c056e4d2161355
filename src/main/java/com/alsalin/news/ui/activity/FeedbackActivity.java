/*
 * Lets the user type a feedback message and post it to the server, showing progress while sending
 * and a success dialog afterwards. The back image and the send text in the title bar share one
 * FeedbackClickListener. Sending runs submitFeedback, which checks the text and the network, locks
 * the inputs with setSendingState(false) and starts a POST. Its FeedbackResponseHandler unlocks
 * the inputs in onFinish and opens the success dialog on an OK reply. The dialog's OK button
 * closes it and then leaves the screen through onBackPressed, and the helper listener and runnable
 * classes reach this activity's package-private fields directly.
 */
package com.alsalin.news.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.net.RequestMethod;
import com.alsalin.news.net.requests.WebsiteFeedbackRequest;
import com.alsalin.news.util.DisplayUtil;
import com.alsalin.news.util.NetworkUtil;
import com.alsalin.news.util.ToastUtil;

/**
 * The feedback activity.
 */
public class FeedbackActivity extends CommonTitleActivity {

    /** The EditText for input message */
    EditText contentEdit;
    /** Show if sending is running */
    ProgressBar sendingProgress;
    /** The success dialog */
    Dialog successDialog;

    /** The click listener */
    private View.OnClickListener clickListener = new FeedbackClickListener(this);

    /**
     * Set the sending UI state, only enable the inputs
     * while not running
     *
     * @param enabled The state
     */
    void setSendingState(boolean enabled) {
        // The flag works in reverse for the spinner: setSendingState(false) marks a send in
        // progress. The progress bar then shows while the send button and the text field are
        // disabled, which stops a second send or edits during the request.
        sendingProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
        titleBar.setRightEnabled(enabled);
        contentEdit.setEnabled(enabled);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    /**
     * Initialize title bar
     */
    private void initTitleBar() {
        titleBar.setTitle(R.string.feedback);
        titleBar.setImageResource(R.drawable.nav_back_btn);
        // The back image and the send text share one listener, which tells them apart by view id.
        titleBar.setImageClickListener(clickListener);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightText(R.string.send);
        titleBar.setRightClickListener(clickListener);
        // Intercept touch event
        setInterceptTouch(true);
    }

    /**
     * Find views from root view
     */
    private void findViews() {
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
    }

    /**
     * Put focus on the edit text
     */
    private void focusInput() {
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();
        // The keyboard is requested 300 ms later, after onCreate has returned, rather than during
        // it.
        contentEdit.postDelayed(new FeedbackKeyboardRunnable(this), 300);
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass. It hides the keyboard, finishes, and replaces the
        // exit transition with no enter animation and a slide-out to the right.
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    /**
     * Submit the feedback to server
     */
    final void submitFeedback() {
        // Trimming makes whitespace-only input count as empty, so "   " becomes "" and only the
        // empty-feedback toast is shown.
        String feedback = this.contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.showToast(R.string.toast_feedback_empty);
            return;
        }

        // The keyboard is hidden before the network check, so it is closed even when sending stops
        // for lack of a network.
        hideKeyboard();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(R.string.network_invalid);
            return;
        }

        // Inputs are locked before the request starts, and FeedbackResponseHandler.onFinish is the
        // only caller that unlocks them.
        setSendingState(false);

        WebsiteFeedbackRequest request = new WebsiteFeedbackRequest(this);
        request.setMethod(RequestMethod.POST);
        request.submit(feedback);
        request.execute(new FeedbackResponseHandler(this));
    }

    /**
     * Show a success dialog when posted successful
     */
    final void showSuccessDialog() {
        // The dialog is built once and reused for later successes; onDestroy dismisses it and
        // clears this field.
        if (successDialog == null) {
            successDialog = new Dialog(this, R.style.Dialog_Dim2);
            View root = View.inflate(this, R.layout.dialog_feedback_success, null);

            // Setup click listener
            TextView okBtn = (TextView) root.findViewById(R.id.tv_dialog_feedback_ok);
            okBtn.setOnClickListener(new FeedbackOkClickListener(this));

            // Setup dialog layout params
            successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            successDialog.setCancelable(true);
            successDialog.setCanceledOnTouchOutside(true);
            // The no-title feature above is requested before setContentView, because Android
            // requires window features to be set before content is added.
            successDialog.setContentView(root);
            WindowManager.LayoutParams lp = successDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // The dialog spans the full screen width. Its height comes from a dp value in an
            // integer resource, converted to pixels for this display.
            lp.width = DisplayUtil.getScreenWidth(this);
            lp.height = DisplayUtil.dpToPx(this, resources.getInteger(R.integer.dialog_feedback_height));
            successDialog.getWindow().setAttributes(lp);
        }

        // A success reply can arrive after the user has started leaving, so the dialog is not
        // shown on a finishing activity.
        if (!isFinishing()) {
            successDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        findViews();
        focusInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

}
