/*
 * Shows a WebView page where the user updates a PIN and turns the page's result into app state.
 * onCreate sets the action bar title from the condition type in the arguments; onActivityCreated
 * then sets up the WebView and loads the SSO remedy URL, in that order since loading needs
 * webView. The nested client catches result URLs and passes the status to handleStatus, which on
 * success tells the activity the PIN condition is handled and otherwise shows the error view. Back
 * presses, the intercepted key and the logout button all open a start-over dialog whose
 * confirmation closes the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

import tracking.AnalyticsTracker;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.FeatureFlags2;
import com.banking.bankinglibrary.utils.Utils;

import java.net.URL;

import listeners.ActionBarListener;
import listeners.PostLoginConditionListener;

public class PinPromptWebViewFragment
        extends BaseBankingFragment {
    /**
     * A field initializer, so the listener exists before setupWebView attaches it to the logout
     * button.
     */
    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PinPromptWebViewFragment.this.confirmStartOver();
        }
    };
    public Button logoutButton;
    public LinearLayout errorView;
    public WebView webView;

    @Override
    public boolean onBackPressed() {
        confirmStartOver();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only this key code is intercepted; every other key goes to the superclass.
        if (keyCode == 4) {
            confirmStartOver();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupWebView must run first, because loadSsoUrl and the client callbacks use the webView
        // and errorView found there.
        setupWebView();
        loadSsoUrl();
    }

    /**
     * Receives DialogConfirmationEvent, the event type given to the start-over dialog's confirm
     * button, and closes the screen after finishing the session.
     */
    @h_2
    public void onConfirmationEvent(DialogConfirmationEvent e) {
        closeAndRefresh();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked on every creation of the fragment, recreation included.
        AnalyticsTracker.trackState(IfsAppState.TRACK_PIN_PROMPT);
        // The title is set only when the activity is an ActionBarListener and arguments exist; a
        // missing POST_LOGIN_CONDITION_TYPE entry passes null to FeatureFlags2.getActionBarTitle.
        if (getActivity() instanceof ActionBarListener) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                PostLoginCondition.PostLoginConditionType postLoginConditionType = (PostLoginCondition.PostLoginConditionType) bundle.getSerializable("POST_LOGIN_CONDITION_TYPE");
                ((ActionBarListener) getActivity()).setActionBarTitle(FeatureFlags2.getActionBarTitle(postLoginConditionType));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.pin_prompt_webview_fragment_layout, container, false);
        return this.rootView;
    }

    @Override
    public void onPause() {
        // Called before super.onPause, matching the call made before super.onResume in onResume.
        Utils.getCachedInstance().l(this);
        super.onPause();
    }

    /**
     * Rejecting the dialog does nothing, leaving the user on the page.
     */
    @h_2
    public void onRejectionEvent(DialogRejectionEvent e) {
    }

    @Override
    public void onResume() {
        Utils.getCachedInstance().j(this);
        super.onResume();
    }

    /**
     * Maps the text to a code, then acts on two outcomes: "success" gives 0, tracks success and
     * reports PIN as HANDLED, while "failure", "stop", "timeout" (1 to 3) and any other text (-1)
     * all track a failure and show the error layout. Matching is case-sensitive, so "Success"
     * counts as unknown.
     */
    public final void handleStatus(String status) {
        int result;
        switch (status) {
            case "success":
                result = 0;
                break;
            case "failure":
                result = 1;
                break;
            case "stop":
                result = 2;
                break;
            case "timeout":
                result = 3;
                break;
            default:
                result = -1;
                break;
        }
        switch (result) {
            default:
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
                showErrorLayout();
                break;
            case 0:
                AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_SUCCESS);
                // When the activity is not a PostLoginConditionListener, success is only tracked
                // and the web view stays shown.
                if (getActivity() instanceof PostLoginConditionListener)
                    ((PostLoginConditionListener) getActivity()).onPostLoginConditionChanged(PostLoginCondition.PostLoginConditionType.PIN, PostLoginCondition.PostLoginConditionStatus.HANDLED);
                break;
        }
    }

    public final void setupWebView() {
        this.webView = (WebView) findViewById(R.id.pin_prompt_web_view);
        this.webView.setScrollBarStyle(33554432);
        this.webView.setScrollbarFadingEnabled(true);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled and form data is not saved; the custom client handles navigation,
        // errors and progress, and a default chrome client handles the rest.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        this.webView.setWebViewClient(new PinPromptWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.logoutButton = (Button) findViewById(R.id.sso_logout_button);
        this.logoutButton.setOnClickListener(this.logoutClickListener);
        // Found here before any page loads, so showErrorLayout can switch to it from the client
        // callbacks.
        this.errorView = (LinearLayout) findViewById(R.id.pin_prompt_error_view);
    }

    public final void loadSsoUrl() {
        URL url = FeatureFlags2.getRemedyUrl(ProfileStatus.ProfileStatusType.HOST, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        // If the URL fails the check, nothing loads and the web view stays blank with no error
        // layout shown.
        if (Utils.isValidUrl(url))
            this.webView.loadUrl(url.toString(), ApiHeaders.getSsoHeaders());
    }

    public final void closeAndRefresh() {
        // Ends the session before closing the screen; the false argument is passed as given.
        finishSession(false);
        closeScreen();
    }

    public final void showErrorLayout() {
        // Any open dialog is dismissed before the web view is hidden and the error view shown.
        dismissDialog();
        this.webView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    public void confirmStartOver() {
        // Builds a cancelable alert whose confirm and cancel carry the events handled by
        // onConfirmationEvent and onRejectionEvent; each call shows a new dialog tagged with this
        // class name.
        DialogFragment dialog = AlertDialogFragment.newInstance(Utils.getStringResource(R.string.AlertTitle_Are_you),
                Utils.getStringResource(R.string.mfa_start_over_msg),
                Utils.getStringResource(R.string.mfa_start_over), new DialogConfirmationEvent(),
                Utils.getStringResource(R.string.ActionSheetButton_Cancel), new DialogRejectionEvent());
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), getClass().getName());
    }

    public class PinPromptWebViewClient
            extends WebViewClient {
        public PinPromptWebViewClient() {
        }

        // Handles the page's result callbacks sent as "cma://?response=..." or "https://cma/?reason=..."
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cma://?")) {
                String[] fields = url.substring(7).split("=");
                if ("response".equals(fields[0])) {
                    handleStatus(fields[1]);
                } else {
                    showErrorLayout();
                }
                // Returning true stops the WebView from loading the result URL itself.
                return true;
            }
            if (url.startsWith("https://cma/?")) {
                String[] fields = url.substring(13).split("=");
                if ("reason".equals(fields[0])) {
                    handleStatus(fields[1]);
                } else {
                    showErrorLayout();
                }
                return true;
            }
            // Any other URL loads in the WebView as usual.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error shows an alert whose OK dismisses it and closes the screen;
            // the failure is tracked at once, before the user answers.
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PinPromptWebViewFragment.this.closeAndRefresh();
                }
            };
            AlertDialogUtils.showAlert(PinPromptWebViewFragment.this.getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, okListener);
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the description and code, tracks a failure and swaps to the error layout.
            Utils.logDebug("UpdatePinWebViewFrag", "onReceivedError => " + description + "\nErrorCode => " + errorCode);
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
            showErrorLayout();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows progress under the same id that onPageFinished hides, pairing each page start
            // with its finish.
            showProgress(102);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress(102);
        }
    }
}
