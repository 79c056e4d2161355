/*
 * Wires an address field, a progress view and a WebView found inside a host view into a small
 * browser panel. Subclasses supply the view ids and the start URL, and the constructor binds
 * everything and loads that URL at once. Links followed inside the page go through
 * shouldOverrideUrlLoading, which shows http addresses in the field and hands mailto, tel and geo
 * links to other apps. Pressing Go in the field sends the typed text through loadInput, and
 * ProgressChromeClient reads progressView directly to show or hide it.
 */
package com.alsalin.news.ui.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.WebUrlValidator;
import com.alsalin.news.R;
import com.alsalin.news.util.StringUtil;

public abstract class BaseWebPanel {

    public WebView webView;
    View progressView;
    ClearEditText editText;
    private Context context;

    protected InputMethodManager inputMethodManager;

    /**
     * The abstract id and URL getters are called from here through bindViews, so a subclass must
     * be able to answer them before its own constructor body runs.
     */
    BaseWebPanel(View view, Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        bindViews(view, context);
    }

    protected abstract int getProgressViewId();

    protected abstract int getWebViewId();

    protected abstract String getDefaultUrl();

    protected abstract int getEditTextId();

    /**
     * Turns a mailto link into a send intent shown through a chooser; recipient and CC become
     * one-element arrays, and CC is passed as null when the link has none.
     */
    private void sendEmail(Context context,String url){
        Intent email = new Intent(Intent.ACTION_SEND);
        MailTo mailTo = MailTo.parse(url);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        email.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        email.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : new String[]{mailTo.getCc()});
        email.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        context.startActivity(Intent.createChooser(email, context.getString(R.string.chose_email_client)));
    }
    
    private void bindViews(View view, final Context context) {

        progressView = view.findViewById(getProgressViewId());
        editText = (ClearEditText) view.findViewById(getEditTextId());
        editText.setText(getDefaultUrl());
        editText.addValidator(new WebUrlValidator(null));
        // editorActionListener is a field initializer, so it is already set by the time the
        // constructor reaches this call.
        editText.setOnEditorActionListener(editorActionListener);
        webView = (WebView) view.findViewById(getWebViewId());
        configureWebSettings();

        webView.setWebChromeClient(new ProgressChromeClient(this));

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; http links are
                // loaded by hand so the field shows the new address first.
                if (StringUtil.isHttpUrl(url)) {
                    editText.setText(url);
                    view.loadUrl(url);
                    // Handle mailto links shouldOverrideUrlLoading or onPageStarted
                    } else if (url.startsWith("mailto:")) {
                        sendEmail(context, url);
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        context.startActivity(intent);
                    } else if (url.startsWith("geo:0,0?q=")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });

        webView.loadUrl(getDefaultUrl());
    }

    private void loadInput(String input) {
        if (editText.isValid()
                && (webView.getUrl() == null || webView.getUrl() != null
                        && !webView.getUrl().contains(input))) {
            String url = input;
            if (!StringUtil.isHttpUrl(input)) {
                url = "http://" + input;
            }
            webView.loadUrl(url);

        } else {
            editText.setText(webView.getUrl());
        }
    }

    protected void hideKeyboard(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only the Go action from this panel's field starts a load, but the keyboard is hidden on any
     * editor action; returning false leaves the event unconsumed.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {

            if (v == editText) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String input = v.getText().toString().trim();
                    loadInput(input);
                }
            }
            hideKeyboard(v);
            return false;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        settings.setDomStorageEnabled(true);
        
        // The fixed user agent applies only on exactly KitKat, API 19; other versions keep the
        // default.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4; en-gb; ManylandWebView) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        }

        // Built-in pinch zoom stays on while the on-screen zoom buttons are hidden from Honeycomb
        // on.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) settings.setDisplayZoomControls(false);
    }
    
}
