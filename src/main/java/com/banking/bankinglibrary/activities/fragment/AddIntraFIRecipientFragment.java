package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import events.RecipientResultEvent;
import app.session2.AppSession;

import java.util.Map;

public class AddIntraFIRecipientFragment extends BaseBankingFragment {

    public class RecipientWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.logDebug("WebViewClientImpl", "onPageStarted: " + url);
            // Uses the same dialog id, 102, that onPageFinished dismisses.
            showLoadingDialog(102);
            String cookie = CookieManager.getInstance().getCookie(url);
            Utils.logDebug("WebViewClientImpl", "Cookie present: " + (cookie != null)); //Can be null
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieSyncManager.getInstance().sync();
            Utils.logDebug("WebViewClientImpl", "onPageFinished: " + url);
            dismissLoadingDialog(102);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logDebug("WebViewClientImpl", "onReceivedError => "
                    + description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // The default WebViewClient implementation cancels the load; this override only adds
            // logging.
            super.onReceivedSslError(view, handler, error);
            Utils.logDebug("WebViewClientImpl", "onReceivedSslError - "
                    + "Cert Warning: " + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //load page in default case
            boolean retval = false;
            Utils.logDebug("WebViewClientImpl", "shouldOverrideUrlLoading: "
                    + url);

            if (!TextUtils.isEmpty(url)) {
                String[] params = TextUtils.split(url, "[?=&]");

                if (params.length > 0 && "cma://addRecipient".equalsIgnoreCase(params[0])) {

                    boolean success = false;

                    // Needs at least five parts with success=true; anything shorter or not
                    // successful posts a failure event.
                    if (5 <= params.length && "success".equalsIgnoreCase(params[1]) && "true".equalsIgnoreCase(params[2])) {

                        // The fourth part must be the key "id" and the fifth a non-empty value,
                        // which becomes the new payee key id.
                        if ("id".equalsIgnoreCase(params[3]) && !TextUtils.isEmpty(params[4])) {
                            success = true;

                            String payeeKeyId = params[4];
                            Utils.logDebug("WebViewClientImpl", "New recipient id: " + payeeKeyId);
                            Utils.getCachedInstance().post(new RecipientResultEvent(success, payeeKeyId));

                        } else {
                            Utils.logDebug("WebViewClientImpl", "Missing the id in the success response.");
                            Utils.getCachedInstance().post(new RecipientResultEvent(false, null));
                        }

                    } else {
                        Utils.logDebug("WebViewClientImpl", "Malformed add recipient response url.");
                        Utils.getCachedInstance().post(new RecipientResultEvent(false, null));
                    }

                    retval = true;
                }
            }

            // Any throwable here, including one from a null url, makes the method return false.
            try {
                String urlPrefix = "cma://?response=";
                if (url.startsWith(urlPrefix)) {
                    String toCheck = url.substring(urlPrefix.length());
                    if (toCheck.startsWith("lockout")) {
                        //This is for too many attempts
                        redirectToLoginWithFlag("too_many_attempts");
                    } else if (toCheck.startsWith("stopped")) {
                        //For Service Stopped
                        redirectToLoginWithFlag("service_stopped");
                    } else if (toCheck.startsWith("userHold")) {
                        redirectToLoginWithFlag("user_on_hold");
                    }
                    retval = true;

                } else if (!retval) {
                    // URLs not consumed above go to the default handling.
                    retval = super.shouldOverrideUrlLoading(view, url);
                }
            } catch (Throwable t) {
                retval = false;
            }

            return retval;
        }

        public final void redirectToLoginWithFlag(final String flagName) {
            // The delay comes from the mfa_dialog_duration resource; when it runs, nothing happens
            // unless the user is logged in or in pre-login.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSession.getInstance().isLoggedIn() || BaseLoginFragment.isPreLogin()) {
                        // The login intent carrying the flag is stored in the inherited loginIntent
                        // field, which the logout's navigation opens, before logout() is called.
                        loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtra(flagName, true);
                        if (canShowMfaDialog()) {
                            // MFA state is updated only when an MFA dialog can be shown, and
                            // before logout runs.
                            updateMfaState(true, true);
                        }
                        logout();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setInputType(0);

        WebView webview = (WebView) findView(R.id.add_recipient_view);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);

        // false clears only the in-memory cache and keeps the cached files on disk.
        webview.clearCache(false);

        // Stays null if either header exception is caught, and the page is then loaded without
        // them.
        Map<String, String> ssoHeaders = null;

        try {
            ssoHeaders = ApiHeaders.getSsoHeadersBasic();
        } catch (GWSecurityException e) {
            Utils.logDebug("AddIntraFIRecipientFragment", "Auth header exception: " + e.getMessage());
        } catch (AppPropertyException e) {
            Utils.logDebug("AddIntraFIRecipientFragment", "User Agent header exception: " + e.getMessage());
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);

        webSettings.setSavePassword(false);

        // Lets the page set cookies, which onPageFinished then syncs to storage.
        CookieManager.getInstance().setAcceptCookie(true);

        WebViewClient client = new RecipientWebViewClient();
        webview.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient();
        webview.setWebChromeClient(chromeClient);

        String url = IntraFIRecipientsUtils.INSTANCE.getIntraFIAddRecipientURL();
        if (!TextUtils.isEmpty(url)) {

            Utils.logDebug("Add Recipient URL ", url);
            webview.loadUrl(url, ssoHeaders);

        } else {
            // An empty URL is reported straight away as a failed recipient result.
            Utils.getCachedInstance().post(new RecipientResultEvent(false, null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container without attaching, so its layout params apply.
        rootView = inflater.inflate(R.layout.add_intra_fi_recipient_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paused on every resume and resumed in onStop, so the session timer does not run while
        // the page is in use.
        SessionTimer.getInstance().pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionTimer.getInstance().resume();
    }

}
