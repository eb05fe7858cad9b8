package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Step-up authentication: shows the page of the intent's KEY_SSO_REQUEST_URL under the title
 * KEY_SSO_WEBVIEW_TITLE. The page ends in the app's "cma://?response=" address, as the SSO pages
 * do: "success" ends the screen with 101, which its callers take as passed, and any other answer
 * with RESULT_FIRST_USER, an error to them; Back cancels.
 */
public class StepUpAuthenticationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.activity_step_up_authentication);
        actionBarWrapper.setTitle(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        WebView page = findViewById(R.id.step_up_web_view);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("cma://?response=")) {
                    return false;
                }
                setResult(url.startsWith("cma://?response=success") ? 101 : RESULT_FIRST_USER);
                finish();
                return true;
            }
        });
        page.loadUrl(getIntent().getStringExtra("KEY_SSO_REQUEST_URL"));
    }
}
