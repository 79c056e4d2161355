/*
 * Builds the About screen: it shows the app version and, in dev or stage environments, asks the
 * server for the current user and fills in an identifying number. The privacy policy and terms of
 * service labels are redrawn underlined from their layout text. Tapping either one opens
 * CustomWebViewActivity with that label as the title and a URL taken from the environment config.
 */
package com.alsalin.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alsalin.news.R;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.AuthRequest;
import com.alsalin.news.net.response.GetUserResponse;
import com.alsalin.news.util.EnvironmentUtils;

/**
 * About Page
 */
public class AboutActivity extends SwipeBackActivity {

    private TextView versionText;

    TextView identifyText;

    TextView privacyPolicyText;

    TextView termsOfServiceText;

    /**
     * Passes a two-item array under the "params" extra. Both callers put the label text at index 0
     * and the URL at index 1, so the web view screen must read them in that order.
     */
    private void openWebPage(String[] params) {
        Intent intent = new Intent(this, CustomWebViewActivity.class);
        intent.putExtra("params", params);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.about);

        // version
        versionText = (TextView) findViewById(R.id.about_version);
        versionText.setText(EnvironmentUtils.getInstance().getVersionText());

        identifyText = (TextView) findViewById(R.id.about_identify);
        // The user request is made only in dev or stage environments; elsewhere the identify label
        // keeps its layout text.
        if (EnvironmentUtils.getInstance().isDev() || EnvironmentUtils.getInstance().isStage()) {
            // auth and get user info.
            AuthRequest authRequest = new AuthRequest(this);
            authRequest.auth();
            authRequest.execute(new JsonResponseHandler<GetUserResponse>() {
                @Override
                public Class<GetUserResponse> getResponseClass() {
                    return GetUserResponse.class;
                }

                @Override
                public void onParseSuccess(GetUserResponse response, String responseString) {
                    // Only a parsed success changes the label. The uid goes into the translated
                    // template through String.format, so the template needs one format slot that
                    // fits the uid's type.
                    String template = getString(R.string.your_identify_number);
                    identifyText.setText(String.format(template, response.getData().getUid()));
                }
            });
        }

        privacyPolicyText = (TextView) findViewById(R.id.about_privacy_policy);
        // Wrapping the layout text in u tags and parsing it with Html.fromHtml underlines the
        // label so it reads as a link; a label "Privacy Policy" becomes the markup "<u>Privacy
        // Policy</u>".
        String privacyPolicyString = String.format("<u>%s</u>", privacyPolicyText.getText());
        privacyPolicyText.setText(Html.fromHtml(privacyPolicyString));

        termsOfServiceText = (TextView) findViewById(R.id.about_terms_of_service);
        String termsOfServiceString = String.format("<u>%s</u>", termsOfServiceText.getText());
        termsOfServiceText.setText(Html.fromHtml(termsOfServiceString));

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] params = new String[2];
                // getText() now returns the underlined span, and toString() drops the markup, so
                // the page title is the plain label text.
                params[0] = privacyPolicyText.getText().toString();
                params[1] = EnvironmentUtils.getInstance().getConfig().getPrivacyPolicyUrl();

                openWebPage(params);
            }
        });

        termsOfServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] params = new String[2];
                params[0] = termsOfServiceText.getText().toString();
                params[1] = EnvironmentUtils.getInstance().getConfig().getTermOfServiceUrl();

                openWebPage(params);
            }
        });
    }

}
