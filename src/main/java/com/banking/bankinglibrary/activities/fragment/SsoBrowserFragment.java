/*
 * Shows a single-sign-on web page in a WebView inside a fragment, with an optional
 * back/forward/refresh bar and, in single-pane layouts, a branded toolbar. onCreate decides
 * whether the bar is shown, onCreateView inflates the layout and reads the external-broker flag,
 * and onActivityCreated configures the WebView before loading the request URL from saved state,
 * fragment arguments or the launch intent. The inner WebViewClient sends special schemes (mail,
 * store, map, phone, the "cma" callback scheme and quick links) to other screens and turns load
 * errors into an error screen. The inner WebChromeClient handles popup windows, camera and
 * microphone grants, and file choosing. Downloads are fetched with OkHttp using the WebView's
 * cookies, written to the shared Downloads collection and then opened, with fields such as
 * requestUrl, filePathCallback, cameraImageUri, mimeType and downloadFileName carrying state
 * between these callbacks.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.TouchInterceptorRelativeLayout;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.SessionController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.beans.WebViewResourceIgnorableErrors;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.KeyboardVisibilityListener;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.webinterface.AccountPreferencesInterface;
import com.banking.bankinglibrary.webinterface.AppBridgeInterface;
import com.banking.bankinglibrary.webinterface.EntrustCardProvisioningJSInterface;
import com.banking.bankinglibrary.webinterface.PopIOWebInterface;
import com.banking.bankinglibrary.webinterface.PushDestinationBridge;
import com.banking.bankinglibrary.webinterface.JsMessageBridge;
import com.banking.bankinglibrary.webinterface.VisaProvisioningBridge;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.financialtown.ft_sdk.FTActivityRequestCode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import config.ConfigManager;
import digitalpayments.DigitalPaymentsSetup;
import issuedirect.IssueDirectPushInterface;
import paymentcallbacks.PermissionCallback;
import paymentcallbacks.PermissionEvent;
import routing.HomePageRouter;
import app.session2.AppSession;
import storage.StorageState;
import tracking.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Implements the touch listener so that the first touch anywhere on the root layout can dismiss
 * the install snackbar.
 */
public class SsoBrowserFragment extends HiltInjectableFragment2 implements TouchInterceptorRelativeLayout.TouchListener {

    /**
     * Used by the SSL error dialog to go back to the accounts screen.
     */
    public HomePageRouter router;

    public WebView webView;
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView refreshButton;
    public View actionBar;
    /**
     * The WebView's pending file-chooser callback; onShowFileChooser stores it, and
     * onActivityResult with request code 1 delivers a result and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Holds "file:" plus the absolute path of the temporary photo made for camera capture;
     * onActivityResult uses it when the result carries no data, or deletes that file on cancel.
     */
    public String cameraImageUri;
    public RelativeLayout actionBarLayout;
    public Snackbar snackbar;
    /**
     * mimeType and downloadFileName are written on the OkHttp callback thread in onResponse and
     * read afterwards on the UI thread by saveToDownloads and openDownloadedFile.
     */
    public String mimeType;
    public String downloadFileName;
    /**
     * Compared with "more_screen" in the SSL error dialog to choose where the user is sent.
     */
    public String launchScreen = "";
    public String requestUrl;
    /**
     * Holds the number to dial while the call-permission request (code 5) is outstanding.
     */
    public String pendingPhoneNumber;
    public HashMap<String, String> requestHeaders;
    /**
     * A one-shot error to skip in onReceivedError; set for PDF downloads and cleared the first
     * time it matches.
     */
    public WebViewResourceIgnorableErrors ignorableErrors;
    /**
     * Set from the IS_EXTERNAL_BROKER_URL argument in onCreateView; when true, the launch screen
     * and request URL come from fragment arguments instead of the launch intent.
     */
    public boolean isExternalBrokerUrl = false;

    public EntrustCardProvisioningJSInterface entrustCardJsInterface;
    public PopIOWebInterface popIoInterface;
    public PushDestinationBridge commHubInterface;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public View transactionSearchView;
    public ImageView logoutIcon;
    /**
     * Decided in onCreate; when false the navigation buttons are never looked up and stay null, so
     * every use of them is guarded by this flag.
     */
    public boolean showToolbar = true;

    /**
     * Set when the "Ciphertext" SDK bridge is registered; onActivityResult then calls
     * addToWalletComplete() in the page.
     */
    public boolean issueDirectPushEnabled = false;

    @Override
    public int getScreenId() {
        return 13;
    }

