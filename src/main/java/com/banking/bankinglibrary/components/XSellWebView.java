package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import listeners.WebErrorListener;

/**
 * Web view of one cross-sell card. Links tapped in the card open outside the card, from the
 * activity the card is shown in. A card whose page fails to load tells its error listener.
 */
public class XSellWebView extends WebView {

    private Activity currentActivity;
    private WebErrorListener onErrorListener;

    public XSellWebView(Context context) {
        super(context);
        init();
    }

    public XSellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XSellWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openLink(request.getUrl());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the card's own page counts; a missing image inside it does not.
                if (request.isForMainFrame() && onErrorListener != null) {
                    onErrorListener.onError();
                }
            }
        });
    }

    /** The activity that opens the links of the card. */
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /** Told when the card's page cannot be loaded. */
    public void setOnErrorListener(WebErrorListener listener) {
        this.onErrorListener = listener;
    }

    /** Opens the link from the current activity; without one the card handles it itself. */
    private boolean openLink(Uri uri) {
        if (currentActivity == null || uri == null) {
            return false;
        }
        try {
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
