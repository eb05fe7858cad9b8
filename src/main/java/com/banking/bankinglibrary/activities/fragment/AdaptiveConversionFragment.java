package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.mfa.MfaUtilsKt;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.AppIdentity;
import com.banking.bankinglibrary.utils.AuthenticationUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.UserIdFormatter;
import com.banking.bankinglibrary.utils.Utils;

import config.ConfigManager;
import app.credentials.CredentialKeysKt;
import app.session2.AppSession;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class AdaptiveConversionFragment extends BaseLoginFragment {
    /**
     * Plain (unencoded) values: set in loadConversionPage, replaced in processConversion, and set
     * to null at the end of continueToMfa.
     */
    public String userId = "";
    public String password = "";
    public WebView webView;
    public String ssoUrl = "";
    /**
     * Kept between the tel: link and onRequestPermissionsResult so the number can still be dialled
     * once the permission is granted.
     */
    public String pendingPhoneNumber;

    /**
     * Holds no state of its own; it reads and writes the outer fragment's fields.
     */
    public class SsoWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are always consumed, even when calls cannot be placed, so the WebView
            // never tries to load them as pages.
            if (url.startsWith("tel:")) {
                if (ActivityUtils.canPlaceCalls()) {
                    pendingPhoneNumber = Uri.parse(url).toString();
                    // Asks for CALL_PHONE only when no request is already pending and the
                    // permission is denied; request code 5 must match the check in
                    // onRequestPermissionsResult. Otherwise the number is dialled at once.
                    if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionUtils.requestPermissionFromFragment(AdaptiveConversionFragment.this, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.dialPhoneNumber(pendingPhoneNumber);
                    }
                }
                return true;
            } else if (url.startsWith("cma://usp-adaptive-conversion/")) {
                String params = url.substring(30);

                if (params.startsWith("success")) {
                    // Skips "success" plus one separator character, e.g. "success?alice&" becomes
                    // "alice&".
                    params = params.substring(8);
                    try {
                        // The -1 limit keeps a trailing empty segment, so "alice&" splits into
                        // ["alice", ""]; an empty second part means the page sent no password, so
                        // the one posted earlier is reused.
                        String[] userPass = params.split("&", -1);
                        if (userPass[1].length() == 0) {
                            userPass[0] = URLDecoder.decode(userPass[0], "UTF-8");
                            userPass[1] = password;
                        } else {
                            userPass[0] = URLDecoder.decode(userPass[0], "UTF-8");
                            userPass[1] = URLDecoder.decode(userPass[1], "UTF-8");
                        }
                        processConversion(userPass[0], userPass[1]);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (params.equalsIgnoreCase("timeout")) {
                    // On timeout, handleTimeout runs before logout.
                    handleTimeout();
                    logout();
                }
                return true;
            } else if (url.startsWith(
                    "https://usp-adaptive-conversion/")) {
                String params = url.substring(32);
                if (params.equalsIgnoreCase("passThrough")) {
                    // Sends the fields as set by loadConversionPage.
                    processConversion(userId, password);
                }
                // Always consumed, so this pseudo-host is never actually requested over the
                // network, whatever the params are.
                return true;
            }

            // Any other URL loads normally in the WebView.
            return false;
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            Utils.logDebug("AdaptiveConversion", "onPageStarted " + url);
            // Uses the same dialog id, 102, that onPageFinished dismisses.
            showLoadingDialog(102);
            String cookie = CookieManager.getInstance().getCookie(url);
            Utils.logDebug("AdaptiveConversion", "Cookie present: " + (cookie != null)); // Can be
            // null
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushes the page's cookies to persistent storage.
            CookieSyncManager.getInstance().sync();
            Utils.logDebug("AdaptiveConversion", "onPageFinished " + url);
            dismissLoadingDialog(102);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            // The handler is never told to proceed, so the page does not load; OK returns to
            // LoginActivity and finishes the host activity.
            DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finishActivity();
                }
            };
            AlertDialogUtils.showAlert(getActivity(),
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_SSOCertError, onOkClick);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from a container are applied.
        rootView = wrapInflater(inflater).inflate(R.layout.adaptive_conversion_layout, null);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout actionBar = (RelativeLayout) findView(R.id.sso_browser_action_bar);
        if (actionBar != null && getHostActivity() != null) {
            actionBar.setBackgroundColor(BrandingColors.getActionBarColor());
        }

        // setupWebView must run first, because loadConversionPage uses the webView it assigns.
        setupWebView();
        loadConversionPage(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // Must get a reference to the View before interacting with it
        webView = (WebView) findView(R.id.sso_browser);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Keeps the WebView from offering to store passwords typed into the page.
        webSettings.setSavePassword(false);


        WebViewClient client = new SsoWebViewClient();
        webView.setWebViewClient(client);

        // Hidden until loadConversionPage posts the form or restores saved state.
        webView.setVisibility(View.GONE);
    }

    /**
     * With saved state, restores the WebView's history and shows it only if the restore returned
     * non-null. Otherwise it builds and posts the form. handleErrorMessage calls this with null to
     * post again.
     */
    public final void loadConversionPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (webView.restoreState(savedInstanceState) != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            URL new_url = Utils.getAdaptiveConversionUrl();
            if (new_url != null)
                ssoUrl = new_url.toString();

            Utils.logDebug("AdaptiveConversion", "Adaptive Conversion Url :  "
                    + ssoUrl);

            // An empty or null URL posts nothing, and the WebView stays hidden.
            if (!TextUtils.isEmpty(ssoUrl)) {
                // Replaces the client installed by setupWebView with a fresh instance.
                webView.setWebViewClient(new SsoWebViewClient());
                userId = UserIdFormatter.decode(AppSession.getInstance().getCustomerNumber());
                password = UserIdFormatter.decode(AppSession.getInstance().getDeviceFingerprint());

                try {
                    // Only the form body holds the URL-encoded values, e.g. "a@b c" becomes
                    // "a%40b+c"; the fields keep the plain ones.
                    String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                    String encodedPassword = URLEncoder.encode(password, "UTF-8");

                    // Example body:
                    // "userid=a%40b+c&password=...&appId=...&overrideLanguage=French" when the
                    // supported locale's language is French, since getDisplayLanguage(Locale.US)
                    // gives the English name.
                    byte[] data = ("userid=" + encodedUserId
                                    + "&password=" + encodedPassword
                                    + "&appId=" + AppIdentity.getAppName()
                                    + "&overrideLanguage=" + Utils.getSupportedLocale().getDisplayLanguage(Locale.US)).getBytes("UTF-8");

                    // postUrl sends the body as an HTTP POST to ssoUrl.
                    webView.postUrl(ssoUrl, data);
                    webView.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's state so loadConversionPage can restore it after recreation.
        webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity and consumes the key, without finishing the host activity;
        // other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSessionTimeout() {
        // Does nothing unless the session's account index is 1025.
        if (AppSession.getInstance().getAccountIndex() == 1025) {
            try {
                // A false result shows an error and skips the MFA step.
                if (!AuthenticationUtils.saveAuthenticatedCredentials(getIntent(), userId, password)) {
                    showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                    return;
                }
                continueToMfa();
            } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            }
        }
    }

    /**
     * Shows loading dialog 102 and dismisses it only if a security exception is caught here. On
     * success the auth token info goes to the base class's handleInfoObjLoading.
     */
    public final void processConversion(String rawUserId, String rawPassword) {
        try {
            showLoadingDialog(102);
            if (AppSession.getInstance().shouldClearKeys()) {
                // The raw, unformatted id is saved only when the session reports that keys should
                // be cleared.
                UserIdFormatter.save(CredentialKeysKt.getUsernameKey(), rawUserId);
            }
            // From here userId holds the formatted id; the password is stored unchanged.
            userId = UserIdFormatter.format(rawUserId);
            password = rawPassword;

            handleInfoObjLoading(AuthenticationUtils.createAuthTokenInfo(context, getIntent(), userId, password));
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            dismissLoadingDialog(102);
            showErrorById(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
    }

    public final void continueToMfa() {
        // MFA requirement
        MFADataContainer mfaContainer = (MFADataContainer) AppSession.getInstance()
                .getDataContainer(MFADataContainer.class
                        .getName());

        // Anything other than a SECONDARY_AUTHENTICATION type skips all navigation, and only the
        // fields are cleared.
        if (mfaContainer.getMFAType().equalsIgnoreCase(
                "SECONDARY_AUTHENTICATION")) {
            // Sets rememberDevice for every secondary-authentication result, whatever the status.
            SharedPrefs.putBoolean("rememberDevice", true);

            String mfaStatus = mfaContainer.getMFAStatus();
            if (mfaStatus
                    .equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {

                dismissDialog();

                // Three possible navigations here for new legacy logins for new MFA
                // users, once complete they all meet at the same place for attempting the
                // actual login.
                FISpecificConfiguration config = ConfigManager.getConfig(FISpecificConfiguration.class);
                // With OTP MFA enabled, a user with no contact details goes to add one; otherwise
                // the options menu opens.
                if (config.isOtpMfaEnabled()) {
                    if (MfaUtilsKt.hasNoContactDetails()) {
                        // 1. If has no existing contact information, go straight to adding a contact.
                        Intent addPhoneIntent = new Intent(context, MFAAddOptionController.class);
                        launchActivity(addPhoneIntent, true);
                    } else {
                        // 2. Main OTP option selection menu.
                        Intent addPhoneIntent = new Intent(context, MFAOptionsController.class);
                        launchActivity(addPhoneIntent, false);
                    }
                } else {
                    // 3. Legacy MFA option selection if OTP is not available.
                    List<String> displayNumberList = mfaContainer.getDisplayNumberList();
                    // A null or empty display number list leads to adding a channel; otherwise the
                    // user confirms an existing one.
                    if (displayNumberList == null || displayNumberList.isEmpty()) {
                        Intent intent1 = new Intent(context,
                                MFAAddChannelActivity.class);
                        launchActivity(intent1, true);
                    } else {
                        Intent intent1 = new Intent(context,
                                MFAConfirmIdActivity.class);
                        launchActivity(intent1, false);
                    }
                }
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED")
                    || mfaStatus.equalsIgnoreCase("OK")) {
                startLoginFlow();
            }
        }
        // Runs on every path through this method, so the credentials are no longer held after MFA
        // routing.
        userId = null;
        password = null;
    }

    /**
     * Logs out before opening LoginActivity and finishing the host activity.
     */
    public final void resetToLogin() {
        logout();
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finishActivity();
    }

    /**
     * The dialog cannot be cancelled or dismissed by touching outside it, so OK, which always
     * calls resetToLogin, is the only way out.
     */
    public final void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getThemedContext(getActivity()));
        builder.setMessage(errorMessage)
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                resetToLogin();
                            }
                        }
                );
        final Dialog errorDialog = builder.create();
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    @Override
    public void handleErrorMessage(Message r_msg) {
        // Dismisses the current dialog before anything else is shown.
        dismissDialog();

        // Only arg2 1025 is handled here; every other error goes to the base class.
        if (r_msg.arg2 == 1025) {
            String details = Utils.getStringResource(R.string.ER25002);
            if (r_msg.arg1 == 2008) {
                // Error type and code are upper-cased and default to "", because a switch on a
                // null String throws NullPointerException.
                ErrorDataContainer errCont = AppSession.getInstance().getError(r_msg.arg2);
                String errorType = "";
                String errorCode = "";
                if (errCont != null && errCont.getErrorType() != null) {
                    errorType = errCont.getErrorType().toUpperCase();
                }
                if (errCont != null && errCont.getErrorCode() != null) {
                    errorCode = errCont.getErrorCode().toUpperCase();
                }
                switch (errorType) {
                    case "USER_ERROR":
                        if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                            // The legacy-user code reloads the conversion page, posting the form
                            // again with credentials read fresh from the session.
                            loadConversionPage(null);
                        } else if (errorCode.equalsIgnoreCase(Utils.getStringResource(R.string.no_phone_destinations_error_code))) {
                            // For the no-phone-destinations code, the generic ER25002 text is
                            // replaced with a dedicated message.
                            details = Utils.getStringResource(R.string.no_phone_destinations_error_message);
                            showErrorDialog(details);
                        } else {
                            showErrorDialog(details);
                        }
                        break;
                    default:
                        showErrorDialog(details);
                        break;
                }
            } else {
                showErrorDialog(details);
            }
        } else {
            super.handleErrorMessage(r_msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the child views before destroy to release the WebView.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // Clears the pending flag so a later tel: link can ask again; a refusal opens the
            // settings explanation dialog.
            PermissionUtils.setPermissionRequestPending(false);
            if (PermissionUtils.allGranted(grantResults)) {
                Utils.dialPhoneNumber(pendingPhoneNumber);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }
    }
}