    /**
     * setupWebView must run before restoreSession, because restoring and loading both use the
     * WebView and the JavaScript bridges have to be registered before the first page loads to be
     * visible to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setScreenMode(0);
        ((TouchInterceptorRelativeLayout) rootView).setListener(this);

        actionBarLayout = (RelativeLayout) findView(R.id.sso_browser_action_bar);
        if (actionBarLayout != null && getFragmentContext() != null) {
            actionBarLayout.setBackgroundColor(BrandingStyles.INSTANCE.getBrandIconColor());
        }

        Intent intent = getLaunchIntent();
        // The extra is removed after use so the snackbar is shown once even if the same launch
        // intent is read again.
        if (Objects.nonNull(intent) && intent.getBooleanExtra("KEY_SSO_SHOW_CHROME_ALERT", false)) {
            intent.removeExtra("KEY_SSO_SHOW_CHROME_ALERT");
            showChromeInstallSnackbar();
        }

        setupWebView();

        restoreSession(savedInstanceState);
    }

    /**
     * The snackbar stays until dismissed; its action opens the store listing, and onDismissed
     * clears the field so onInterceptTouch never works on a stale instance.
     */
    public final void showChromeInstallSnackbar() {
        View rootView = getView();
        if (rootView != null) {
            snackbar = Snackbar.make(rootView, R.string.alert_install_chrome, Snackbar.LENGTH_INDEFINITE).setAction(R.string.action_install_chrome, this::openChromeInstall);
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    snackbar = null;
                }
            });
            snackbar.show();
        }
    }

    /**
     * Without an SSO id the bar is shown. With an id it is shown only when the item is found, is
     * an SSOItem and its hideToolbar is false; a found item that is not an SSOItem keeps
     * hideToolbar at true and so hides the bar, as does a missing item.
     */
    public final boolean shouldShowToolbar(Bundle savedInstanceState) {
        boolean showToolbar = true;
        String ssoId = getLaunchIntent().getStringExtra("KEY_SSO_ID");

        if (ssoId != null) {
            Item featureNavigationItem = findSsoItem(ssoId);
            boolean hideToolbar = true;
            if (featureNavigationItem instanceof SSOItem) {
                hideToolbar = ((SSOItem) featureNavigationItem).getHideToolbar();
            }
            showToolbar = !(featureNavigationItem == null || hideToolbar);
        }

        return showToolbar;
    }

    /**
     * Looks in three places in order (navigation items, feature items, alternate feature items)
     * and returns the first hit; a null id, or an id found nowhere, gives null.
     */
    public final Item findSsoItem(String id) {
        Item ssoItem = null;
        if (id != null) {
            NavigationManager navigationManager = NavigationManager.INSTANCE;
            ssoItem = navigationManager.findNavigationItem(id);
            if (ssoItem == null)
                ssoItem = navigationManager.findFeatureItem(id);
            if (ssoItem == null)
                ssoItem = navigationManager.findAlternateFeatureItem(id);
        }
        return ssoItem;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the action bar height from the current resources again, so a dimension that
        // differs by orientation is applied without recreating the view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            params.height = (int) requireContext().getResources().getDimension(R.dimen.sso_browser_action_bar_height);
            actionBarLayout.setLayoutParams(params);
        }
    }

    /**
     * Finds the views, configures the WebView settings and clients, works out the launch screen
     * and registers the JavaScript bridges; it reads showToolbar, so onCreate must already have
     * set it.
     */
    public final void setupWebView() {
        View ssoWrapper = findView(R.id.sso_parent);
        webView = (WebView) findView(R.id.sso_browser);
        // The buttons are looked up only when the bar is shown; otherwise the bar found in
        // onCreateView is hidden and the button fields stay null.
        if (showToolbar) {
            backButton = (ImageView) findView(R.id.sso_browser_back);
            forwardButton = (ImageView) findView(R.id.sso_browser_forward);
            refreshButton = (ImageView) findView(R.id.sso_browser_refresh);

            backButton.setOnClickListener(new BackClickListener());
            forwardButton.setOnClickListener(new ForwardClickListener());
            refreshButton.setOnClickListener(new ReloadClickListener());
        } else {
            actionBar.setVisibility(View.GONE);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple windows are enabled only for SSO items that allow secondary popups;
        // SsoChromeClient.onCreateWindow builds those popups.
        if (isSecondaryPopupEnabled()) {
            settings.setSupportMultipleWindows(true);
        }
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new SsoChromeClient());
        webView.setDownloadListener(new SsoDownloadListener());

        if (Utils.isWave2ClientEnabled()) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // Both calls need the buttons looked up above and do nothing when the bar is hidden.
        applyNavigationIcons();
        updateNavigationState();

        if (ssoWrapper != null) {
            // Hides the action bar while the soft keyboard is up and restores it afterwards; see
            // keyboardListener.
            new KeyboardVisibilityListener(ssoWrapper).addListener(keyboardListener);
        }

        Intent intent = getLaunchIntent();
        if (intent != null) {
            if (intent.hasExtra("key_launch_screen")) {
                launchScreen = intent.getStringExtra("key_launch_screen");
            }
        }
        // For external broker launches the fragment argument replaces any launch-screen value
        // taken from the intent.
        if (isExternalBrokerUrl) {
            Bundle args = getArguments();
            if (args != null) {
                launchScreen = args.getString("key_launch_screen");
            }
        }

        // Exposes the hosting activity to page scripts under its fixed bridge name; the cast
        // requires the activity to be an IFSActivityController.
        webView.addJavascriptInterface(new AppBridgeInterface((IFSActivityController) getActivity(), webView), "NCRAndroidApp");

        // Adds only the bridges listed for this SSO item, after the general app bridge and before
        // the two message bridges below.
        registerJsInterfaces(intent);

        webView.addJavascriptInterface(new JsMessageBridge(), "refreshAccountsMessageHandler");

        webView.addJavascriptInterface(new AccountPreferencesInterface(), "accountPreferencesListener");
    }

    /**
     * Only the navigation list is searched here, unlike findSsoItem, and a null id is searched as
     * an empty string. Nothing is registered unless the item is an SSOItem with a non-null SDK
     * list.
     */
    public final void registerJsInterfaces(Intent i) {
        if (i == null) {
            return;
        }
        String id = i.getStringExtra("KEY_SSO_ID");
        Item item = NavigationManager.INSTANCE.findNavigationItem(id == null ? "" : id);
        if (!(item instanceof SSOItem)) {
            return;
        }
        List<SSOItem.NavigationLinkSDK> sdks = ((SSOItem) item).getSdks();
        if (sdks == null) {
            item.getId();
            return;
        }
        for (SSOItem.NavigationLinkSDK sdk : sdks) {
            // Each recognised SDK id adds its bridge, most of them only when its feature flag is
            // on; ids not listed in the switch are ignored.
            switch (sdk.getId()) {
                case "FISDigitalPayments": {
                    // The whitelist domains become the origins array handed to the payments setup;
                    // with an empty list, or no activity, nothing is attached.
                    if (!sdk.getWhitelistDomains().isEmpty()) {
                        String[] origins = new String[sdk.getWhitelistDomains().size()];
                        origins = sdk.getWhitelistDomains().toArray(origins);
                        if (getActivity() != null) {
                            DigitalPaymentsSetup.attach(getActivity(), webView, origins, permissionCallback);
                        }
                    }
                    break;
                }
                case "CommHub":
                    commHubInterface = new PushDestinationBridge(requireContext(), webView);
                    webView.addJavascriptInterface(commHubInterface, "Android");
                    break;
                case "PopIO": {
                    if (Utils.isPopioEnabled()) {
                        popIoInterface = new PopIOWebInterface(this, webView);
                        webView.addJavascriptInterface(popIoInterface, "Android");
                    }
                    break;
                }
                case "Ciphertext": {
                    if (Utils.isCiphertextEnabled()) {
                        issueDirectPushEnabled = true;
                        webView.addJavascriptInterface(new IssueDirectPushInterface(getContext()), "IssueDirectPushJs");
                    }
                    break;
                }
                case "VisaProvision": {
                    if (Utils.isVisaProvisionEnabled()) {
                        webView.addJavascriptInterface(new VisaProvisioningBridge(this, webView, getFragmentContext()), "Android");
                    }
                    break;
                }
                case "EntrustCardMgmt": {
                    if (Utils.isEntrustProvisionEnabled()) {
                        entrustCardJsInterface = new EntrustCardProvisioningJSInterface(this, webView);
                        webView.addJavascriptInterface(entrustCardJsInterface, "Android");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Passed to the payments setup in registerJsInterfaces, which reports its permission events
     * through this callback.
     */
    public final PermissionCallback permissionCallback = event -> handlePermissionEvent(event);

    public static void handlePermissionEvent(PermissionEvent event) {
        throw null;
    }

    /**
     * Lets page media play without a user gesture and asks for microphone and camera under code
     * 1000. That code goes to the default branch of onRequestPermissionsResult; WebView grants are
     * decided later in onPermissionRequest from the permissions held at that time.
     */
    public final void requestMediaPermissions() {
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(getActivity(), perms, 1000);
    }

    /**
     * Turns cookies on, then takes the URL from one of three sources. Saved state restores the
     * WebView history and reloads only if that restore left no current URL. External broker
     * launches read the URL from arguments with freshly built headers. Other launches read the URL
     * and headers from the intent; with no URL extra nothing is loaded.
     */
    public final void restoreSession(Bundle savedInstanceState) {
        CookieManager.getInstance().setAcceptCookie(true);
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            requestUrl = savedInstanceState.getString("KEY_SSO_REQUEST_URL");
            requestHeaders = (HashMap<String, String>) savedInstanceState.getSerializable("KEY_SSO_REQUEST_HEADER");
            ignorableErrors = savedInstanceState.getParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS");
            if (webView.getUrl() == null) {
                loadRequest(requestUrl, requestHeaders);
            }
        } else if (isExternalBrokerUrl) {
            Bundle args = getArguments();
            if (args != null) {
                requestUrl = args.getString("KEY_SSO_REQUEST_URL");
                try {
                    // Header building or loading failures show the same backend error alert
                    // instead of leaving the screen blank without a message.
                    requestHeaders = Utils.buildRequestHeaders(true);
                    loadRequest(requestUrl, requestHeaders);
                } catch (AppPropertyException e) {
                    AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                } catch (Exception ex) {
                    ex.getMessage();
                    AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                }
            }
        } else {
            Intent intent = getLaunchIntent();
            if (intent != null && intent.hasExtra("KEY_SSO_REQUEST_URL")) {
                requestUrl = intent.getStringExtra("KEY_SSO_REQUEST_URL");
                requestHeaders = (HashMap<String, String>) intent.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
                // The language header is added only when the intent carried a header map; its name
                // comes from a string resource and its value is just the language part of the
                // supported locale.
                if (requestHeaders != null) {
                    requestHeaders.put(Utils.getStringResource(R.string.accept_language), Utils.getSupportedLocale().getLanguage());
                }
                loadRequest(requestUrl, requestHeaders);
            }
        }
    }

    /**
     * When the request URL matches a configured SSO context, loading waits until the verification
     * callback runs; otherwise the page loads at once. Media permissions are requested right
     * after, whichever path was taken.
     */
    public final void loadRequest(String requestUrl, Map<String, String> requestHeaders) {
        String bioCatchContext = getSsoContextUrl();
        if (bioCatchContext != null) {
            verifyBioCatch(bioCatchContext, () -> loadUrlWithHeaders(requestUrl, requestHeaders));
        } else {
            webView.loadUrl(requestUrl, requestHeaders);
        }

        if (isVideoCallSupported()) {
            requestMediaPermissions();
        }
    }

    /**
     * True only when the feature flag is on, requestUrl is set and it contains one of the
     * configured video-call entries as a case-sensitive substring; for example an entry "/video/"
     * matches a URL path "/branch/video/start". A null or empty list gives false.
     */
    public final boolean isVideoCallSupported() {
        if (Utils.isSsoVideoCallEnabled()) {
            WebViewConfiguration webViewConfiguration = ConfigManager.getConfiguration(WebViewConfiguration.class);
            Collection<String> allowedSSOContexts = webViewConfiguration.getVideoCallSSO();
            return requestUrl != null && ObjectUtils.isNotEmpty(allowedSSOContexts) && allowedSSOContexts.stream()
                    .anyMatch(requestUrl::contains);
        }
        return false;
    }

    public final boolean isSecondaryPopupEnabled() {
        String id = getLaunchIntent().getStringExtra("KEY_SSO_ID");
        if (id != null) {
            Item item = findSsoItem(id);
            if (item instanceof SSOItem) {
                return ((SSOItem) item).getSecondaryPopupEnabled();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the value stored for the first map key found in requestUrl, case-insensitively.
     * findFirst keeps the set's encounter order even on a parallel stream. With no match the map
     * is looked up with a null key; with no map configured the result is null.
     */
    public String getSsoContextUrl() {
        BioCatchConfiguration biocatchConfiguration = ConfigManager.getConfiguration(BioCatchConfiguration.class);
        String retVal = null;
        if (biocatchConfiguration.getSsoContext() != null) {
            String ssoContext = biocatchConfiguration.getSsoContext().keySet().parallelStream()
                    .filter(this::matchesSsoContext)
                    .findFirst()
                    .orElse(null);
            retVal = biocatchConfiguration.getSsoContext().get(ssoContext);
        }
        return retVal;
    }

    /**
     * Both strings are lowercased with the root locale, so a key "Pay" matches a URL containing
     * "/PAYMENTS/"; with no requestUrl nothing matches.
     */
    private boolean matchesSsoContext(String context) {
        return requestUrl != null && requestUrl.toLowerCase(Locale.ROOT)
                .contains(context.toLowerCase(Locale.ROOT));
    }

    /**
     * The deferred load passed to the verification step in loadRequest.
     */
    private void loadUrlWithHeaders(String requestUrl, Map<String, String> requestHeaders) {
        webView.loadUrl(requestUrl, requestHeaders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned first because the findView calls below look views up after
        // inflation.
        rootView = wrapInflater(inflater).inflate(R.layout.sso_browser_layout, container, false);

        AppBarLayout appBarLayout = (AppBarLayout) findView(R.id.sso_browser_toolbar);
        toolbar = appBarLayout.findViewById(R.id.account_history_toolbar);
        toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
        transactionSearchView = appBarLayout.findViewById(R.id.transaction_search_view);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);

        actionBar = findView(R.id.sso_browser_action_bar);
        Bundle args = getArguments();
        // Read here, before onActivityCreated, because setupWebView and restoreSession depend on
        // this flag.
        if (Objects.nonNull(args)) {
            if (args.getBoolean("IS_EXTERNAL_BROKER_URL", false)) {
                isExternalBrokerUrl = true;
            }
        }
        return rootView;
    }

    /**
     * An explicit KEY_SSO_HIDE_TOOLBAR argument decides the bar; otherwise it is derived from the
     * SSO item via shouldShowToolbar. This runs before setupWebView, which reads showToolbar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Objects.nonNull(getArguments()) && getArguments().containsKey("KEY_SSO_HIDE_TOOLBAR")) {
            getArguments().getBoolean("KEY_SSO_HIDE_TOOLBAR");
            showToolbar = !getArguments().getBoolean("KEY_SSO_HIDE_TOOLBAR");
        } else {
            showToolbar = shouldShowToolbar(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In single-pane mode the toolbar gets the up icon, brand colours, the account-detail
        // title and a logout icon, and the search view is hidden; otherwise the whole toolbar is
        // hidden.
        if (isSinglePane()) {
            toolbar.setNavigationIcon(R.drawable.up_indicator);

            toolbar.setBackgroundColor(BrandingStyles.INSTANCE.getBrandIconColor());
            toolbarTitle.setText(R.string.Account_DetailScreen_Title);
            toolbarTitle.setTextColor(BrandingStyles.INSTANCE.getBrandHeaderColor());

            if (Utils.isAutoEnrollEnabled()) {
                toolbarTitle.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
            }

            toolbarTitle.setVisibility(View.VISIBLE);
            transactionSearchView.setVisibility(View.GONE);
            logoutIcon.setColorFilter(BrandingStyles.INSTANCE.getBrandHeaderColor());
            logoutIcon.setOnClickListener(this::onLogoutClick);

            toolbar.setNavigationOnClickListener(this::onBackClick);

        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * An AccountDetailActivity host gives its own answer; any other host relies on the
     * IS_SINGLE_PANE_KEY argument, which defaults to false.
     */
    public final boolean isSinglePane() {
        Activity activity = getActivity();
        if (activity instanceof AccountDetailActivity) {
            return ((AccountDetailActivity) activity).isSinglePane();
        } else {
            if (this.getArguments() != null) {
                return this.getArguments().getBoolean("IS_SINGLE_PANE_KEY", false);
            } else {
                return false;
            }
        }
    }

    /**
     * The event is tracked first; logout happens only when the host activity is an
     * IFSActivityController.
     */
    private void onLogoutClick(View v) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);

        Activity activity = getActivity();
        if (activity instanceof IFSActivityController) {
            ((IFSActivityController) activity).logout();
        }
    }

    private void onBackClick(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Saves the WebView history with the request URL, headers and any pending ignorable error;
     * restoreSession reads these same keys back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
        outState.putString("KEY_SSO_REQUEST_URL", requestUrl);
        outState.putSerializable("KEY_SSO_REQUEST_HEADER", requestHeaders);
        outState.putParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS", ignorableErrors);
    }

    /**
     * The listener removes itself, so only the first touch is inspected. Returning false lets the
     * touch carry on to the WebView and other children.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent motionEvent) {
        ((TouchInterceptorRelativeLayout) rootView).setListener(null);

        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        return false;
    }

    /**
     * The action bar is hidden whenever the keyboard shows, and is shown again on hide only in
     * toolbar mode, so a hidden bar never reappears.
     */
    public final KeyboardVisibilityListener.KeyboardListener keyboardListener = new KeyboardVisibilityListener.KeyboardListener() {
        @Override
        public void onKeyboardHidden() {
            if (showToolbar) {
                actionBarLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onKeyboardShown(int height) {
            actionBarLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Code 5 is the call-permission request made by dialPhoneNumber. The pending flag is cleared
     * so later calls may ask again; the saved number is dialled if everything was granted,
     * otherwise a dialog points the user to settings. All other codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                PermissionUtils.setPermissionRequestPending(false);

                if (PermissionUtils.allGranted(grantResults)) {
                    Utils.dialPhoneNumber(pendingPhoneNumber);
                } else {
                    PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Results go to every active bridge first, then request code 1 is treated as the file-chooser
     * result; any other code is passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (entrustCardJsInterface != null) {
            if (data != null && data.getExtras() != null) {
                data.getExtras().toString();
            }
            entrustCardJsInterface.onEntrustActivityResult(requestCode, resultCode, data);
        }
        // This script is run after every activity result while the flag is set, whatever the
        // request code.
        if (issueDirectPushEnabled) {
            webView.evaluateJavascript("addToWalletComplete();", null);
        }
        if (popIoInterface != null) {
            // Only the result whose code equals the TERMS request code is passed to the bridge.
            FTActivityRequestCode termsCode = FTActivityRequestCode.TERMS;
            if (requestCode == termsCode.getValue()) {
                popIoInterface.onTermsResult(resultCode);
            }
        }

        // The camera writes to the EXTRA_OUTPUT file, so an OK result with no data string is taken
        // as a photo at cameraImageUri; a data string means content was picked. On cancel the
        // temporary photo file is deleted and results stays null.
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || data.getDataString() == null) {
                    if (cameraImageUri != null) {
                        results = new Uri[]{Uri.parse(cameraImageUri)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else {
                if (cameraImageUri != null) {
                    File cameraFile = new File(Uri.parse(cameraImageUri).getPath());
                    if (cameraFile.exists()) {
                        try {
                            cameraFile.delete();
                        } catch (SecurityException ignored) {
                            // the temporary photo is left behind
                        }
                    }
                }
            }
            // The callback is completed exactly once per chooser, with null meaning nothing was
            // chosen, and then cleared so a later chooser starts fresh.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the files directly in the download cache directory; any subdirectory that still
        // holds files is not removed by File.delete.
        if (getDownloadCacheDir() != null) {
            File[] files = getDownloadCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        // The WebView is destroyed here only when the current request URL supports video calls.
        if (webView != null && isVideoCallSupported()) {
            webView.destroy();
        }

        // Each bridge that was created is released; bridges that were never registered are null
        // and skipped.
        if (commHubInterface != null) {
            commHubInterface.release();
        }
        if (popIoInterface != null) {
            popIoInterface.release();
        }
    }

    /**
     * Used by both the main WebView and the popup WebViews made in onCreateWindow, so scheme
     * handling and error handling are the same in both.
     */
    public class SsoWebViewClient extends WebViewClient {

        /**
         * Returning true means the app handled the URL and the WebView does not load it; false
         * lets the WebView load it. A URL without a scheme, or no attached activity, is always
         * left to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            request.getMethod();
            String scheme = uri.getScheme();

            if (TextUtils.isEmpty(scheme)) {
                return false;
            }

            final Activity activity = getActivity();
            if (activity == null) {
                return false;
            }

            switch (scheme.toLowerCase()) {
                case "mailto":
                    return openMailto(uri, activity);
                case "market":
                    return openMarketUri(uri, url, activity);
                case "cma":
                    if (url.startsWith("cma://?response=")) {
                        return handleCmaResponse(uri, url, activity);
                    }
                    break;
                case "geo":
                    return openGeoUri(uri, activity);
                case "tel":
                    return openTelUri(uri, activity);
            }

            if (QuickLinkUtils.isQuickLink(Uri.parse(url))) {
                return openAppLink(url, activity);
            }
            return false;
        }

        /**
         * Every quick link is passed to AppLinkActivity as the intent data and consumed.
         */
        public final boolean openAppLink(String url, Activity activity) {
            Intent applinkActivityIntent = new Intent(context, AppLinkActivity.class);
            applinkActivityIntent.setData(Uri.parse(url));
            startActivity(applinkActivityIntent);
            return true;
        }

        public final boolean openMailto(Uri uri, Activity activity) {
            Utils.sendEmail(uri.toString(), activity);
            return true;
        }

        public final boolean openGeoUri(Uri uri, Activity activity) {
            Utils.openUri(uri, activity);
            return true;
        }

        /**
         * If starting the store intent throws, for example because no app handles it, false lets
         * the WebView try to load the URL itself.
         */
        public final boolean openMarketUri(Uri uri, String url, Activity activity) {
            try {
                Intent intentmarket = new Intent(Intent.ACTION_VIEW);
                intentmarket.setData(Uri.parse(url));
                startActivity(intentmarket);
            } catch (Throwable t) {
                return false;
            }
            return true;
        }

        /**
         * Takes the part after the scheme, so "tel:5551234" dials "5551234". The URL is consumed
         * even without telephony, with a toast shown instead.
         */
        public final boolean openTelUri(Uri uri, Activity activity) {
            String phoneNumber = uri.getSchemeSpecificPart();
            if (ActivityUtils.isTelephonyAvailable()) {
                dialPhoneNumber(phoneNumber);
            } else {
                Toast.makeText(activity,
                        Utils.getStringResource(R.string.AlertMessage_TelephoneNotPresent),
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }

        public final boolean handleCmaResponse(Uri uri, String url, Activity activity) {
            String ssoKey = getLaunchIntent().getStringExtra("KEY_SSO_ID");
            if (TextUtils.isEmpty(ssoKey)) {
                return false;
            }
            Item ssoItem = NavigationManager.INSTANCE.findNavigationItem(ssoKey);
            // 16 is the length of "cma://?response="
            String whatToDo = url.substring(16);
            if (whatToDo.startsWith("success")) {
                handleSuccessAction(uri, ssoItem, activity);
            } else if (whatToDo.startsWith("lockout")) {
                scheduleErrorLogin("too_many_attempts");
            } else if (whatToDo.startsWith("stopped")) {
                scheduleErrorLogin("service_stopped");
            } else if (whatToDo.startsWith("userHold")) {
                scheduleErrorLogin("user_on_hold");
            }
            return true;
        }

        /**
         * Runs after the MFA dialog duration on a Handler bound to the calling thread. The session
         * is checked when the delay ends; the login intent carries the outcome name, such as
         * "too_many_attempts", as a true boolean extra, MFA sessions navigate first, and logout
         * always follows inside that check.
         */
        public final void scheduleErrorLogin(String extra) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppSession.getInstance().isLoggedIn() || BaseLoginFragment.isPreLogin()) {
                        loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtra(extra, true);

                        if (SessionController.isMfaEnabled()) {
                            navigateToXSellOrLogout(true, true);
                        }
                        logout();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }

        /**
         * Appends the callback's actionId to the original request URL, so a request URL ending
         * "/sso?a=1" with actionId 7 becomes "/sso?a=1&actionId=7". A labelled SSOItem is copied
         * with that URL, with null fields replaced by empty values, and navigation is started from
         * SSO with the speed-bump flag and current session key.
         */
        public final void handleSuccessAction(Uri uri, Item ssoItem, Activity activity) {
            String actionId = uri.getQueryParameter("actionId");
            Uri updatedUrl = Uri.parse(Utils.parseUri(requestUrl).toString())
                    .buildUpon()
                    .appendQueryParameter("actionId", actionId)
                    .build();

            if (ssoItem instanceof SSOItem && !TextUtils.isEmpty(ssoItem.fetchLabel()) && activity != null) {
                SSOItem newSsoItem;
                SSOItem oldSsoItem = (SSOItem) ssoItem;
                List<SSOItem.NavigationLinkSDK> navigationLinkSDKList = oldSsoItem.getSdks();
                String featureId = oldSsoItem.getFeatureId();
                newSsoItem = new SSOItem(
                        updatedUrl.toString(),
                        navigationLinkSDKList == null ? new ArrayList<>() : navigationLinkSDKList,
                        oldSsoItem.getBrowserType() != null ? oldSsoItem.getBrowserType() : "",
                        oldSsoItem.getHideToolbar(),
                        oldSsoItem.getSecondaryPopupEnabled(),
                        oldSsoItem.getId() != null ? oldSsoItem.getId() : "",
                        featureId != null ? featureId : "",
                        oldSsoItem.getSpeedBumpText() != null ? oldSsoItem.getSpeedBumpText() : "",
                        oldSsoItem.getType()
                );

                NavigationRequest.NavigationRequestBuilder requestBuilder = new NavigationRequest.NavigationRequestBuilder((IFSActivityController) activity)
                        .item(newSsoItem);
                NavigationManager navigationManager = NavigationManager.INSTANCE;
                navigationManager.handleNavigationInfo(requestBuilder
                        .speedBump(navigationManager.hasSpeedBumpText(newSsoItem))
                        .fromSso(true)
                        .sessionKey(Utils.getCurrentSessionKey())
                        .build());
            }
            // The screen is finished even when no new navigation was started.
            finishScreen();
        }

        /**
         * Cookies are flushed to persistent storage once a page finishes. The button state is
         * refreshed, and the progress indicator started in onPageStarted with the same id 102 is
         * hidden.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager.getInstance().flush();
            updateNavigationState();
            hideProgress(102);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            showProgress(102);
        }

        /**
         * Shows an alert; its button leaves the page for the More options screen when launched
         * from "more_screen", otherwise for the accounts screen.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            error.toString();
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if ("more_screen".equals(launchScreen)) {
                        Intent intent = new Intent(context, MoreOptionsActivity.class);
                        startActivity(intent);
                        finishScreen();
                    } else {
                        AccountsLauncher.launchWithBack(router, getActivity(), null, false);
                    }
                }
            };
            AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, buttonListener);
        }

        /**
         * The error screen gets a title taken from the launch intent extras, or else the
         * arguments, or else an empty string. Paths that start the error screen end by finishing
         * this screen; each return leaves the page as it is.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            error.getDescription();
            request.getUrl();

            // The first error that matches the stored one, such as the ERROR_UNKNOWN that a PDF
            // download URL raises, is skipped once and then forgotten.
            if (ignorableErrors != null && request.getUrl() != null && ignorableErrors.isIgnorable(error.getErrorCode(), request.getUrl().toString())) {
                ignorableErrors = null;
                return;
            }
            Intent errorActivityIntent = new Intent(context, SSOErrorActivity.class);
            if (getLaunchIntent() != null && getLaunchIntent().getExtras() != null) {
                errorActivityIntent.putExtra("KEY_SSO_WEBVIEW_TITLE",
                        getLaunchIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else if (getArguments() != null) {
                errorActivityIntent.putExtra("KEY_SSO_WEBVIEW_TITLE",
                        getArguments().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else {
                errorActivityIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", "");
            }
            switch (error.getErrorCode()) {
                case ERROR_UNSUPPORTED_SCHEME:
                    // Custom schemes such as cid: are reported as unsupported and are not shown as errors.
                    if (!"cid".equalsIgnoreCase(request.getUrl().getScheme())) {
                        startActivity(errorActivityIntent);
                    } else {
                        return;
                    }
                    break;
                // Timeouts and authentication failures show the error screen with its logout
                // control visible.
                case ERROR_TIMEOUT:
                case ERROR_AUTHENTICATION:
                    errorActivityIntent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
                    startActivity(errorActivityIntent);
                    break;
                default:
                    // Any other error code is shown only when the configuration enables checks for
                    // non-fatal errors.
                    if (ConfigManager.getConfiguration(WebViewConfiguration.class).isNonFatalErrorsCheckEnabled()) {
                        startActivity(errorActivityIntent);
                    } else {
                        return;
                    }
                    break;
            }
            finishScreen();
        }
    }

    /**
     * Downloads are fetched by downloadFile instead of by the WebView. A PDF download first
     * records its URL as an ignorable ERROR_UNKNOWN, so the error the WebView reports for it does
     * not close the page. An empty URL shows the backend error alert.
     */
    public final class SsoDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            if (!TextUtils.isEmpty(url)) {
                if ("application/pdf".equalsIgnoreCase(mimeType)) {
                    ignorableErrors = new WebViewResourceIgnorableErrors(WebViewClient.ERROR_UNKNOWN, url);
                }
                try {
                    downloadFile(url);
                } catch (IOException e) {
                    AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
                }
            } else {
                AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
            }
        }
    }

    public class SsoChromeClient extends WebChromeClient {

        /**
         * With popups enabled, the new window opens in a dialog holding its own WebView, sized to
         * the display width and the display height minus two action bar heights. Handing that
         * WebView to the transport and sending resultMsg lets the page's new window load in it.
         * The method returns true in both branches.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (isSecondaryPopupEnabled()) {
                CookieManager.getInstance().setAcceptCookie(true);
                WindowManager.LayoutParams param = new WindowManager.LayoutParams();
                param.width = Utils.getDisplayWidth();
                param.height = Utils.getDisplayHeight() - (Utils.getActionBarHeight() * 2);

                final Dialog dialog = new Dialog(requireActivity());
                dialog.setTitle("");
                dialog.setContentView(R.layout.secondary_popup_dialog);

                final WebView secondaryWebView = (WebView) dialog.findViewById(R.id.secondary_webview);
                // The popup uses SsoWebViewClient with JavaScript on; none of the bridges from
                // setupWebView are added to it.
                secondaryWebView.setWebViewClient(new SsoWebViewClient());
                secondaryWebView.getSettings().setJavaScriptEnabled(true);

                View closeButton = dialog.findViewById(R.id.close_button);
                closeButton.setOnClickListener(v -> closeSecondaryWindow(secondaryWebView, dialog, v));

                dialog.show();
                dialog.getWindow().setAttributes(param);

                // A script that closes the popup window destroys the popup WebView and dismisses
                // the dialog, just as the close button does.
                secondaryWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        secondaryWebView.destroy();
                        dialog.dismiss();
                    }
                });

                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                webViewTransport.setWebView(secondaryWebView);
                resultMsg.sendToTarget();
            } else {
                super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            return true;
        }

        /**
         * Tears down the popup WebView and its dialog when the close button is tapped.
         */
        public static void closeSecondaryWindow(WebView secondaryWebView, Dialog dialog, View v) {
            secondaryWebView.destroy();
            dialog.dismiss();
        }

        /**
         * Acts only when the current URL supports video calls. Each requested resource is mapped
         * to an Android permission, and all requested resources are granted only if none of those
         * permissions is denied; any exception denies the request.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (isVideoCallSupported()) {
                final String[] requestedResources = request.getResources();
                try {
                    List<String> convertedPermissions = Arrays.stream(requestedResources)
                            .map(this::mapPermissionToAndroid)
                            .collect(Collectors.toList());

                    if (!PermissionUtils.hasAnyDenied(getActivity(), convertedPermissions)) {
                        request.grant(requestedResources);
                    } else {
                        request.deny();
                    }
                } catch (Exception ignored) {
                    request.deny();
                }
            }
        }

        /**
         * Video capture maps to CAMERA and audio capture to RECORD_AUDIO; any other resource maps
         * to an empty string.
         */
        public final String mapPermissionToAndroid(String webPermission) {
            switch (webPermission) {
                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                    return Manifest.permission.CAMERA;
                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                    return Manifest.permission.RECORD_AUDIO;
                default:
                    return "";
            }
        }

        /**
         * Only one chooser callback can be pending, so an older one is completed with null first.
         * Without camera permission, the permission is requested under code 1001 and no chooser
         * opens now. Returning true tells the WebView the app owns the chooser.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathValueCallback, FileChooserParams fileChooserParams) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = filePathValueCallback;
            boolean doRequest = true;

            if (ContextCompat.checkSelfPermission(getFragmentContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        1001);
                doRequest = false;
            }
            if (doRequest) {
                SsoBrowserFragment.this.openFileChooser();
            }

            return true;
        }
    }

    /**
     * Empty numbers are ignored. Permission is requested only when no request is already pending
     * and CALL_PHONE is denied, and the number is kept for the code 5 result; in every other case
     * the number is dialled straight away and the call is tracked.
     */
    public final void dialPhoneNumber(String strPhoneNumber) {
        if (!TextUtils.isEmpty(strPhoneNumber)) {
            if (!PermissionUtils.getPermissionRequestPending() &&
                    PermissionUtils.isPermissionDenied(getActivity(), Manifest.permission.CALL_PHONE)) {
                pendingPhoneNumber = strPhoneNumber;
                PermissionUtils.requestPermissionFromFragment(
                        SsoBrowserFragment.this,
                        Manifest.permission.CALL_PHONE,
                        5
                );
            } else {
                Utils.dialPhoneNumber(strPhoneNumber);
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
            }
        }
    }

    public boolean openFileChooser() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");


        // When a camera app resolves, a temporary image file is created; if that fails, the camera
        // intent is dropped and the chooser offers only the content picker.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = Utils.createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraImageUri);
            } catch (IOException ex) {
                // without a photo file the camera option is left out
            }
            if (photoFile != null) {
                // The "file:" form is what onActivityResult parses back, while the camera receives
                // a content URI from FileProvider; the authority string must match a provider
                // declared for the app.
                cameraImageUri = "file:" + photoFile.getAbsolutePath();
                Uri compatUri = FileProvider.getUriForFile(getFragmentContext(), "com.ifs.banking.fiid1477.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, compatUri);
            } else {
                takePictureIntent = null;
            }
        }

        Intent lastIntent = null;
        if (takePictureIntent != null) {
            lastIntent = takePictureIntent;
        }

        if (lastIntent != null) {
            startFileChooser(new Intent[]{lastIntent});
        } else {
            Intent[] intentArray = {};
            startFileChooser(intentArray);
        }
        return true;
    }

    /**
     * The chooser always offers picking an openable image, with the given intents, such as camera
     * capture, listed as extra options; request code 1 is the code onActivityResult matches.
     */
    public void startFileChooser(Intent[] intentsToPrefix) {
        Intent superiorIntent = new Intent(Intent.ACTION_GET_CONTENT);
        superiorIntent.addCategory(Intent.CATEGORY_OPENABLE);
        superiorIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

        chooserIntent.putExtra(Intent.EXTRA_INTENT, superiorIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.file_picker_dialog_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsToPrefix);
        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Picks light or dark icon variants according to the branding asset colour; it does nothing in
     * no-toolbar mode, where the buttons are null.
     */
    public final void applyNavigationIcons() {
        if (showToolbar) {
            if (ColorContainer.getInstance().assetIsLight()) {
                backButton.setImageResource(R.drawable.sso_navigation_light_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_light_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_light_refresh);
            } else {
                backButton.setImageResource(R.drawable.sso_navigation_dark_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_dark_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_dark_refresh);
            }
        }

    }

    /**
     * Both buttons are disabled first and then enabled according to the WebView's current back and
     * forward history.
     */
    public final void updateNavigationState() {
        if (showToolbar) {
            boolean canGoBack = webView.canGoBack();
            boolean canGoForward = webView.canGoForward();

            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
            if (canGoBack) {
                backButton.setEnabled(true);
            }
            if (canGoForward) {
                forwardButton.setEnabled(true);
            }
        }
    }

    /**
     * Sends the WebView's cookies for the URL so the download shares the page session, with an
     * empty Cookie header when there are none. The call runs asynchronously with 60-second
     * connect, read and write timeouts, and its callbacks arrive on an OkHttp thread, so UI work
     * is posted back with runOnUiThread.
     */
    public void downloadFile(final String url) throws IOException {

        new OkHttpClient();

        String strCookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(strCookie)) {
            strCookie = "";
        }
        Request request = new Request.Builder()
                .url(url).addHeader("Cookie", strCookie).build();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {

            private void showServerError() {
                AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
            }

            private void saveBytes(byte[] responseBytes) {
                saveToDownloads(responseBytes);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the user gets the backend error alert, shown only while the fragment
                // is attached to an activity.
                call.cancel();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showServerError());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The shared fields are set before the save is posted, so saveToDownloads on the
                // UI thread sees this response's type and name.
                mimeType = normalizeMimeType(response.header("Content-Type"));
                String contentDisposition = response.header("Content-Disposition");
                downloadFileName = buildDownloadFileName(contentDisposition, mimeType, System.currentTimeMillis());

                if (getActivity() != null && response.body() != null) {
                    // The whole body is read into memory here, off the UI thread, before being
                    // handed to the UI thread.
                    final byte[] responseBytes = response.body().bytes();
                    getActivity().runOnUiThread(() -> saveBytes(responseBytes));
                } else if (response.body() != null) {
                    // When no activity is attached the body is closed unread so the connection is
                    // released.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Inserts a pending row into the primary external Downloads collection, writes the bytes and
     * then opens the file. A failed insert or write shows the backend error alert, and nothing
     * happens when no activity is attached.
     */
    public final void saveToDownloads(byte[] responseBytes) {
        final Activity activity = getActivity();
        boolean success = false;
        if (activity != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, downloadFileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.IS_PENDING, true);
            Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri fileUri = activity.getContentResolver().insert(collection, values);

            if (fileUri != null) {
                Toast.makeText(context, Utils.getStringResource(R.string.save_file_to_downloads), Toast.LENGTH_SHORT).show();
                success = writeBytesToUri(responseBytes, fileUri, activity, values);
            }
            if (!success) {
                AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, null);
            } else {
                openDownloadedFile(fileUri, activity);
            }
        }
    }

    /**
     * NO_HISTORY keeps the viewer off the back stack and the read grant lets it open the content
     * URI; without a matching app only a toast is shown.
     */
    public final void openDownloadedFile(Uri fileUri, Activity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(fileUri, mimeType);
        if (i.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(i);
        } else {
            Toast.makeText(context, Utils.getStringResource(R.string.supported_applications_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in 1024-byte chunks, so 2500 bytes are written as 1024, 1024 and 452. Clearing
     * IS_PENDING afterwards makes the file visible to other apps. On an IOException the row is
     * deleted so no half-written pending entry stays behind.
     */
    public final boolean writeBytesToUri(byte[] responseBytes, Uri fileUri, Activity activity, ContentValues contentValues) {
        if (fileUri != null) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                try (OutputStream outputStream = activity.getContentResolver().openOutputStream(fileUri)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = byteArrayInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                }

                contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                activity.getContentResolver().update(fileUri, contentValues, null, null);

                return true;
            } catch (IOException ex) {
                activity.getContentResolver().delete(fileUri, null, null);
                return false;
            }
        }
        return false;
    }

    /**
     * Any type containing "application/pdf" in any case, such as "Application/PDF;
     * charset=binary", becomes exactly "application/pdf". Other types are returned unchanged, and
     * null or empty input is returned as is.
     */
    public final String normalizeMimeType(String type) {
        if (TextUtils.isEmpty(type)) {
            return type;
        }
        String normalizedType = type.toLowerCase();

        if (normalizedType.contains("application/pdf")) {
            type = "application/pdf";
        }
        return type;
    }

    /**
     * Tries the store app link for the browser package first and falls back to the web store link
     * when no app handles the first one.
     */
    private void openChromeInstall(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Utils.getFormattedString(R.string.google_market_place_url, "com.android.chrome"))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Utils.getFormattedString(R.string.google_play_store_external_app_link, "com.android.chrome"))));
        }
    }

    /**
     * The text after "filename=" is used only when that token is not at index 0, with quotes
     * removed and the extension moved after a timestamp. For "attachment; filename=\"stmt.pdf\""
     * with "application/pdf" and time 1000 the name is "stmt_1000.pdf". Any parameters after the
     * name are kept, so "filename=a.pdf; x=1" gives "a.pdf; x=1_1000.pdf". With no usable name the
     * result is "1000.pdf", and every result is URL-encoded.
     */
    public static String buildDownloadFileName(String headerContentDisposition, String mimeType, long contentTime) {
        String fileName = "";
        if (!TextUtils.isEmpty(headerContentDisposition)) {
            final int fileNamePosition = headerContentDisposition.indexOf("filename=");
            if (fileNamePosition > 0) {
                fileName = headerContentDisposition.substring(fileNamePosition + "filename=".length()).replaceAll("\"", "");
                String fileExtension = getFileExtension(mimeType);
                fileName = (fileName.endsWith(fileExtension) ? fileName.substring(0, fileName.length() - fileExtension.length()) : fileName) + "_" + contentTime + fileExtension;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = contentTime + getFileExtension(mimeType);
        }
        fileName = Utils.urlEncode(fileName);

        return fileName;
    }

    /**
     * Prefers the external cache directory when external storage is available and writable,
     * otherwise the internal cache.
     */
    public final File getDownloadCacheDir() {
        if (StorageState.isExternalAvailable() &&
                StorageState.isExternalWritable()) {
            return Utils.getAppContext().getExternalCacheDir();
        } else {
            return Utils.getAppContext().getCacheDir();
        }
    }

    /**
     * Takes the text after the first "/", so "image/png" gives ".png". A type without a slash is
     * used whole, since indexOf returns -1 and the substring starts at 0, so "text" gives ".text";
     * null or empty gives ".pdf".
     */
    public static String getFileExtension(String type) {
        return String.format(".%s", !TextUtils.isEmpty(type) ? type.substring(type.indexOf("/") + 1) : "pdf");
    }

    /**
     * Reloads the current page; the button state is refreshed later in onPageFinished.
     */
    public final class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            webView.reload();
        }
    }

    /**
     * Moves forward only when history allows it, then refreshes the enabled state of both buttons.
     */
    public final class ForwardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
            updateNavigationState();
        }
    }

    /**
     * Moves back only when history allows it, then refreshes the enabled state of both buttons.
     */
    public final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            updateNavigationState();
        }
    }
}
