/*
 * Shows a web page where the user settles a post-login condition (email, login ID or TCPA
 * disclosure), chosen by the condition type passed in the fragment arguments. onCreate reads that
 * type and tracks the matching screen state. onActivityCreated wires the WebView and loads the
 * single sign-on URL for that type with the SSO headers. The page reports its outcome by
 * navigating to a cma callback address, which the web client intercepts. The query is split into
 * parameters and sent either to success handling, which tracks analytics, may store a new username
 * and notifies a PostLoginListener activity, or to the error view. Back, the back key and the
 * logout button all open a Start Over dialog whose confirmation closes the fragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import am.h_2;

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
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.FeatureFlags2;
import com.banking.bankinglibrary.utils.UserIdFormatter;
import com.banking.bankinglibrary.utils.Utils;

import app.credentials.CredentialKeysKt;

import listeners.ActionBarListener;
import listeners.PostLoginListener;

import tracking.AnalyticsTrackerWrapper;

import java.net.URL;
import java.util.Arrays;
import java.util.Optional;

public class EmailPromptFragment extends BaseBankingFragment {
    public LinearLayout errorView;
    public PostLoginCondition.PostLoginConditionType conditionType;
    public WebView webView;
    public Button logoutButton;
    /**
     * Query-parameter name searched for in the success callback of a login ID update;
     * saveUpdatedUsername expects it to be followed by "=" and the value.
     */
    public final String updatedUsernameKey = "updatedUsername";
    public static final String FRAGMENT_TAG = "z5";

    /**
     * Drives the loading indicator from page events and turns the page's callback addresses into
     * result handling instead of navigation.
     */
    public class EmailPromptWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Uses the same id as the hideLoading call in onPageFinished, so the indicator shown
            // when a page starts is the one hidden when it finishes.
            showLoading(102);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cma://?")) {
                handleResultParams(url, "cma://?");
                return true;
            } else if (url.startsWith("https://cma/?")) {
                handleResultParams(url, "https://cma/?");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // On a certificate error the user sees an alert whose button dismisses it and closes
            // the fragment through closeFragment. The failure is tracked as an email prompt update
            // failure whatever the condition type.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    closeFragment();
                }
            };
            AlertDialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_SSOCertError,
                    listener);
            AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
        }
    }

    /**
     * Used as a stream filter in saveUpdatedUsername; a parameter matches if the key appears
     * anywhere in it, not only at its start.
     */
    private boolean containsUpdatedUsername(String str) {
        return str.contains(updatedUsernameKey);
    }

    /**
     * Reached from each failing outcome of the callback handling; the WebView is hidden rather
     * than cleared, so its page is kept but not visible.
     */
    public final void showErrorView() {
        dismissDialog();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStartOverDialog();
        }
    };

    /**
     * Cancelable confirmation dialog whose confirm and reject buttons carry a
     * DialogConfirmationEvent and a DialogRejectionEvent. These arrive in onConfirmationEvent,
     * which closes the fragment, and onRejectionEvent, which does nothing. The dialog is tagged
     * with the class name in the fragment manager.
     */
    public void showStartOverDialog() {
        DialogFragment alertDialog = AlertDialogFragment.newInstance(
                Utils.getStringResource(R.string.AlertTitle_Are_you),
                Utils.getStringResource(R.string.mfa_start_over_msg),
                Utils.getStringResource(R.string.mfa_start_over),
                new DialogConfirmationEvent(),
                Utils.getStringResource(R.string.ActionSheetButton_Cancel),
                new DialogRejectionEvent());
        alertDialog.setCancelable(true);
        alertDialog.show(getFragmentManager(), this.getClass().getName());
    }

    @Override
    public boolean onBackPressed() {
        showStartOverDialog();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same handling as onBackPressed for the hardware back key; any other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        // setupWebView must run before loadSsoUrl, because loading uses the webView field that
        // setupWebView assigns; both run here because the views exist only after onCreateView has
        // inflated the layout.
        super.onActivityCreated(savedInstance);
        setupWebView();
        loadSsoUrl();
    }

    /**
     * This method is called when the user presses positive button in the Start Over dialog.
     */
    @h_2
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        closeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set title according to condition type
        if (getActivity() instanceof ActionBarListener) {
            Bundle bundle = getArguments();

            if (bundle != null) {
                conditionType = (PostLoginCondition.PostLoginConditionType) bundle.getSerializable("POST_LOGIN_CONDITION_TYPE");

                String title = FeatureFlags2.getConditionTitle(conditionType);

                ((ActionBarListener) getActivity()).setActionBarTitle(title);
            }
        }

        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL)
        {
            AnalyticsTrackerWrapper.trackState(IfsAppState.TRACK_EMAIL_PROMPT);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA)
        {
            AnalyticsTrackerWrapper.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID)
        {
            AnalyticsTrackerWrapper.trackState(IfsAppState.TRACK_LOGIN_ID_PROMPT_LAUNCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are not bound here; setupWebView looks them up in this root later, in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.email_prompt_webview_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        // Registration with the shared instance is held only between onResume and onPause, so the
        // @h_2 handlers receive dialog events only while the fragment is resumed.
        Utils.getCachedInstance().unregister(this);
        super.onPause();
    }

    /**
     * This method is called when the user presses negative button in the Start Over dialog.
     */
    @h_2
    public void onRejectionEvent(DialogRejectionEvent event) {
        //do nothing
    }

    @Override
    public void onResume() {
        Utils.getCachedInstance().register(this);
        super.onResume();
    }

    public final void handleResultParams(String urlStr, String prefixStr) {
        handleResultCode(urlStr.substring(prefixStr.length()).split("&"));
    }

    public final URL buildSsoUrl()
    {
        URL url = null;

        // Every type other than EMAIL or LOGINID, including a null conditionType, asks for the
        // TCPA URL; all three use the standalone SSO remedy.
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL)
        {
            url = FeatureFlags2.getSsoUrl(ProfileStatus.ProfileStatusType.EMAIL, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID)
        {
            url = FeatureFlags2.getSsoUrl(ProfileStatus.ProfileStatusType.LOGINID, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        }
        else
        {
            url = FeatureFlags2.getSsoUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        }

        return url;
    }

    public final void handleResultCode(String[] queryStrElems) {
        // Only the first parameter decides the outcome, and it must be named "response" or
        // "reason" and have a value. Example: ["response=success","action=accepted"] goes to
        // handleSuccessResult with the whole array. "reason=stopped", "timeout" or "failure"
        // tracks the type's failure event and shows the error view, and any other value shows the
        // error view without tracking. A first parameter with another name or no value leaves the
        // page as it is.
        if (queryStrElems.length > 0) {
            String[] codeVal = queryStrElems[0].split("=");

            if (codeVal.length > 0) {
                String paramName = codeVal[0];
                if (("response".equals(paramName) || "reason".equals(paramName)) && codeVal.length > 1) {
                    String paramVal = codeVal[1];
                    switch (paramVal) {
                        case "success":
                            handleSuccessResult(queryStrElems);
                            break;
                        case "stopped":
                        case "timeout":
                        case "failure":
                            if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL)
                            {
                                AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
                            }
                            else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA)
                            {
                                AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_FAILURE);
                            }
                            else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID)
                            {
                                AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE);
                            }
                            showErrorView();
                            break;
                        default:
                            showErrorView();
                            break;
                    }
                }
            }
        } else {
            showErrorView();
        }
    }

    public final void handleSuccessResult(String[] queryStrElems) {
        // Success handling depends on the type: LOGINID also stores the new username, and TCPA
        // reads the second parameter, where "action=accepted" or "action=declined" picks the event
        // and any other action is not tracked.
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL)
        {
            AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_SUCCESS);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID)
        {
            AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS);

            saveUpdatedUsername(queryStrElems);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA)
        {
            if (queryStrElems.length > 1) {
                String[] actionVal = queryStrElems[1].split("=");

                if (actionVal.length > 0) {
                    String actionParamName = actionVal[0];

                    if ("action".equals(actionParamName) && actionVal.length > 1) {
                        String tcpaActionVal = actionVal[1];

                        if ("accepted".equals(tcpaActionVal)) {
                            AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                        } else if ("declined".equals(tcpaActionVal)) {
                            AnalyticsTrackerWrapper.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_DECLINED);
                        }
                    }
                }
            } else {
                // A TCPA success without a second parameter shows the error view; the activity is
                // still notified below.
                showErrorView();
            }
        }

        // Notify the Activity after the process is handled.
        if (getActivity() instanceof PostLoginListener) {
            PostLoginListener listener = (PostLoginListener) getActivity();
            listener.onPostLoginConditionHandled(conditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    public final void setupWebView() {
        // Looks the views up in the layout inflated by onCreateView, so it cannot run before that.
        // The WebViewClient set here is what intercepts the callback addresses and drives loading.
        webView = (WebView) findViewById(R.id.email_prompt_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        webView.setWebViewClient(new EmailPromptWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        logoutButton = (Button) findViewById(R.id.sso_logout_button);
        logoutButton.setOnClickListener(logoutClickListener);
        errorView = (LinearLayout) findViewById(R.id.email_prompt_error_view);
    }

    public final void loadSsoUrl() {
        URL url = buildSsoUrl();

        // When Utils.isValidUrl rejects the built URL, nothing is loaded and the WebView stays
        // empty.
        if (Utils.isValidUrl(url)) {
            webView.loadUrl(url.toString(), ApiHeaders.getSsoHeaders());
        }
    }

    public final void closeFragment() {
        // Shared by the certificate-error alert and the Start Over confirmation; the session is
        // finished before the fragment is removed.
        finishSession(false);
        removeFragment();
    }

    public final void saveUpdatedUsername(String[] params)
    {
        // Takes the first parameter containing updatedUsername and drops its first 16 characters,
        // the length of "updatedUsername=". Example: "updatedUsername=jdoe" stores "jdoe". With no
        // such parameter, or one of 16 characters or fewer, an empty string is stored under the
        // username key.
        Optional<String> opt = Arrays.stream(params).filter(this::containsUpdatedUsername).findFirst();
        String usernameParam = opt.orElse("");

        String usernameValue;

        if (usernameParam.length() > 15) {
            usernameValue = usernameParam.substring(16);
        } else {
            usernameValue = "";
        }

        UserIdFormatter.storeValue(CredentialKeysKt.getUsernameKey(), usernameValue);
    }
}
