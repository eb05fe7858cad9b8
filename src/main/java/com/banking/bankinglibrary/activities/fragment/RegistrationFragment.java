/*
 * Shows a registration web page in a WebView and turns in-app links from that page into native
 * actions: starting a login with credentials, or opening the login, location or more-options
 * screens. A login from the page stores the normalized username and password in fields, shows a
 * loader and passes an auth token object to the base class. The overridden base-class callbacks
 * onSessionTimeout and handleErrorMessage later read those fields to choose between MFA screens
 * and continuing the login. Phone, mail and geo links go to helpers, and the call-permission
 * result resumes a pending dial through the shared phoneNumber field.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.mfa.MfaUtilsKt;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AuthenticationUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.UserIdFormatter;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;

import app.session2.AppSession;
import config.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The fields phoneNumber, username, password and saveCredentials are state shared between the
 * WebView client's callbacks and the login callbacks of this fragment instance.
 */
public class RegistrationFragment extends BaseLoginFragment {

    public WebView webView;
    /**
     * Kept so that onDestroy can cancel the timeouts its handler has posted.
     */
    private RegistrationWebViewClient registrationWebViewClient;
    /**
     * Number from the last tel: link, kept across the permission request so
     * onRequestPermissionsResult can dial it.
     */
    public String phoneNumber;
    public String username;
    public String password;
    /**
     * Set by initiateLoginForMFA2; onSessionTimeout reads it to decide whether the formatted
     * username and the password go to the login service as extras.
     */
    public boolean saveCredentials;

    @Override
    public void onSessionTimeout() {
        // Index 1025 saves the credentials and returns on both outcomes, so it reaches the login
        // service below only after a SecurityException; 1028 goes straight to the login service;
        // any other index does nothing.
        switch (AppSession.getInstance().getAccountIndex()) {
            case 1025:
                try {
                    if (AuthenticationUtils.saveAuthenticatedCredentials(getIntent(), username, password)) {
                        handleMfaResponse();
                        return;
                    } else {
                        showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                        return;
                    }
                } catch (SecurityException se) {
                    Utils.logDebug("RegistrationFragment", "SecurityException in onPostRequest(): " + se.getMessage());
                }
                break;
            case 1028:
                break;
            default:
                return;
        }
        // Extras are added only when a prior initiateLoginForMFA2 call set saveCredentials.
        Intent locationIntent = new Intent();
        if (saveCredentials) {
            locationIntent.putExtra("username", UserIdFormatter.format(username));
            locationIntent.putExtra("password", password);
        }
        startLoginService(locationIntent);
    }

