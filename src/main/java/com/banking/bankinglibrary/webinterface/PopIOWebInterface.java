package com.banking.bankinglibrary.webinterface;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;

import java.lang.ref.WeakReference;

/**
 * Bridge of the video-call (PopIO) page in the SSO browser. The fragment hands it the result of
 * the terms screen, which it passes on to the page; release() stops it reaching a discarded
 * WebView.
 */
public class PopIOWebInterface {

    @Nullable
    private WeakReference<SsoBrowserFragment> fragmentRef;
    @Nullable
    private WeakReference<WebView> webViewRef;

    public PopIOWebInterface(@NonNull SsoBrowserFragment fragment, @NonNull WebView webView) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Tells the page whether the user accepted the terms (the terms screen returned RESULT_OK).
     * The page is told only if it defines an onTermsResult function.
     */
    public void onTermsResult(int resultCode) {
        WebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView == null) {
            return;
        }
        boolean accepted = resultCode == Activity.RESULT_OK;
        String script = "if (typeof onTermsResult === 'function') { onTermsResult(" + accepted + "); }";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    /** Drops the fragment and WebView; nothing reaches the page afterwards. */
    public void release() {
        fragmentRef = null;
        webViewRef = null;
    }
}