    public final void doLogin2(final String username, final String password) {
        try {
            // Uses the same loader id as the WebView client, so a page finish or a later error can
            // hide this loader too.
            showLoading(102);
            // The normalized form is kept so later callbacks reuse it; both fields stay set until
            // handleMfaResponse clears them.
            this.username = UserIdFormatter.normalize(username);
            this.password = password;
            handleInfoObjLoading(AuthenticationUtils.createAuthTokenInfo(context, getIntent(), this.username, this.password));
        } catch (SecurityException se) {
            Utils.logDebug("RegistrationFragment", "SecurityException in doLogin(): " + se.getMessage());
            hideLoading(102);
            showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
    }

    public final void handleMfaResponse() {
        // MFA type and status come from the session's MFA container and are compared ignoring
        // case.
        MFADataContainer mfaDataContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        String mfaType = mfaDataContainer.getMFAType();
        // Secondary authentication remembers the device and then either routes to an MFA screen or
        // continues the login; any other type re-enters the login through initiateLoginForMFA2
        // without saving credentials.
        if (mfaType.equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            SharedPrefs.putBoolean("rememberDevice", true);
            String mfaStatusCode = mfaDataContainer.getMFAStatus();
            if (mfaStatusCode.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissDialog();
                Intent confirmIDIntent;
                // With OTP MFA enabled, the add-option controller is used when no contact details
                // exist, else the options controller; otherwise the confirm-id screen is used when
                // the display number list is non-empty, and the add-channel screen when it is null
                // or empty.
                if (ConfigManager.getConfiguration(FISpecificConfiguration.class).isOtpMfaEnabled()) {
                    if (MfaUtilsKt.hasNoContactDetails()) {
                        confirmIDIntent = new Intent(context, MFAAddOptionController.class);
                    } else {
                        confirmIDIntent = new Intent(context, MFAOptionsController.class);
                    }
                } else {
                    List<String> displayNumbers = mfaDataContainer.getDisplayNumberList();
                    if (displayNumbers != null && !displayNumbers.isEmpty())
                        confirmIDIntent = new Intent(context, MFAConfirmIdActivity.class);
                    else
                        confirmIDIntent = new Intent(context, MFAAddChannelActivity.class);
                }
                launchActivity(confirmIDIntent, false);
                // After the MFA screen starts, the password is dropped, the session timer switches
                // to the MFA timeout and the fragment is marked as pre-login.
                password = null;
                clearMfaState();
                setPreLogin(true);
            } else if (mfaStatusCode.equalsIgnoreCase("ACCEPTED") || mfaStatusCode.equalsIgnoreCase("OK")) {
                startLoginFlow();
            }
        } else {
            initiateLoginForMFA2(username, password, false);
        }
        // clear the credentials once the MFA status is determined
        username = null;
        password = null;
    }

    /**
     * Applies the MFA session timeout, resets the recorded times and then schedules the next
     * check, so that check runs against the new timeout and fresh times.
     */
    public final void clearMfaState() {
        appSettings.setSessionTimeoutMs(SessionTimer.MFA_SESSION_TIMEOUT_MS);
        appSettings.resetTimes();
        appSettings.scheduleCheck();
    }

    /**
     * A user who is already authenticated goes straight to the login service. Otherwise the
     * credentials are saved and a ClientCredentialInfoObj goes to handleInfoObj, carrying username
     * and password only when saveCredentials is true. A failed save shows a backend error, while a
     * SecurityException is only logged.
     */
    public final void initiateLoginForMFA2(String username, String password, boolean saveCredentials) {
        // Stored so that a later onSessionTimeout applies the same choice.
        this.saveCredentials = saveCredentials;
        try {
            if (AuthenticationUtils.isUserAuthenticated(username, password)) {
                Intent locationIntent = new Intent();
                if (saveCredentials) {
                    locationIntent.putExtra("username", UserIdFormatter.format(username));
                    locationIntent.putExtra("password", password);
                }
                startLoginService(locationIntent);
            } else {
                if (AuthenticationUtils.saveAuthenticatedCredentials(getIntent(), username, password)) {
                    ClientCredentialInfoObj credentialInfoObjObject = new ClientCredentialInfoObj();
                    if (saveCredentials) {
                        credentialInfoObjObject.setUserName(UserIdFormatter.format(username));
                        credentialInfoObjObject.setPassword(password);
                    }
                    handleInfoObj(credentialInfoObjObject, true);
                } else {
                    showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
            }
        } catch (SecurityException se) {
            Utils.logDebug("RegistrationFragment", "SecurityException in initiateLoginForMFA(): " + se.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapped inflater inflates the layout, and the view is kept in the base-class
        // rootView field.
        inflater = wrapInflater(inflater);
        rootView = inflater.inflate(R.layout.registration_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void handleErrorMessage(Message m) {
        int nAction = m.arg1;
        int returnIndex = m.arg2;
        // Only for account index 1025 and action 2008, an error whose trimmed code matches the
        // no-MFA error string, ignoring case, continues the login with saveCredentials true. Every
        // other message goes to the base handler.
        if (AppSession.getInstance().getAccountIndex() == 1025) {
            if (nAction == 2008) {
                ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(returnIndex);
                if (errorDataContainer != null
                        && errorDataContainer.getErrorCode() != null
                        && errorDataContainer.getErrorCode().trim().equalsIgnoreCase(Utils.getStringResource(R.string.errorcode_nomfa))) {
                    initiateLoginForMFA2(username, password, true);
                    return;
                }
            }
        }
        super.handleErrorMessage(m);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done after super.onActivityCreated, once the fragment's view hierarchy exists.
        webView = (WebView) findViewById(R.id.registration_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        final WebSettings settings = webView.getSettings();
        // disable zooming
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // The page runs with JavaScript enabled; its navigations pass through
        // RegistrationWebViewClient.shouldOverrideUrlLoading.
        settings.setJavaScriptEnabled(true);

        // disable saving passwords
        settings.setSavePassword(false);
        registrationWebViewClient = new RegistrationWebViewClient();
        webView.setWebViewClient(registrationWebViewClient);
        WebChromeClient wcc = new WebChromeClient();
        webView.setWebChromeClient(wcc);
        // The configured registration URL is the default; each login page link named
        // registerLinkLabel replaces it, so with duplicates the last one wins.
        String registrationUrl = ConfigManager.getConfiguration(FISpecificConfiguration.class).getMobileRegistration().getUrl();
        final LoginPageConfiguration loginPageConfiguration = ConfigManager.getConfiguration(LoginPageConfiguration.class);
        if (loginPageConfiguration != null) {
            final List<PageLink> pageLinks = loginPageConfiguration.getLoginPageLinks();
            for (PageLink link : pageLinks) {
                if ("registerLinkLabel".equals(link.getPropertyName())) {
                    registrationUrl = link.getLink();
                }
            }
        }
        // A null or empty URL loads nothing. Otherwise two query parameters are appended: a URL
        // with no query gains ?source=android&locale=en when the supported locale's language is
        // en.
        if (!TextUtils.isEmpty(registrationUrl)) {
            Uri.Builder uriBuilder = Uri.parse(registrationUrl).buildUpon();
            uriBuilder.appendQueryParameter("source", "android");
            uriBuilder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            webView.loadUrl(uriBuilder.toString());
        }
    }

    @SuppressLint("HandlerLeak")
    public class RegistrationWebViewClient extends WebViewClient {
        public boolean loading = false;
        public final Handler handler = new Handler();

        @Override
        public void onPageFinished(WebView view, String url) {
            // In-app link URLs are skipped so they never toggle the loader or the flag.
            if (!url.startsWith("intuitapp://")) {
                loading = false;
                hideLoading(102);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.startsWith("intuitapp://")) {
                showLoading(102);
                loading = true;
                // 60000 ms is 60 seconds, posted once for each page start that is not an in-app
                // link.
                handler.postDelayed(this::onLoadTimeout, 60000L);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only failures of in-app link URLs show their description in a dialog; other load
            // errors show nothing here.
            if (failingUrl.startsWith("intuitapp://")) {
                showError(description, R.string.Dialog_Error_Msg_Title);
            }
        }

        /**
         * With no finish since the last start, it hides the loader, stops the load and shows the
         * registration timeout error.
         */
        private void onLoadTimeout() {
            if (loading) {
                hideLoading(102);
                webView.stopLoading();
                showErrorById(R.string.AlertMessage_RegistrationTimeout, R.string.Dialog_Error_Msg_Title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // app links may carry credentials, so only their scheme is logged
            Utils.logDebug("RegistrationFragment", "shouldOverrideUrlLoading " + (url.startsWith("intuitapp://") ? "intuitapp://" : url));
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            if (url.startsWith("intuitapp://")) {
                // 12 is the length of the in-app link prefix. For a link ending in
                // showMFA/alice/pa%20ss, action becomes showMFA and param becomes alice/pa%20ss; a
                // link without a slash uses the whole rest as both.
                String action = url.substring(12);
                String param = action;
                if (action.contains("/")) {
                    int index = action.indexOf("/");
                    action = action.substring(0, index);
                    param = param.substring(index + 1);
                }

                switch (action) {
                    case "showMFA":
                        try {
                            // String[] params with [0]/ID and [1]/password
                            String[] params = param.split("/");
                            if (params.length > 1) {
                                params[1] = URLDecoder.decode(params[1], StandardCharsets.UTF_8.name());
                                doLogin2(params[0], params[1]);
                            }
                        } catch (UnsupportedEncodingException e) {
                            Utils.logDebug("RegistrationFragment", "Parameter contained characters not encodable in UTF-8");
                        }
                        break;
                    // Each navigation case starts its activity and then finishes the host; unknown
                    // actions are ignored, yet every in-app link is still consumed by returning
                    // true.
                    case "showLogin":
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        finishHost();
                        break;
                    case "showATM":
                        Intent locationIntent = new Intent(context, LocationActivity.class);
                        startActivity(locationIntent);
                        finishHost();
                        break;
                    case "showContact":
                        Intent contactUsIntent = new Intent(context, MoreOptionsActivity.class);
                        startActivity(contactUsIntent);
                        finishHost();
                        break;
                    default:
                        break;

                }
                return true;
            } else {
                // With the tel: prefix removed, the number is dialed directly unless the call
                // permission is denied and no request is pending, in which case permission is
                // requested with code 5. The link is consumed even when calling is unavailable.
                if (url.startsWith("tel:")) {
                    if (ActivityUtils.isCallAvailable()) {
                        String trimmed = url.replace("tel:", "");
                        phoneNumber = Uri.parse(trimmed).toString();
                        if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                            PermissionUtils.requestPermissionFromFragment(RegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
                        } else {
                            Utils.dialPhoneNumber(phoneNumber);
                        }
                    }
                    return true;
                } else if ("mailto".equalsIgnoreCase(scheme)) {
                    Utils.sendEmail(url, getActivity());
                    return true;
                } else if ("geo".equalsIgnoreCase(scheme)) {
                    Utils.openUri(uri, getActivity());
                    return true;
                }
            }
            // Any other URL is left for the WebView to load itself.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout checks are removed so onLoadTimeout never touches the destroyed WebView.
        registrationWebViewClient.handler.removeCallbacksAndMessages(null);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        switch (requestCode) {
            // Code 5 matches the request made for tel: links. The pending flag is cleared first,
            // then the stored phoneNumber is dialed only if every permission was granted;
            // otherwise a settings dialog explains the denial.
            case 5:
                PermissionUtils.setPermissionRequestPending(false);
                if (PermissionUtils.allGranted(results)) {
                    Utils.dialPhoneNumber(phoneNumber);
                } else {
                    PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                }
                break;
        }
    }
}
