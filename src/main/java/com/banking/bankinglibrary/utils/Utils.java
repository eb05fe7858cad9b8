/*
 * Static helpers for an Android banking app. They cover feature switches read from boolean
 * resources and from configuration objects supplied by ConfigManager, ConfigProvider and the
 * AppSession singleton, request-header and user-agent builders, resource and display lookups, and
 * formatting and parsing of phone numbers, amounts, colors, dates and addresses. Helpers that read
 * resources or system services go through the static appContext, so setAppContext has to be called
 * before them; unguarded helpers then throw, while the guarded switches fall back to false. A
 * group of methods keeps a per-user "new feature" record in a PreferenceStore: user_known_feature
 * and user_new_feature hold comma-joined feature ids, and each new feature has its own key holding
 * an expiry timestamp. syncNewFeatureLists, addNewFeature, markFeatureKnown, pruneFeatureLists and
 * isFeatureAvailableNow keep those three pieces consistent.
 */
package com.banking.bankinglibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import appinfo.AppVersionInfo;
import auth.AuthHeaderBuilder;
import config.ConfigManager;
import config.ConfigProvider;
import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import startup.AppInitializer;
import app.session2.AppSession;
import vault.CryptoUtils;
import vault.Vault;
import vault.VaultProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeLoginMigrationConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FirstTimeSplashPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.GarnorenConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransfersAccountsContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.datacontainer.common.PersonName;
import com.banking.bankinglibrary.model.datacontainer.config.ChannelInfo;
import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.ApiClientFactory;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.commands.CacheManager;
import com.banking.core.commands.TransferAccountsCommand;
import com.banking.core.models.response.AccountType;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Stream;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

/**
 * Final, with only static members. Its public static fields are global state that callers can read
 * or assign directly as well as through the setters below.
 */
public final class Utils {

    /**
     * Same pattern as the expiry strings that addNewFeature and syncNewFeatureLists write with
     * toString. isFeatureAvailableNow parses those strings with this formatter, so changing one
     * pattern without the other makes the stored stamps unreadable.
     */
    public static final org.joda.time.format.DateTimeFormatter dateTimeFormat = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss-Z");
    /**
     * Context used for resources, system services and starting activities and services. It is
     * assigned by setAppContext and stays null until then. The suppression silences the lint
     * warning about keeping a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Assigned by setPendingContext. Nothing in this class reads it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context pendingContext;
    /**
     * Half-size values written by setHalfDisplayDimensions and read by getHalfDimension and
     * hasHalfDimensions. Both stay 0 until the setter runs.
     */
    public static int halfSecondaryDimension;
    public static int halfPrimaryDimension;
    /**
     * When true, isCertificateTransparencyEnabled returns false without reading its resource.
     */
    public static boolean certTransparencyOverride = false;
    /**
     * Change this through setNetworkOverride so the API client is rebuilt. isP2pEnabled ORs it
     * with its resource switch, and isOfflineMode returns it as is.
     */
    public static boolean networkOverride = false;
    public static boolean demoModeEnabled = false;
    /**
     * currentSessionKey is passed into the NavigationRequest built by openSettings. Both values
     * are plain holders with setters and getters.
     */
    public static String currentSessionKey;
    public static String currentDeviceId;
    /**
     * Filled lazily by getCachedInstance.
     */
    public static am.b_2 cachedInstance;

    /**
     * Shows the migration only when all of the following hold: it is enabled, its URL passes
     * isValidWebUrl, and the user has neither fingerprint login nor biometric login. The && chain
     * stops at the first false term.
     */
    public static boolean shouldShowFirstTimeLoginMigration() {
        FirstTimeLoginMigrationConfiguration migrationConfiguration =
                ConfigManager.getFiConfiguration(FirstTimeLoginMigrationConfiguration.class);
        // All three parts must hold. A stored bio id alone, without hardware present or
        // fingerprints enrolled, does not count as fingerprint login.
        boolean hasFingerprintLogin = FingerPrintLoginManager.getInstance().isHardwareAvailable()
                && FingerPrintLoginManager.getInstance().hasEnrolledFingerprints()
                && SharedPrefs.contains(CredentialKeysKt.getBioIdKey());
        return migrationConfiguration.isEnabled()
                && isValidWebUrl(migrationConfiguration.getFirstTimeLoginMigrationUrl())
                && !hasFingerprintLogin
                && !BiometricUtils.hasBiometricLogin(getAppContext());
    }

    /**
     * Elsewhere in this class, isTinEnabled selects the business branch (see
     * isModernUiFeatureEnabled and isCommHubEnabled). Here it excludes those sessions, so
     * auto-enroll counts only for the other branch.
     */
    public static boolean isRetailAutoEnrollEnabled() {
        return isAutoEnrollEnabled() && !AppSession.getInstance().isTinEnabled();
    }

    /**
     * Stores the request type, info object and listener in AppSession before starting
     * NetworkService. The intent carries only the request id, so these must be in place first.
     * setRequestType keeps a single session-wide value, which the most recently started request
     * overwrites.
     */
    public static void startNetworkRequest(BaseInfoObj requestInfo, NetworkEventListener listener) {
        AppSession appSession = AppSession.getInstance();
        appSession.setRequestType(requestInfo.getRequestType());
        appSession.putInfoObj(requestInfo, requestInfo.getRequestId());
        appSession.putNetworkListenerById(requestInfo.getRequestId(), listener);
        Intent intent = new Intent(getAppContext(), NetworkService.class);
        intent.putExtra("requestId", requestInfo.getRequestId());
        getAppContext().startService(intent);
    }

    /**
     * An already formatted number is returned untouched. Otherwise separators are stripped.
     * Exactly ten remaining characters are reformatted, so "555.123.4567" becomes "(555)
     * 123-4567". Longer input is returned with its own separators and only '*' changed to 'x'.
     * Shorter input comes back as the stripped characters. A null argument throws inside
     * isPhoneNumberFormatted.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (isPhoneNumberFormatted(phoneNumber)) {
            return phoneNumber;
        }
        String digits = PhoneNumberUtils.stripSeparators(phoneNumber);
        if (digits.length() == 10) {
            return ("(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-"
                    + digits.substring(6, digits.length())).replace("*", "x");
        }
        if (digits.length() > 10) {
            return phoneNumber.replace("*", "x");
        }
        return digits;
    }

    /**
     * Linear scan of the running processes. Returns null when the system gives no list or no entry
     * has this pid, and isMainProcess then compares against null.
     */
    public static String getProcessNameByPid(int pid, Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Any exception, such as a missing resource or an unset appContext, leaves the result false.
     * The boxed Boolean is never null.
     */
    public static Boolean isModernLoginUiEnabled() {
        boolean enabled = false;
        try {
            enabled = getBooleanResource(R.bool.modern_login_ui_enabled);
        } catch (Exception ignored) {

        }
        return enabled;
    }

    /**
     * The instance is created on the first call and stored in cachedInstance. Later calls return
     * that same object.
     */
    public static am.b_2 getCachedInstance() {
        if (cachedInstance == null) {
            cachedInstance = new am.b_2(am.i_2.a);
        }

        return cachedInstance;

    }

    public static void setPendingContext(Context context) {

        Utils.pendingContext = context;
    }

    /**
     * FROM_HTML_MODE_LEGACY separates block-level elements with blank lines.
     */
    public static Spanned fromHtml(final String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    // Maps an error code to its localized message.
    public static String getErrorMessageForCode(String errorCode) {

        String errorTextContent;

        // Several numeric codes share the message of an AUTH code: 26600 with AUTH_10020, 25002
        // with AUTH_10001, and 25100 with AUTH_10016. Every unlisted code, including an empty
        // string, gets the generic backend-server text. A null code throws NullPointerException at
        // the switch.
        switch (errorCode) {
            case "AUTH_10020":
            case "26600":
                errorTextContent = getStringResource(R.string.AUTH_10020);
                break;
            case "AUTH_10001":
            case "25002":
                errorTextContent = getStringResource(R.string.AUTH_10001);
                break;
            case "AUTH_10016":
            case "25100":
                errorTextContent = getStringResource(R.string.AUTH_10016);
                break;
            case "AUTH_10015":
                errorTextContent = getStringResource(R.string.AUTH_10015);
                break;
            case "AUTH_10010":
                errorTextContent = getStringResource(R.string.AUTH_10010);
                break;
            case "LINK_10003":
                errorTextContent = getStringResource(R.string.LINK_10003);
                break;
            case "LINK_10002":
                errorTextContent = getStringResource(R.string.LINK_10002);
                break;
            case "LINK_10006":
                errorTextContent = getStringResource(R.string.LINK_10006);
                break;
            case "LINK_10004":
                errorTextContent = getStringResource(R.string.LINK_10004);
                break;
            case "LINK_10001":
                errorTextContent = getStringResource(R.string.LINK_10001);
                break;
            case "AUTH_10083":
                errorTextContent = getStringResource(R.string.AUTH_10083);
                break;
            case "40091":
                errorTextContent = getStringResource(R.string.ER40091);
                break;
            default:
                errorTextContent = getStringResource(R.string.AlertMessage_BackendServerError);
                break;
        }
        return errorTextContent;
    }

    /**
     * A missing configuration counts as not enrolled. The option is compared case-insensitively
     * with the enum constant name, so "auto_enroll" also matches. Several other gates depend on
     * this result, among them isModernUiFeatureEnabled, hasAccountsAccess and
     * isProfileLinkingAvailable.
     */
    public static Boolean isAutoEnrollEnabled() {

        ModernEnrollmentConfiguration modernEnrollmentConfiguration = ConfigProvider.getUserConfiguration(ModernEnrollmentConfiguration.class);
        return modernEnrollmentConfiguration != null &&
                ModernEnrollmentOption.AUTO_ENROLL.name().equalsIgnoreCase(modernEnrollmentConfiguration.getModernEnrollmentOption());
    }

    /**
     * Call this before any helper that reads resources or system services through appContext.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String buildAppUrl(String appCode) {
        UserConfigurationDataContainer userData = (UserConfigurationDataContainer)
                AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        return "https://" + userData.getFiBaseUrl() + "app/m?appcode=" + appCode;
    }

    /**
     * The signature is built from the vault's profile key and secret plus the session token pair,
     * with a final argument of 0 (buildAuthHeaders passes 1). The user agent and header values
     * come from the session at the moment of the call.
     */
    public static HashMap<String, String> buildRequestHeaders(boolean contentTypeRequired) throws AppPropertyException {

        Vault vault = VaultProvider.getVault(CryptoUtils.getAppVaultName());
        String signature = null;
        // Any exception from the vault or the signer leaves signature null. The map is still built
        // and then holds null under Authorization, which HashMap allows.
        try {
            signature = AuthHeaderBuilder.buildAuthorizationHeader(
                    vault.getValue(CredentialKeysKt.getProfileKey()),
                    vault.getValue(CredentialKeysKt.getProfileSecret()),
                    AppSession.getInstance().getAccessToken(),
                    AppSession.getInstance().getTokenSecret(),
                    getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid), AppSession.getInstance().getProductUserGuid()), 0);
        } catch (Exception e) {
            e.getMessage();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        //For Persistent HTTP connection
        headerMap.put("Connection", "Keep-Alive");
        headerMap.put("guid", AppSession.getInstance().getProductUserGuid());
        headerMap.put("diid", getStringResource(R.string.fiid));
        headerMap.put("intuit_offeringid", AppIdentity.getAppCode());
        // A new random UUID on every call, so each request built from this map gets its own id.
        headerMap.put("intuit_tid", generateRandomUuid());
        headerMap.put("Authorization", signature);
        headerMap.put("user-agent", buildUserAgent(AppConstants.AppType.MOBILE));
        headerMap.put("intuit_sessionId", AppSession.getInstance().getSessionKey());
        // Content-Type is added only on request, as text/plain.
        if (contentTypeRequired)
            headerMap.put("Content-Type", "text/plain");

        return headerMap;
    }

    /**
     * TIN sessions look in the business feature list and all others in the retail list. A null
     * list means not enabled, and auto-enroll must also be on. For example, with retail features
     * ["transfers"] and auto-enroll on, "transfers" gives true. List.contains is case-sensitive. A
     * null ModernUI block throws.
     */
    public static boolean isModernUiFeatureEnabled(String feature) {
        FISpecificConfiguration.ModernUI modernUI = ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getModernUI();
        boolean isOr = AppSession.getInstance().isTinEnabled();
        boolean inProduction = false;
        if (isOr) {
            if (modernUI.getEnabled().getBusiness().getFeatures() != null)
                inProduction = Arrays.asList(modernUI.getEnabled().getBusiness().getFeatures()).contains(feature);
        } else {
            if (modernUI.getEnabled().getRetail().getFeatures() != null)
                inProduction = Arrays.asList(modernUI.getEnabled().getRetail().getFeatures()).contains(feature);
        }
        return isAutoEnrollEnabled() && inProduction;
    }

    public static void setCurrentSessionKey(String currentSessionKey) {
        Utils.currentSessionKey = currentSessionKey;
    }

    /**
     * Only "zh" is widened, to "zh-Hant"; other codes pass through. Because getSupportedLocale
     * falls back to Locale.US, an unsupported device language yields "en".
     */
    public static String getLanguageTag() {
        String lang = getSupportedLocale().getLanguage();
        if ("zh".equalsIgnoreCase(lang)) {
            lang = "zh-Hant";
        }
        return lang;
    }

    /**
     * If the display lookup throws, for example while appContext is unset, the untouched
     * DisplayMetrics is returned as is and its height is 0. getScreenDensity instead resets to
     * defaults.
     */
    public static int getScreenHeightPixels() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception e) {
            e.getMessage();
        }
        return displaymetrics.heightPixels;
    }

    /**
     * Plain prefix test against the NPM navigation id. A null feature throws.
     */
    public static Boolean isNpmItem(String feature) {
        return feature.startsWith(StaticNavigationItem.NPM.getId()) ? Boolean.TRUE : Boolean.FALSE;
    }

    public static void setDemoMode(boolean isDemoMode) {
        Utils.demoModeEnabled = isDemoMode;
    }

    public static String getLanguageCode() {
        return getSupportedLocale().getLanguage();
    }

    public static int getScreenWidthPixels() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception e) {
            e.getMessage();
        }
        return displaymetrics.widthPixels;
    }

    /**
     * The resource is Base64 text decoded as UTF-8 and searched as a plain string, not parsed. The
     * needle is the feature id minus its first three characters, wrapped in double quotes, so an
     * id "abcXyz" looks for "\"Xyz\"". The substring is taken only after isNpmItem passes. A
     * missing resource or bad Base64 leaves the text empty and gives false.
     */
    public static Boolean isNpmFeatureListed(String feature) {
        String config = getStringResource(R.string.npm_configuration);
        String json;
        try {
            json = config != null ? new String(android.util.Base64.decode(config.getBytes(), android.util.Base64.DEFAULT), "UTF-8") : "";
        } catch (Exception e) {
            json = "";
        }
        return isNpmItem(feature) && json.indexOf("\"" + feature.substring(3) + "\"") != -1 ? Boolean.TRUE : Boolean.FALSE;
    }

    public static void setCurrentDeviceId(String currentDeviceId) {
        Utils.currentDeviceId = currentDeviceId;
    }

    /**
     * Returns an empty string when the suppress-ACH flag is on. Otherwise it returns the
     * configured label text. Any null link in the configuration chain throws.
     */
    public static String getAchDisplayLabel() {
        FISpecificConfiguration fiSpecificConfiguration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        if (!fiSpecificConfiguration.getAccountSummary().getSuppressAchId().isEnabled()) {
            return fiSpecificConfiguration.getEpoxyCBSConfiguration().getHistoryLabel().getLabel().getDisplayACH().getString();
        }
        return "";
    }

    /**
     * On API 33 and later the typed overload is used. Older versions use the untyped call, and the
     * caller casts the result.
     */
    public static <T extends Serializable> Serializable getSerializableExtraCompat(String extraKey, Class<T> clazz, Intent intent) {

        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getSerializableExtra(extraKey, clazz);
        } else {
            return intent.getSerializableExtra(extraKey);
        }

    }

    /**
     * Unguarded, unlike most switches here: a missing resource or unset appContext throws instead
     * of giving false.
     */
    public static boolean isNydigEnabled() {
        return getBooleanResource(R.bool.nydig_enabled);
    }

    /**
     * Runs only for a logged-in session and rebuilds the session feature list first. On a fresh
     * install every current feature is recorded as known, replacing any stored list, so nothing
     * shows as new. On any other launch state the stored lists are pruned against the current
     * features instead.
     */
    public static void initKnownFeatures() {

        AppSession appSession = AppSession.getInstance();

        if (!appSession.isLoggedIn()) {
            return;
        }

        appSession.buildFeatureList();

        if (AppLaunchState.APP_NEW_INSTALL.getStateName().equals(SharedPrefs.getString("app_state"))) {
            PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());
            prefStore.putString("user_known_feature", TextUtils.join(",", appSession.getFeatures()));
        } else {
            pruneFeatureLists();
        }
    }

    public static URL getAdaptiveConversionUrl() {

        // The configuration holds the address as text; a malformed one gives null.
        try {
            return new URL(ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getAdaptiveConversion().getUrl());
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    /**
     * Looks up the platform dimension by name. The identifier is 0 when the platform has no such
     * resource, and then the height is 0.
     */
    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * If reading the resource throws, the OR is never evaluated, so the network override does not
     * apply in that case either. The user configuration must also be enabled, and a missing
     * P2PConfiguration throws.
     */
    public static boolean isP2pEnabled() {

        boolean isP2pEnabled = false;

        try {
            isP2pEnabled = getBooleanResource(R.bool.p2p_enabled) || networkOverride;
        } catch (Throwable ignored) {
        }

        P2PConfiguration p2pConfiguration = ConfigProvider.getUserConfiguration(P2PConfiguration.class);

        return p2pConfiguration.isEnabled() && isP2pEnabled;
    }

    /**
     * Leaves the item untouched when there is no approval container. A null count becomes 0. An
     * unparsable count becomes 1 through parseIntSafe, so "abc" shows a counter of 1.
     */
    public static void setApprovalNotificationCounter(Item item){

        BusinessApprovalCountDataContainer approvalCount = AppSession.getInstance().getBusinessApprovalCount();

        if(approvalCount == null){
            return;
        }

        String pendingCount = approvalCount.getApprovalsTotalCount();

        int mPendingCount = (pendingCount == null)? 0 : parseIntSafe(pendingCount);

        item.setNotificationCounter(mPendingCount);
    }

    /**
     * Trims before parsing. Null, empty or unparsable text gives 0, and " 2.5 " gives 2.5f.
     */
    public static float parseFloatSafe(String someValue) {
        float someFloat = 0;
        if (!TextUtils.isEmpty(someValue)) {
            try {
                someFloat = Float.parseFloat(someValue.trim());
            } catch (Exception e) {
                //do nothing
            }
        }
        return someFloat;
    }

    /**
     * Returns null for id 0, for an id with no resource, and when appContext is unset, because any
     * exception is caught.
     */
    public static String getStringResource(int id) {
        if (id != 0) {
            try {
                return appContext.getResources().getString(id);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same result as isP2pEnabled.
     */
    public static boolean isP2pSupported() {
        return isP2pEnabled();
    }

    /**
     * If the badge count cannot be read, any exception leaves the item's counter as it was.
     */
    public static void setNotificationCounterFromService(Item item){

        try {
            int unreadCount = AppInitializer.getInstance().getBadgeCount();
            item.setNotificationCounter(unreadCount);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * The stored dynamic URL is read on every call but returned only when
     * use_dynamic_quickbalance_url is set. Otherwise the base URL comes from a string resource.
     */
    public static String getBaseApiUrl() {
        String quickBalanceDynamicUrl = SharedPrefs.getString("dynamic_quickbalance_base_url");
        return !isDynamicQuickBalanceUrlEnabled() ? getStringResource(R.string.apigee_base_url) : quickBalanceDynamicUrl;
    }

    /**
     * Not guarded, so a missing id or an unset appContext throws. Arguments fill the resource's
     * format placeholders.
     */
    public static String getFormattedString(int id, Object... args) {
        return appContext.getResources().getString(id, args);
    }

    /**
     * A missing resource or any other exception leaves the switch off.
     */
    public static boolean isPopioEnabled() {
        boolean isPopioEnabled = false;
        try {
            isPopioEnabled = getBooleanResource(R.bool.popio_enabled);
        } catch (Exception e) {
            //For tests
        }

        return isPopioEnabled;
    }

    /**
     * Sets three separate refresh flags in SharedPrefs together. Their readers are outside this
     * class.
     */
    public static void markAccountsForRefresh() {
        SharedPrefs.putBoolean("refreshAccounts", true);
        SharedPrefs.putBoolean("refreshGreenlightAccounts", true);
        SharedPrefs.putBoolean("refreshUASAccounts", true);
    }

    /**
     * Plain concatenation, so the path supplies its own leading slash if the base lacks a trailing
     * one.
     */
    public static String appendToBaseUrl(String path) {
        return getBaseApiUrl() + path;
    }

    /**
     * Each comma-separated entry is trimmed and compared case-insensitively with the device
     * language. A match returns the whole default locale, so with "en, es" a device set to es_MX
     * returns es_MX. With no match, a blank resource or a missing resource, the result is
     * Locale.US.
     */
    public static Locale getSupportedLocale() {
        String supportedLanguages = getStringResource(R.string.supported_language);
        if (!isBlankString(supportedLanguages)) {
            String[] languages = supportedLanguages.trim().split(",");
            for (String language : languages) {
                if (language.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    return Locale.getDefault();
                }
            }
        }
        return Locale.US;
    }

    /**
     * Any Throwable from the resource read, not only Exception, gives false.
     */
    public static boolean isPushEnabled() {
        boolean isPushEnabled = false;
        try {
            isPushEnabled = getBooleanResource(R.bool.push_enabled);
        } catch (Throwable ignored) {
        }

        return isPushEnabled;
    }

    /**
     * In portrait the primary value is halved into halfPrimaryDimension; in landscape the two are
     * swapped. For example, (1080, 1920, portrait) stores 540 and 960, while landscape stores 960
     * and 540. Integer division drops an odd pixel.
     */
    public static void setHalfDisplayDimensions(int primary, int secondary, int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            halfPrimaryDimension = primary / 2;
            halfSecondaryDimension = secondary / 2;
        } else {
            halfPrimaryDimension = secondary / 2;
            halfSecondaryDimension = primary / 2;
        }
    }

    /**
     * WEAR and WIDGET append a space and their label to the app name. Every other type, MOBILE
     * included, gets the bare name. buildUserAgent uses this as its first token.
     */
    public static String getAppNameForType(AppConstants.AppType type) {
        String name;
        final StringBuilder sb = new StringBuilder(getStringResource(R.string.app_name));
        switch (type) {

            case WEAR:
                sb.append(" ");
                sb.append(AppConstants.AppType.WEAR.getLabel());
                break;
            case WIDGET:
                sb.append(" ");
                sb.append(AppConstants.AppType.WIDGET.getLabel());
                break;
            default:
                break;
        }
        name = sb.toString();
        return name;
    }

    /**
     * Black over light backgrounds and white over dark ones, as judged by
     * ColorConfig.isLightColor. The chosen color is then passed with 60 to ColorConfig.withAlpha.
     */
    @ColorInt
    public static int getContrastTintColor(@ColorInt int backgroundColor) {
        @ColorInt int contraColor =
                ColorConfig.isLightColor(backgroundColor) ?
                        appContext.getResources().getColor(R.color.black, null) :
                        appContext.getResources().getColor(R.color.white, null);
        return ColorConfig.withAlpha(
                60, contraColor);
    }

    /**
     * Demo sessions never get receipts, and the resource is then not read. Otherwise the resource
     * read is unguarded.
     */
    public static boolean isReceiptsEnabled() {
        return !IFSActivityController.isDemoSession() && getBooleanResource(R.bool.receipts_enabled);
    }

    /**
     * The translucent flag is cleared and the draws-system-bar flag set so that the color set next
     * is actually shown.
     */
    public static void setStatusBarColor(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // For pure white only, the light-status-bar flag gives dark icons. setSystemUiVisibility
        // replaces all visibility flags with that one. For any other color the flags are left
        // unchanged, so a light flag set earlier stays.
        if(color == Color.WHITE)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * A fixed literal, not read from the package; buildUserAgent reports
     * AppVersionInfo.getVersionName instead.
     */
    public static String getAppVersion() {
        return "2025.07.2";
    }

    public static String generateRandomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Access comes from auto-enroll, from an "accounts" entry in the React Native feature list
     * (compared case-insensitively), or from the accountsV1 entry.
     */
    public static boolean hasAccountsAccess() {
        return isAutoEnrollEnabled() //For Auto enrolled users
                || getReactNativeFeatures().anyMatch(feature -> matchesIgnoreCase("accounts", feature))
                || isAccountsV1Enabled();
    }

    /**
     * Only an actual change invalidates ApiClientFactory, so clients are rebuilt with the new
     * setting. Assigning the current value again does nothing.
     */
    public static void setNetworkOverride(boolean isStatic) {
        if (Utils.networkOverride != isStatic) {
            Utils.networkOverride = isStatic;
            ApiClientFactory.INSTANCE.invalidate(); //if the setting changes, the API client is invalidated
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Uri.parse throws on null, and that exception is caught so the result is Uri.EMPTY.
     */
    public static Uri parseUri(String uriString) {
        Uri uri = Uri.EMPTY;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception ignored) {
        }
        return uri;
    }

    public static boolean isAccountsV1Enabled() {
        // Exact match on "accountsV1", ignoring case.
        return getReactNativeFeatures().anyMatch(feature -> matchesAccountsV1Feature("accountsV1", feature));
    }

    public static Boolean shouldEmphasizeAvailableBalance() {
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).shouldShowAvailableBalanceEmphasized();
    }

    /**
     * The id, offering and customer-type headers are always present. The remaining headers are
     * added only when the vault holds credentials and the session is logged in, so a logged-out
     * call returns just three entries. Header names come from string resources, not literals.
     */
    public static HashMap<String, String> buildAuthHeaders() {
        HashMap<String, String> map = new HashMap<>();

        map.put(getStringResource(R.string.intuit_tid), generateRandomUuid());
        map.put(getStringResource(R.string.intuit_offeringid), "AndroidBizBankingApp");
        map.put(getStringResource(R.string.intuit_customer_type_key), getStringResource(R.string.intuit_customer_type_value));
        AppSession appSession = AppSession.getInstance();
        String authHeader = null;

        Vault vault = VaultProvider.getVault(CryptoUtils.getAppVaultName());

        if (vault.hasCredentials() && appSession != null && appSession.isLoggedIn()) {
            try {
                authHeader = AuthHeaderBuilder.buildAuthorizationHeader(
                        vault.getValue(CredentialKeysKt.getProfileKey()),
                        vault.getValue(CredentialKeysKt.getProfileSecret()),
                        appSession.getAccessToken(),
                        appSession.getTokenSecret(),
                        getFormattedString(R.string.sso_signature_url,
                                getStringResource(R.string.fiid), appSession.getProductUserGuid()),
                        1);
            } catch (GWSecurityException e) {
                // A signing failure is only printed, and Authorization is then stored as null.
                e.printStackTrace();
            }

            map.put(getStringResource(R.string.authorization), authHeader);
            map.put(getStringResource(R.string.intuit_seesionId),
                    appSession.getSessionKey());
            map.put(getStringResource(R.string.intuit_authid), appSession.getAuthId());
            map.put(getStringResource(R.string.guid), appSession.getProductUserGuid());
            map.put(getStringResource(R.string.diid), getStringResource(R.string.fiid));
            // These reads assume the business user details and the FI customer exist for the
            // session. A null object here throws.
            map.put(getStringResource(R.string.intuit_ifs_company_id), appSession.getBusinessUserDetails().getCompanyId());
            map.put(getStringResource(R.string.intuit_ifs_user_type), appSession.getBusinessUserDetails().getRole());
            map.put(getStringResource(R.string.intuit_ifs_segment_id), appSession.getFiCustomer().getSegmentId());
        }
        return map;
    }

    /**
     * Builds "<app name>/<version> <bundle id> <device family> (<product>; <hardware>; <model>;
     * <phone details>)". If AppPropertyException arises partway, the text appended so far is still
     * returned.
     */
    public static String buildUserAgent(AppConstants.AppType type) throws AppPropertyException {
        String name;
        final StringBuilder sb = new StringBuilder();
        try {
            sb.append(getAppNameForType(type));
            sb.append("/");
            sb.append(AppVersionInfo.getVersionName(getAppContext()));
            sb.append(" ");
            sb.append(getFormattedString(R.string.BundleID, appContext.getPackageName()));
            sb.append(" ");
            sb.append(getFormattedString(R.string.BundleDeviceFamily, getStringResource(R.string.bundle_device_family_value)));
            sb.append(" ");
            sb.append("(");
            sb.append(Build.PRODUCT);
            sb.append("; ");
            sb.append(Build.HARDWARE);
            sb.append("; ");
            sb.append(Build.MODEL);
            sb.append("; ");
            sb.append(getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
            sb.append(")");
            logDebug(getStringResource(R.string.user_agent), sb.toString());
        } catch (AppPropertyException e) {
            logDebug("Utils", "Unable To get the user agent");
        }

        name = sb.toString();
        return name;
    }

    public static Boolean isAutoEnrollOrAccounts() {
        return isAutoEnrollEnabled() || isAccountsV1Enabled();
    }

    /**
     * Requires both the configuration switch and a forgotten-login link that passes isValidWebUrl.
     * The local named hasInvalidUrl is true when that link is valid.
     */
    public static boolean isCredentialRecoveryEnabled() {

        LoginPageConfiguration loginPageConfiguration = ConfigManager.getFiConfiguration(LoginPageConfiguration.class);
        boolean hasInvalidUrl = isValidWebUrl(Utils.getForgottenLoginLink(loginPageConfiguration));
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getCredentialRecovery().isEnabled() && hasInvalidUrl;
    }

    /**
     * Reads the URL from the session's API configuration. Each link in the chain must be non-null.
     */
    public static String getBffApigeeUrl() {
        return AppSession.getInstance().getApiConfig().getBffApigeeConfig().getUrl();
    }

    /**
     * Returns an empty string without a customer container. When the container's name is empty,
     * the result is first and last name from the person record joined by one space.
     */
    public static String getCustomerFullName() {
        FICustomerDataContainer userDetailsDataContainer = Utils.getFiCustomerContainer();
        if (userDetailsDataContainer == null) {
            return "";
        }
        String name = userDetailsDataContainer.getName();
        if (TextUtils.isEmpty(name)) {
            PersonName personName = userDetailsDataContainer.getPerson().getPersonName();
            name = String.format("%s %s", personName.getFirstName(), personName.getLastName());
        }
        return name;
    }

    /**
     * The configuration is fetched outside the try, but all of its dereferences sit inside it, so
     * a null at any level of the chain yields false.
     */
    public static boolean isSha256OauthEnabled() {
        FISpecificConfiguration configuration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        try {
            return configuration.getSecurity().getOauth().getSha256().isEnabled();
        } catch (NullPointerException ex) {
            //returns false
        }
        return false;
    }

    /**
     * Needs the switch on and a non-empty URL text. A null URL object throws on toString.
     */
    public static boolean isMySettingsAvailable(SettingsConfiguration.MySettingsConfiguration mySettingsConfiguration) {
        return mySettingsConfiguration.isEnabled() && !TextUtils.isEmpty(mySettingsConfiguration.getMySettingsURL().toString());
    }

    public static String appendToBffUrl(String path) {
        return getBffApigeeUrl() + path;
    }

    /**
     * A null binder returns false without calling the input method manager. Otherwise the
     * manager's own result is returned.
     */
    public static boolean hideSoftKeyboard(IBinder binder) {
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (binder != null) {
            return imm.hideSoftInputFromWindow(binder, 0);
        }

        return false;
    }

    /**
     * Exceptions while reading the resource leave the switch off.
     */
    public static boolean isSsoVideoCallEnabled() {

        boolean isSsoVideoCallEnabled = false;
        try {
            isSsoVideoCallEnabled = getBooleanResource(R.bool.sso_video_call_enabled);
        } catch (Exception ignored) {

        }

        return isSsoVideoCallEnabled;
    }

    /**
     * Uses the controller's simple class name as the fragment tag.
     */
    public static void showConfirmationDialog(IFSActivityController context, String title, String message, DialogConfirmationEvent dialogConfirmationEvent) {
        showConfirmationFragment(context, title, message, context.getClass().getSimpleName(), dialogConfirmationEvent);
    }

    /**
     * Unguarded: an unknown id throws Resources.NotFoundException and an unset appContext throws
     * NullPointerException. Most switches in this class wrap it for that reason.
     */
    public static boolean getBooleanResource(@BoolRes int boolRes) {
        return getAppContext().getResources().getBoolean(boolRes);
    }

    /**
     * Reads the whole asset using available() as its size. On any read error the text stays empty
     * and the parser receives "". The parser's result is returned either way.
     */
    public static boolean parseHttpSimResponses() {

        String file = "";
        try {

            try (InputStream is = appContext.getAssets().open("httpsim-demo-responses.cfg");
                 DataInputStream dis = new DataInputStream(is)) {
                byte[] data = new byte[dis.available()];
                dis.readFully(data);

                file = new String(data);
            }

        } catch (Exception ex) {
            new StringBuilder().append("Failed to read http sim response ").append(ex.getMessage());
        }

        final Parser parser = Parser.getInstance();
        return parser.parse(file);
    }

    /**
     * On any exception the curtain is treated as disabled.
     */
    public static boolean isSecurityCurtainEnabled() {
        boolean isSecurityCurtainEnabled;

        try {
            isSecurityCurtainEnabled = getBooleanResource(R.bool.security_curtain_enabled);

        } catch (Exception ignored) {
            ignored.getMessage();
            isSecurityCurtainEnabled = false;
        }

        return isSecurityCurtainEnabled;
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so it closes only through its own
     * buttons. The outcome reaches the caller through dialogConfirmationEvent. It is shown on the
     * controller's support fragment manager under the given tag.
     */
    public static void showConfirmationFragment(IFSActivityController context, String title, String message, String tag, DialogConfirmationEvent dialogConfirmationEvent) {

        DialogFragment confirmationDialog = ConfirmationDialogFragment
                .newInstance(title, -1,
                        message, dialogConfirmationEvent);
        final FragmentManager fm = context.getSupportFragmentManager();
        confirmationDialog.setCancelable(false);
        confirmationDialog.show(fm, tag);
    }

    /**
     * Phones get the drawable unchanged. On tablets two specific icons are swapped for their _tab
     * versions, and every other id passes through.
     */
    @DrawableRes
    public static int getTabDrawableId(@DrawableRes int drawable){
        if(!ActivityUtils.isTablet()){
            return drawable;
        }

        if(drawable == R.drawable.icon_dialog_alert){
            return R.drawable.icon_dialog_alert_tab;
        } else if(drawable == R.drawable.currentloc){
            return R.drawable.currentloc_tab;
        }

        return drawable;
    }

    /**
     * The refresh flags are always set. With the new accounts home the two command caches are
     * cleared. Otherwise the session's account details container, if present, is invalidated.
     */
    public static void invalidateCachedContainers() {
        markAccountsForRefresh();
        if (AccountsLauncher.isNewAccountsHome()) {
            CacheManager.clear(AccountsCommand.class.getName());
            CacheManager.clear(TransferAccountsCommand.class.getName());
        } else {
            AccountDetailsDataContainer accountDetailsDataContainer =
                    (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
            if (accountDetailsDataContainer != null) {
                accountDetailsDataContainer.invalidate(true);
            }
        }
    }

    /**
     * TIN sessions are never eligible. Other sessions follow the user configuration, and a missing
     * GarnorenConfiguration throws.
     */
    public static boolean isGarnorenEnabled() {
        AppSession appSession = AppSession.getInstance();

        if (appSession.isTinEnabled()) {
            return false;
        }

        GarnorenConfiguration garnorenConfiguration = ConfigProvider.getUserConfiguration(GarnorenConfiguration.class);
        return garnorenConfiguration.getEnabled();
    }

    /**
     * Shown only to a user with no saved username (the saved flag plus a non-empty stored value)
     * and no stored bio id, when the splash configuration is enabled and the user has not
     * dismissed it before.
     */
    public static boolean shouldShowCustomLaunchScreen() {
        String username = UserIdFormatter.getStoredValue(CredentialKeysKt.getUsernameKey());
        boolean hasUsernameAndCredentials = SharedPrefs.getFlag(CredentialKeysKt.getSavedUsernameKey()) && org.apache.commons.lang3.StringUtils.isNotEmpty(username);
        boolean hasBiometrics = SharedPrefs.contains(CredentialKeysKt.getBioIdKey());
        boolean isCustomLaunchEnabled = ConfigManager.getFiConfiguration(FirstTimeSplashPageConfiguration.class).isEnabled();
        boolean isCustomLaunchDismissed = SharedPrefs.getBoolean("CUSTOM_LAUNCH_SCREEN_DISMISSED_BY_USER", false);

        return !hasUsernameAndCredentials && !hasBiometrics && isCustomLaunchEnabled && !isCustomLaunchDismissed;
    }

    /**
     * Portrait returns halfSecondaryDimension and landscape returns halfPrimaryDimension. After
     * setHalfDisplayDimensions(1080, 1920, portrait), a portrait query gives 960.
     */
    public static int getHalfDimension(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT ? halfSecondaryDimension : halfPrimaryDimension;
    }

    /**
     * True only for these six codes. A null container gives false, and a null code inside a
     * container throws.
     */
    public static boolean isKnownErrorCode(ErrorDataContainer errorDataContainer) {
        return errorDataContainer != null &&
                (errorDataContainer.getErrorCode().equals("25141") ||
                        errorDataContainer.getErrorCode().equals("25143") ||
                        errorDataContainer.getErrorCode().equals("25144") ||
                        errorDataContainer.getErrorCode().equals("25105") ||
                        errorDataContainer.getErrorCode().equals("26345") ||
                        errorDataContainer.getErrorCode().equals("25140"));
    }

    /**
     * A substring test of the title within the resource text. An empty title is always contained,
     * so it gives true. A missing resource makes the call throw.
     */
    public static boolean isSystemErrorMessage(String title) {
        String systemError = getStringResource(R.string.system_error_with_server_msg);
        return systemError.contains(title);
    }

    /**
     * The dialog ignores outside touches and back. OK only dismisses. The settings button opens
     * this app's details page through the application context, which is why the intent needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void showNotificationSettingsDialog(Context context) {
        DialogInterface.OnClickListener dummyListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        Dialog notificationSettingsDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.settings_notifications_dialog_title)
                .setMessage(R.string.settings_notifications_dialog_message)
                .setNegativeButton(R.string.AlertButton_OK, dummyListener)
                .setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts(PermissionUtils.packageUriScheme, getAppContext().getPackageName(), null);
                        intent.setData(uri);
                        getAppContext().startActivity(intent);
                    }
                })
                .create();
        notificationSettingsDialog.setCanceledOnTouchOutside(false);
        notificationSettingsDialog.setCancelable(false);
        notificationSettingsDialog.show();

    }

    /**
     * String concatenation, so null becomes ".null".
     */
    public static String prefixWithDot(String str) {
        return '.' + str;
    }

    /**
     * Only a process whose name equals the package name counts, so extra processes named like
     * "package:suffix" are ignored even when in the foreground.
     */
    public static Boolean isAppInForeground() {

        Context context = getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.processName.equals(context.getPackageName())) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * The literal "prod" is never empty, so the first branch always runs. The result is whether
     * the environment_httpsim resource equals "prod".
     */
    public static boolean isProdEnvironment() {
        return !TextUtils.isEmpty("prod") ?
                "prod"
                        .equals(getStringResource(R.string.environment_httpsim)) : false;
    }

    public static Boolean shouldShowBillPayDisclosures() {
        BillPayConfiguration billPayConfiguration = ConfigProvider.getUserConfiguration(BillPayConfiguration.class);

        // A missing flag counts as false. A missing BillPayConfiguration throws.
        return (billPayConfiguration.getShowDisclosures() != null) ? billPayConfiguration.getShowDisclosures() : false;
    }

    public static List<AccountType> getCheckImagesAllowedAccountTypes() {
        UserConfigurationDataContainer userConfigInfo = (UserConfigurationDataContainer)
                AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());

        // Returns null when the container, its accounts block or the list is absent. An empty list
        // is returned as is.
        if (userConfigInfo != null && userConfigInfo.getAccounts() != null && userConfigInfo.getAccounts().getCheckImagesAllowedAccountType() != null) {
            return userConfigInfo.getAccounts().getCheckImagesAllowedAccountType();
        } else {
            return null;
        }
    }

    public static boolean isAppUpgrade() {
        // The contains check keeps equals from running on an absent value.
        return SharedPrefs.contains("app_state") &&
                SharedPrefs.getString("app_state").equals(AppLaunchState.APP_UPGRADE.getStateName());

    }

    public static Boolean isTpvRetailAlertEnabled() {
        // Each link of the configuration chain must be non-null.
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getAlerts().getTPVAlerts().getRetail().isEnabled();
    }

    /**
     * A null view returns false without calling the input method manager.
     */
    public static boolean showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (view != null) {
            return imm.showSoftInput(view, 0);
        }

        return false;
    }

    @ColorInt
    public static int getColorById(@ColorRes int id) {
        return ContextCompat.getColor(appContext, id);
    }

    /**
     * Any Throwable from the resource read leaves it off.
     */
    public static boolean isApprovalChannelEnabled() {
        boolean isApprovalChannelEnabled = false;
        try {
            isApprovalChannelEnabled = getBooleanResource(R.bool.approval_channel_enabled);
        } catch (Throwable ignored) {

        }

        return isApprovalChannelEnabled;
    }

    /**
     * Without appContext the resource switch is skipped and treated as on. The navigation item
     * must also exist: "Transfers.UI" for TIN sessions and "Transfers" otherwise.
     */
    public static boolean isTransfersEnabled() {

        boolean isTransferEnabled = true;
        if (getAppContext() != null) {
            isTransferEnabled = getBooleanResource(R.bool.transfer_enabled);
        }

        Navigation navigation =
                ConfigProvider.getUserConfiguration(Navigation.class);

        boolean hasNavigationItem = AppSession.getInstance().isTinEnabled() ?
                navigation.hasNavigationItem("Transfers.UI") :
                navigation.hasNavigationItem("Transfers");

        return isTransferEnabled && hasNavigationItem;
    }

    /**
     * The track drawable must be a StateListDrawable whose checked entry is a LayerDrawable; other
     * types throw ClassCastException. Only an entry whose state set is exactly {state_checked} is
     * recolored, so combined states such as checked plus pressed keep their colors. The loop stops
     * after that first match.
     */
    public static void tintSwitchTrack(MaterialSwitch switchView, int checkedColor) {

        StateListDrawable trackDrawable = (StateListDrawable) switchView.getTrackDrawable();
        if (trackDrawable == null) {
            return;
        }

        for (int i = 0; i < trackDrawable.getStateCount(); i++) {
            if (!Arrays.equals(trackDrawable.getStateSet(i), new int[]{android.R.attr.state_checked})) {
                continue;
            }

            LayerDrawable layer = (LayerDrawable) trackDrawable.getStateDrawable(i);
            GradientDrawable checkedBorder = (GradientDrawable) layer.findDrawableByLayerId(R.id.settings_checked_boarder_color);
            if (checkedBorder != null) {
                checkedBorder.setColor(checkedColor);
                // Raw pixels, not dp, so the stroke looks thinner on denser screens.
                int checkedBorderWidthInPx = 2;
                checkedBorder.setStroke(checkedBorderWidthInPx, checkedColor);
            }
            GradientDrawable checked = (GradientDrawable) layer.findDrawableByLayerId(R.id.settings_checked_color);
            if (checked != null) {
                checked.setColor(checkedColor);
            }

            break;
        }
    }

    public static LocalizationLabel getCompromisedDeviceWarningLabel2(){

        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getSecurity().getCompromisedDeviceWarningLabel();
    }

    /**
     * A missing add-payee block is treated the same as the switch being on.
     */
    public static boolean isAddPayeeShutOff() {
        BillPayConfiguration.BillPayAddPayeeConfig payeeConfig =
                ConfigProvider.getUserConfiguration(BillPayConfiguration.class).getAddPayee();
        return payeeConfig == null || payeeConfig.isShutOffSwitch();
    }

    /**
     * Needs a profile configuration, either auto-enroll or a TIN session, and all three profile
     * flags set.
     */
    public static boolean isProfileLinkingAvailable() {
        UserProfileConfiguration profileConfiguration =
                ConfigProvider.getUserConfiguration(UserProfileConfiguration.class);

        return null != profileConfiguration && (isAutoEnrollEnabled() || AppSession.getInstance().isTinEnabled())
                && profileConfiguration.isProfileLinked() && profileConfiguration.isProfileLinkingEnabled()
                && profileConfiguration.isUnifiedAccountSummaryEnabled();
    }

    /**
     * Reconciles the session's enabled features with the stored lists; it runs only when logged in
     * and when the session has a feature list. If no new-list is stored, every enabled feature
     * absent from the known list (or every feature, when the known list is empty) is recorded as
     * new. For example, enabled [a,b,c] with known [a] stores "b,c". If a new-list exists,
     * features already known lose their expiry stamp and leave the new-list, and unknown ones go
     * through addNewFeature.
     */
    public static void syncNewFeatureLists() {

        AppSession appSession = AppSession.getInstance();

        if (!appSession.isLoggedIn()) {
            return;
        }

        PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());

        ArrayList<String> appEnabledFeatures = appSession.getFeatures();

        if (appEnabledFeatures == null) {
            return;
        }

        List<String> userKnownFeatures = null;
        List<String> userNewFeatures = null;

        // Arrays.asList gives fixed-size lists. They are only read here, never changed.
        if (prefStore.getString("user_known_feature") != null) {
            userKnownFeatures = Arrays.asList(prefStore.getString("user_known_feature").split(","));
        }

        if (prefStore.getString("user_new_feature") != null) {
            userNewFeatures = Arrays.asList(prefStore.getString("user_new_feature").split(","));
        }

        if (userNewFeatures == null || userNewFeatures.isEmpty()) {

            String newFeatures = "";

            for (String feature : appEnabledFeatures) {
                if (userKnownFeatures == null || userKnownFeatures.isEmpty()) {
                    newFeatures = newFeatures + feature + ",";
                    // Each new feature gets its own key holding an expiry stamp seven days ahead.
                    // isFeatureAvailableNow reads it to decide when the feature stops being new.
                    prefStore.putString(feature,
                            createDateTimeOffset(7)
                                    .toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
                } else if (!userKnownFeatures.contains(feature)) {
                    newFeatures = newFeatures + feature + ",";
                    prefStore.putString(feature,
                            createDateTimeOffset(7)
                                    .toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
                }
            }

            // Drops the trailing comma left by the loop, so "b,c," is stored as "b,c".
            if (!newFeatures.isEmpty()) {
                prefStore.putString("user_new_feature",
                        newFeatures.substring(0, newFeatures.lastIndexOf(",")));
            }
        } else {

            for (String feature : appEnabledFeatures) {
                if (userKnownFeatures == null || userKnownFeatures.isEmpty()) {
                    addNewFeature(feature);
                } else if (userKnownFeatures.contains(feature)) {

                    // A known feature must not keep a stamp, or isFeatureAvailableNow would still
                    // treat it as new.
                    if (prefStore.contains(feature)) {
                        prefStore.remove(feature);
                    }

                    // Re-read on each iteration so that removals saved by earlier iterations are
                    // seen. The key is deleted once the list empties.
                    List<String> newFeatures = getFeatureList("user_new_feature");
                    if (newFeatures != null && !newFeatures.isEmpty()) {
                        ListIterator<String> itr = newFeatures.listIterator();
                        while (itr.hasNext()) {
                            String item = itr.next();
                            if (item.equals(feature)) {
                                itr.remove();
                                break;
                            }
                        }
                        String newList = TextUtils.join(",", newFeatures);
                        if (!TextUtils.isEmpty(newList)) {
                            prefStore.putString("user_new_feature", newList);
                        } else {
                            prefStore.remove("user_new_feature");
                        }
                    }
                } else {
                    addNewFeature(feature);
                }
            }
        }
    }

    /**
     * Counts the entries still inside their new period. isFeatureAvailableNow marks expired ones
     * known as a side effect but leaves them in the new-list. For "a,b", where a's stamp is in the
     * future and b's has passed, the count is 1 and b is added to the known list.
     */
    public static int countNewFeatures(String userNewFeatures) {
        int count = 0;
        if (userNewFeatures != null) {

            String[] customerNewFeatures = userNewFeatures.split(",");
            for (String feature : customerNewFeatures) {
                if (!isFeatureAvailableNow(feature)) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * The resource is found by name. The lookup is not wrapped, so a build without it throws
     * Resources.NotFoundException rather than returning false. The configuration must also be
     * enabled.
     */
    public static boolean isBioCatchEnabled() {
        BioCatchConfiguration bioCatchConfiguration = ConfigManager.getFiConfiguration(BioCatchConfiguration.class);

        int isBioCatchEnabledkey = getAppContext().getResources().getIdentifier("biocatch_enabled", "bool", getAppContext().getPackageName());

        return (getBooleanResource(isBioCatchEnabledkey) && bioCatchConfiguration.getEnabled());
    }

    /**
     * The text is trimmed and must parse to a number greater than zero. "0", "-5", "abc" and "NaN"
     * give false, while " 10.50 " gives true.
     */
    public static boolean isPositiveAmount(String amount) {
        boolean isAmountValid = false;

        if (!TextUtils.isEmpty(amount)) {
            try {
                isAmountValid = (Double.parseDouble(amount.trim()) > 0);
            } catch (Exception e) {
                //do nothing
            }
        }

        return isAmountValid;
    }

    /**
     * Chooses between the stored dynamic base URL and the resource URL in getBaseApiUrl.
     */
    public static Boolean isDynamicQuickBalanceUrlEnabled() {
        return SharedPrefs.getFlag("use_dynamic_quickbalance_url");
    }

    /**
     * Falls back to "$" when the resource is missing or blank. formatCurrency and
     * stripCurrencyFormatting both use this symbol.
     */
    public static String getCurrencyFormat() {
        String currencyFormat = getStringResource(R.string.currencyFormat);
        if (currencyFormat == null || currencyFormat.trim().length() <= 0) {
            currencyFormat = "$";
        }

        return currencyFormat;
    }

    /**
     * Looked up by name so that builds without this resource still compile. The failed lookup
     * there throws and is caught, giving false.
     */
    public static boolean isBmaEnabled() {
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier("bma_enabled", "bool", appContext.getPackageName());

        try {
            return resources.getBoolean(resId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }

        return false;
    }

    /**
     * A missing withdrawal-amount block, or a maximum below 20, counts as no usable limit.
     */
    public static boolean hasMobileCashWithdrawalLimit(MobileCashConfiguration mobileCashConfiguration){
        return mobileCashConfiguration.getWithdrawalAmount() != null &&
                mobileCashConfiguration.getWithdrawalAmount().getMaximum() >= 20;

    }

    /**
     * Imaging must be enabled in ConfigFreshness slot 0. If a format is also given, it must equal
     * a SupportedImageType name ignoring case, so "png" passes and "tiff" fails. Enabled with no
     * format stays true.
     */
    public static boolean isCheckImageFormatSupported() {
        boolean isCheckImageSupported = false;

        if (ConfigFreshness.getValue(0, "checkImagingEnabled") != null) {
            isCheckImageSupported = Boolean.parseBoolean(ConfigFreshness.getValue(0, "checkImagingEnabled"));
        }

        if (isCheckImageSupported && ConfigFreshness.getValue(0, "checkImagingFormat") != null) {
            isCheckImageSupported = false;
            String supportedImageType = ConfigFreshness.getValue(0, "checkImagingFormat");
            //This is a hardcoded list of Supported Images
            List<SupportedImageType> supportedImages = SupportedImageType.getSupportedImages();

            for (SupportedImageType supportedImage : supportedImages) {
                if (supportedImageType.equalsIgnoreCase(supportedImage.name())) {
                    isCheckImageSupported = true;
                    break;
                }
            }
        }

        logDebug("CheckDebug:", "----verifyIsCheckImageSupported()" + isCheckImageSupported);

        return isCheckImageSupported;
    }


    public static String getCurrentSessionKey() {
        return currentSessionKey;
    }

    /**
     * Checks only the first channel info. An empty channel list throws.
     */
    public static boolean hasAcceptedDisclosure() {
        FICustomerDataContainer containerObj = (FICustomerDataContainer) AppSession.getInstance()
                .getDataContainer(FICustomerDataContainer.class.getName());
        return containerObj != null && ((ChannelInfo) containerObj.getChannelInfos().get(0)).getUserStatus().isAcceptedDisclosure();
    }

    /**
     * Both patterns are compiled on every call, and a match must cover the whole string. "(555)
     * 123-4567" and "1(555)123-4567" pass; "555-123-4567" and "1 (555) 123-4567" do not. The area
     * and exchange groups accept any number of digits.
     */
    public static boolean isPhoneNumberFormatted(final String phoneNumber) {
        Pattern pattern = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Pattern patternWithCountryCode = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

        if (phoneNumber.startsWith("1")) {
            final Matcher matcher = patternWithCountryCode.matcher(phoneNumber);
            return matcher.matches();
        } else {
            final Matcher matcher = pattern.matcher(phoneNumber);
            return matcher.matches();
        }
    }

    /**
     * Uses the single-duration vibrate call, with timer in milliseconds.
     */
    public static void vibrateDevice(@NonNull Context context, long timer) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(timer);
    }

    /**
     * Never returns null: without settings or slip info the result is a new empty list.
     */
    public static List<DepositSlipImageInfo> getDepositSlipImageInfos() {

        List<DepositSlipImageInfo> depositSlipImageInfoList;

        AppSettingsDataContainer appSettings = AppSession.getInstance().getAppSettings();
        if (appSettings != null && appSettings.getFiSettings().getDepositSlipImageInfo() != null)
            depositSlipImageInfoList = appSettings.getFiSettings().getDepositSlipImageInfo();
        else {
            depositSlipImageInfoList = new ArrayList<>();
        }

        return depositSlipImageInfoList;
    }

    /**
     * Casts the session container directly, so a missing container throws.
     */
    public static boolean isMobileAccessEnabled2() {
        return ((UserConfigurationDataContainer) AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName())).isMobileAccessEnabled();
    }

    /**
     * Only PatternSyntaxException is caught, so null input still throws.
     */
    public static boolean isValidRegex(String regex) {
        boolean isValidRegex = false;

        try {
            Pattern.compile(regex);
            isValidRegex = true;
        } catch (PatternSyntaxException e) {
            //do nothing
        }

        return isValidRegex;

    }

    /**
     * The Base64 text is decoded and written to a private internal file, replacing any file of the
     * same name. Malformed Base64 throws IllegalArgumentException, which is not among the caught
     * types.
     */
    public static void writeImageFile(String fileName, String imageString) {

        FileOutputStream fos = null;

        try {
            fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] encodedImage = android.util.Base64.decode(imageString.getBytes(), android.util.Base64.DEFAULT);
            fos.write(encodedImage, 0, encodedImage.length);
            fos.close();
        } catch (FileNotFoundException e) {
            logDebug("Utils : writeImageData", "FileNotFoundException");
        } catch (IOException e) {
            logDebug("Utils : writeImageData", "IOException");
        }
    }

    /**
     * With a stored new-list, the id is appended and stamped only when that list is non-empty and
     * lacks it, so an id already present keeps its original expiry. With no stored list, the id
     * becomes the whole list. Does nothing when logged out.
     */
    public static void addNewFeature(String featureId) {
        AppSession appSession = AppSession.getInstance();

        if (!appSession.isLoggedIn()) {
            return;
        }

        PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());

        if (prefStore.getString("user_new_feature") != null) {
            List<String> newFeatures = getFeatureList("user_new_feature");

            if (newFeatures != null && !newFeatures.isEmpty() && !newFeatures.contains(featureId)) {
                newFeatures.add(featureId);

                String newList = TextUtils.join(",", newFeatures);
                prefStore.putString("user_new_feature", newList);
                prefStore.putString(featureId,
                        createDateTimeOffset(7)
                                .toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
            }
        } else {
            prefStore.putString("user_new_feature", featureId);
            prefStore.putString(featureId,
                    createDateTimeOffset(7)
                            .toString("yyyy-MM-dd'T'HH:mm:ss-Z"));
        }
    }

    /**
     * Returns pixels for the current display, already scaled from the resource's unit.
     */
    public static float getDimensionValue(int id) {
        return appContext.getResources().getDimension(id);
    }

    /**
     * A missing resource leaves the switch off.
     */
    public static boolean isCardHubEnabled() {

        boolean isEnabled = false;

        try {
            isEnabled = getBooleanResource(R.bool.card_hub_enabled);
        } catch (Exception ignored) {

        }

        return isEnabled;
    }

    /**
     * Null and empty strings are rejected before the platform WEB_URL pattern is applied.
     */
    public static boolean isValidWebUrl(String url) {
        return url != null && !url.isEmpty() && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Needs a pre-login block. A pre-login block without a screen throws.
     */
    public static boolean isPreLoginShowAlways() {
        FISpecificConfiguration configuration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        return configuration.getPreLogin() != null && configuration.getPreLogin().getScreen().isShowAlways();
    }

    /**
     * Returns null for id 0 or for a missing drawable.
     */
    public static Drawable getDrawableById(int id) {
        Drawable drawable = null;
        if (id != 0) {
            try {
                drawable = appContext.getResources().getDrawable(id, null);
            } catch (Resources.NotFoundException e) {
                logError("Utils", "Resources.NotFoundException", e);
            }
        }
        return drawable;
    }

    /**
     * The override returns false before the resource is read. Exceptions, for example in tests
     * without resources, also give false.
     */
    public static boolean isCertificateTransparencyEnabled() {
        boolean isCertificateTransparencyEnabled = false;

        try {
            if (!Utils.certTransparencyOverride) {
                isCertificateTransparencyEnabled = getBooleanResource(R.bool.certificate_transparency_enabled);
            }
        } catch (Exception e) {
            // For tests
        }

        return isCertificateTransparencyEnabled;
    }

    /**
     * Applies the same check as isValidWebUrl to the URL's text form.
     */
    public static boolean isValidUrl(URL url) {
        return url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL.matcher(url.toString()).matches();
    }

    /**
     * True when any value is null, empty or whitespace only. Calling it with no arguments returns
     * false.
     */
    public static boolean anyBlank(String... values) {

        for (String value : values) {
            if (isBlankString(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first link whose property name is forgottenLoginLinkLabel, or null when there is
     * none. A null link list throws.
     */
    public static String getForgottenLoginLink(LoginPageConfiguration loginPageConfiguration) {
        if (loginPageConfiguration == null) return null;
        String result = null;
        for (PageLink link : loginPageConfiguration.getLoginPageLinks()) {
            if ("forgottenLoginLinkLabel".equals(link.getPropertyName())) {
                result = link.getLink();
                break;
            }
        }
        return result;
    }

    /**
     * No date means not expired. If slot 0 has no days-to-expire value the image counts as
     * expired. Otherwise it is expired once DateFormatter reports at least that many days between
     * today and resDate; with 30 configured, exactly 30 days is already expired. A non-numeric
     * value throws NumberFormatException.
     */
    public static boolean isCheckImageExpired(Date resDate) {
        boolean isDateExpired = false;

        if (resDate != null) {

            Date todayDate = new Date();

            if (ConfigFreshness.getValue(0, "checkImagingDaysToExpire") != null) {
                int daysToExpire = Integer.parseInt(ConfigFreshness.getValue(0, "checkImagingDaysToExpire"));
                if (DateFormatter.getDaysBetween(todayDate, resDate) >= daysToExpire) {
                    isDateExpired = true;
                }
            } else {
                //If the days to expire are not present, default to expired
                isDateExpired = true;
            }
        }

        return isDateExpired;
    }

    /**
     * A missing resource leaves it disabled.
     */
    public static boolean isVisaProvisionEnabled() {
        boolean isVisaEnabled = false;

        try {
            isVisaEnabled = getBooleanResource(R.bool.visa_provision_enabled);
        } catch (Exception e) {
            // For tests
        }

        return isVisaEnabled;
    }

    /**
     * Checks only the secondary half. It is 0 before setHalfDisplayDimensions runs, and also after
     * it if the relevant input was below 2, because of integer division.
     */
    public static boolean hasHalfDimensions() {
        return halfSecondaryDimension != 0;
    }

    /**
     * The lookup by message code is done by FISpecificConfiguration.
     */
    public static LocalizationLabel getErrorMessageLabel(String messageCode) {
        FISpecificConfiguration configuration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        return configuration.getErrorMessage(messageCode);
    }

    /**
     * Exceptions while reading the resource leave it disabled.
     */
    public static boolean isCiphertextEnabled() {
        boolean isEnabled = false;
        try {
            isEnabled = getBooleanResource(R.bool.ciphertext_enabled);
        } catch (Exception ignored) {

        }
        return isEnabled;
    }

    public static boolean isWave2ClientEnabled() {
        // Each link of the configuration chain must be non-null.
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getLocations().getWave2().getClient().isEnabled();
    }

    /**
     * Scales by the panel's physical horizontal dpi over 160, not by the logical density, so
     * results follow the real screen. With xdpi 420, 10 dp gives round(26.25) = 26.
     */
    public static int dpToPixels(int dp) {
        DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Resolved against the application context's theme. It is 0 when that theme does not define
     * actionBarSize.
     */
    public static int getActionBarHeight() {

        TypedValue tv = new TypedValue();
        if (appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, appContext.getResources().getDisplayMetrics());
        }

        return 0;
    }

    /**
     * TIN sessions read the BMA switch and all others the CMA switch.
     */
    public static Boolean isCommHubEnabled() {
        FISpecificConfiguration fiSpecificConfiguration =
                ConfigManager.getFiConfiguration(FISpecificConfiguration.class);

        boolean isOr = AppSession.getInstance().isTinEnabled();

        FISpecificConfiguration.CommHub commHubConfig =
                fiSpecificConfiguration.getCommHub();

        return isOr ? commHubConfig.getBMA().isEnabled() : commHubConfig.getCMA().isEnabled();
    }

    public static boolean isCrossSellEnabled() {

        // A missing CrossSellConfiguration throws.
        CrossSellConfiguration crossSellConfiguration = ConfigProvider.getUserConfiguration(CrossSellConfiguration.class);

        return crossSellConfiguration.isEnabled();
    }

    /**
     * Measures with Display.getSize, while getScreenHeightPixels uses getMetrics.
     */
    public static int getDisplayHeight() {
        WindowManager windowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Returns null for zero or negative days. Callers here pass 7 and call toString on the result
     * directly. The time is "now" in the default time zone plus the days.
     */
    public static MutableDateTime createDateTimeOffset(int noOfDays) {
        MutableDateTime now = null;
        if (noOfDays > 0) {
            now = new MutableDateTime();
            now.addDays(noOfDays);
        }
        return now;
    }

    /**
     * True for every size class below LARGE, including an undefined size of 0.
     */
    public static boolean isSmallScreen() {
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The second argument is the receiver, so a null otherStr throws while a null str just gives
     * false.
     */
    public static boolean matchesIgnoreCase(String str, String otherStr) {
        return otherStr.equalsIgnoreCase(str);
    }

    /**
     * Uses the deprecated Display.getWidth on the default display.
     */
    public static int getDisplayWidth() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static FICustomerDataContainer getFiCustomerContainer() {
        return (FICustomerDataContainer) AppSession.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
    }

    /**
     * Null, "" and "   " all count as blank.
     */
    public static boolean isBlankString(String value) {
        if (value == null) {
            return true;
        }

        return value.trim().length() < 1;
    }

    /**
     * Same comparison as matchesIgnoreCase.
     */
    public static boolean matchesAccountsV1Feature(String str, String otherStr) {
        return otherStr.equalsIgnoreCase(str);
    }

    /**
     * Without the CALL_PHONE permission nothing happens. With it, ACTION_CALL places the call
     * directly; it does not open the dialer. The new-task flag is needed because an application
     * context starts it.
     */
    public static void dialPhoneNumber(String phoneNumber) {
        int permissionCheck = appContext.checkSelfPermission(Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Lower-cases everything, then upper-cases the first character, so "hELLO wORLD" becomes
     * "Hello world". Lower-casing uses the default locale.
     */
    public static String capitalizeFirst(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        String processedText = text.toLowerCase();
        char firstLetter = Character.toUpperCase(processedText.charAt(0));

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(firstLetter);
        textBuilder.append(processedText.substring(1));

        return textBuilder.toString();
    }

    /**
     * Each link of the configuration chain must be non-null.
     */
    public static String getCredentialRecoveryUrl() {
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getCredentialRecovery().getUrl();
    }

    /**
     * For the two stored keys this returns a new LinkedList, which callers can change with add and
     * remove. For app_enabled_feature it returns the session's own list. Unknown or empty ids, an
     * empty user store name, or no stored value all give null.
     */
    public static List<String> getFeatureList(String id) {
        List<String> features = null;

        if (TextUtils.isEmpty(id)) {
            return features;
        }

        switch (id) {
            case "app_enabled_feature":
                features = AppSession.getInstance().getFeatures();
                break;
            case "user_known_feature":
            case "user_new_feature":
                if (!TextUtils.isEmpty(CryptoUtils.getUserStoreName())) {
                    PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());
                    if (prefStore.getString(id) != null) {
                        features = new LinkedList<>(Arrays.asList(prefStore.getString(id).split(",")));
                    }
                }
                break;
            default:
                break;
        }

        return features;
    }

    public static Boolean isEpoxyEnabled() {

        // TIN sessions follow the BMA configuration and all others the CBS block of the user
        // configuration.
        boolean enabled = false;
        if (AppSession.getInstance().isTinEnabled()) {
            enabled = ConfigManager.getFiConfiguration(EpoxyForBma.class).isEnabled();
        } else {
            enabled = ConfigProvider.getUserConfiguration(EpoxyCBSConfiguration.class).getCBS().isEnabled();
        }

        return enabled;
    }

    /**
     * A missing resource leaves it disabled.
     */
    public static boolean isEntrustProvisionEnabled() {
        boolean isEntrustEnabled = false;

        try {
            isEntrustEnabled = getBooleanResource(R.bool.entrust_provision_enabled);
        } catch (Exception e) {
            // For tests
        }

        return isEntrustEnabled;
    }

    /**
     * Reads the enable_log switch only; the name and message are not used in this method.
     */
    @Deprecated
    public static void logDebug(String name, String msg) {
        boolean logEnabled = getBooleanResource(R.bool.enable_log);
    }

    /**
     * The plural form is chosen by quantity, and the arguments fill that form's placeholders.
     */
    public static String getQuantityStringFormatted(int resourceId, int quantity, Object... arguments) {
        return appContext.getResources().getQuantityString(resourceId, quantity, arguments);
    }


    public static String getCurrentDeviceId() {
        return currentDeviceId;
    }

    /**
     * Like logDebug, only the enable_log switch is read.
     */
    @Deprecated
    public static void logError(String name, String msg, Throwable throwable) {

        boolean logEnabled = getBooleanResource(R.bool.enable_log);
    }

    public static boolean isTransactionPrefixEnabled() {
        UserConfigurationDataContainer userConfigInfo = (UserConfigurationDataContainer)
                AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName());
        // False when the container or its accounts block is missing.
        return userConfigInfo != null && userConfigInfo.getAccounts() != null
                && userConfigInfo.getAccounts().isTransactionPrefixEnabled();
    }

    /**
     * Each non-empty street line is followed by a newline, and each of city, state and postal code
     * by a space. The result is trimmed, and the country, if any, goes on its own line. For lines
     * L1 and L2, city C, state S, postal P and country K, the output is "L1\nL2\nC S P\nK". A null
     * address gives "".
     */
    public static String formatAddress(Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder formattedAddress = new StringBuilder();
        StringBuilder addressLines = new StringBuilder();
        for (String line : Arrays.asList(address.getAddress1(), address.getAddress2(), address.getAddress3())) {
            if (!TextUtils.isEmpty(line)) {
                addressLines.append(line);
                addressLines.append("\n");
            }
        }
        for (String part : Arrays.asList(address.getCity(), address.getState(), address.getPostalCode())) {
            if (!TextUtils.isEmpty(part)) {
                addressLines.append(part);
                addressLines.append(" ");
            }
        }
        if (!TextUtils.isEmpty(address.getCountry())) {
            if (!TextUtils.isEmpty(addressLines)) {
                formattedAddress.append(addressLines.toString().trim() + "\n" + address.getCountry());
            } else {
                formattedAddress.append(address.getCountry());
            }
        } else {
            formattedAddress.append(addressLines.toString().trim());
        }
        return formattedAddress.toString();
    }

    // Returns false while the stored "new" period of the feature has not yet passed.
    public static boolean isFeatureAvailableNow(String featureId) {
        // Logged-out sessions have no user store, so every feature counts as available.
        if (!AppSession.getInstance().isLoggedIn()) {
            return true;
        }
        String expiry = new PreferenceStore(CryptoUtils.getUserStoreName()).getString(featureId);
        // No stamp means the feature was never recorded as new, or its stamp was removed.
        if (expiry != null) {
            DateTime expiryTime = dateTimeFormat.parseDateTime(expiry);
            // Still inside the seven-day window that addNewFeature set, so the feature is reported
            // as not yet available.
            if (new DateTime().compareTo(expiryTime) < 0) {
                return false;
            }
            // Once the window has passed, the feature joins the known list. Its stamp and its
            // new-list entry are left in place.
            markFeatureKnown(featureId);
        }
        return true;
    }

    /**
     * Keeps the last four characters behind a star, so "123456789" becomes "*6789". Short input is
     * starred whole, so "123" becomes "*123". Blank input and "n/a" or "*n/a" in any case give "".
     */
    public static String maskAccountNumber(String accountNumber) {
        if (!TextUtils.isEmpty(accountNumber) && TextUtils.getTrimmedLength(accountNumber) != 0
                && !accountNumber.equalsIgnoreCase("n/a") && !accountNumber.equalsIgnoreCase("*n/a")) {
            if (accountNumber.length() > 4) {
                return "*" + accountNumber.substring(accountNumber.length() - 4, accountNumber.length());
            }
            return "*" + accountNumber;
        }
        return "";
    }

    public static boolean isTouchIdAuthenticationEnabled() {
        // Casts the session container directly, so a missing container throws.
        return ((UserConfigurationDataContainer) AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName())).isTouchIdAuthenticationEnabled();
    }

    // Drops a single-word prefix ending with ':' from the text.
    public static String removeSingleWordPrefix(String text) {
        if (text != null && text.contains(":")) {
            // The split happens at the first colon only, so "a:b:c" leaves "b:c".
            String[] parts = text.split(":", 2);
            // Drops the prefix only when it contains no space. "Note: pay" becomes " pay", keeping
            // the leading space, while "Two words: x" is unchanged. An empty prefix such as ":x"
            // also counts as one word.
            if (parts[0].split(" ").length <= 1) {
                text = parts[1];
            }
        }
        return text;
    }

    /**
     * True when either an email address or a phone number is configured.
     */
    public static boolean hasSupportContactInfo() {
        FISpecificConfiguration configuration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        return !TextUtils.isEmpty(configuration.getEmail().getAddress())
                || !TextUtils.isEmpty(configuration.getPhone().getPhoneNumber());
    }

    /**
     * Compares the base activity of at most ten recent tasks. On current Android versions
     * getRunningTasks reports only the caller's own tasks.
     */
    public static boolean isActivityRunning(String className) {
        List<ActivityManager.RunningTaskInfo> runningTasks =
                ((ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                ComponentName baseActivity = taskInfo.baseActivity;
                if (baseActivity != null && baseActivity.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUserSupportOptionsEnabled() {
        // Casts the session container directly, so a missing container throws.
        return ((UserConfigurationDataContainer) AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName())).isUserSupportOptionsEnabled();
    }

    /**
     * Not guarded, so an unknown id throws.
     */
    public static int getIntegerResource(int id) {
        return getAppContext().getResources().getInteger(id);
    }

    /**
     * Only the path part of the item's URL is compared, so host and query are ignored.
     */
    public static boolean isFmisZelleItem(SSOItem item) {
        return Objects.equals(parseUri(item.getUrl()).getPath(), getStringResource(R.string.fmis_zelle_url_path));
    }

    /**
     * Only the logout item whose title is the logout or start-over text is moved to the overflow
     * menu. All other items keep their display setting.
     */
    public static void hideLogoutFromActionBar(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.app_header_logout
                    && (item.getTitle().equals(getStringResource(R.string.logout_keyword))
                    || item.getTitle().equals(getStringResource(R.string.mfa_start_over)))) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    // Removes features that are no longer enabled from the known and new feature lists.
    public static void pruneFeatureLists() {
        AppSession appSession = AppSession.getInstance();

        if (!appSession.isLoggedIn()) {
            return;
        }

        PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());

        ArrayList<String> appEnabledFeatures = appSession.getFeatures();

        if (appEnabledFeatures == null) {
            return;
        }

        // Known ids that are no longer enabled are dropped. The key is rewritten only when
        // something changed, and removed once the list is empty.
        List<String> knownFeatures = getFeatureList("user_known_feature");
        if (knownFeatures != null && !knownFeatures.isEmpty()) {
            ListIterator<String> itr = knownFeatures.listIterator();
            boolean changed = false;
            while (itr.hasNext()) {
                if (!appEnabledFeatures.contains(itr.next())) {
                    itr.remove();
                    changed = true;
                }
            }
            if (changed) {
                String knownList = TextUtils.join(",", knownFeatures);
                if (!TextUtils.isEmpty(knownList)) {
                    prefStore.putString("user_known_feature", knownList);
                } else {
                    prefStore.remove("user_known_feature");
                }
            }
        }

        List<String> newFeatures = getFeatureList("user_new_feature");
        if (newFeatures != null && !newFeatures.isEmpty()) {
            ListIterator<String> itr = newFeatures.listIterator();
            boolean changed = false;
            while (itr.hasNext()) {
                String feature = itr.next();
                // A new id that is no longer enabled also loses its expiry stamp, so no orphan
                // stamp remains.
                if (!appEnabledFeatures.contains(feature)) {
                    itr.remove();
                    if (prefStore.contains(feature)) {
                        prefStore.remove(feature);
                    }
                    changed = true;
                }
            }
            if (changed) {
                String newList = TextUtils.join(",", newFeatures);
                if (!TextUtils.isEmpty(newList)) {
                    prefStore.putString("user_new_feature", newList);
                } else {
                    prefStore.remove("user_new_feature");
                }
            }
        }
    }

    /**
     * Reads the flag set by setDemoMode.
     */
    public static boolean isDemoModeEnabled() {
        return demoModeEnabled;
    }

    /**
     * Unguarded resource read, so a missing resource throws.
     */
    public static boolean isFiservZelleEnabled() {
        return getBooleanResource(R.bool.fiserv_zelle_enabled);
    }

    /**
     * Appends the id once. When the stored list is missing or empty, the id replaces it. Does
     * nothing when logged out.
     */
    public static void markFeatureKnown(String featureId) {
        AppSession appSession = AppSession.getInstance();

        if (!appSession.isLoggedIn()) {
            return;
        }

        PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());

        List<String> knownFeatures = getFeatureList("user_known_feature");

        if (knownFeatures != null && !knownFeatures.isEmpty()) {
            if (!knownFeatures.contains(featureId)) {
                knownFeatures.add(featureId);
                prefStore.putString("user_known_feature", TextUtils.join(",", knownFeatures));
            }
        } else {
            prefStore.putString("user_known_feature", featureId);
        }
    }

    // Blank amounts count as zero; an order of 0 sorts ascending, any other value descending.
    public static int compareAmounts(String firstAmount, String secondAmount, int order) {
        if (isBlankString(firstAmount)) {
            firstAmount = "0.0";
        }
        if (isBlankString(secondAmount)) {
            secondAmount = "0.0";
        }
        // If either text fails to parse, result stays 0, so the pair compares as equal.
        int result = 0;
        try {
            double firstValue = Double.parseDouble(firstAmount);
            double secondValue = Double.parseDouble(secondAmount);
            if (firstValue == secondValue) {
                return 0;
            }
            result = 1;
            // For example, "5" against "3" gives 1 with order 0 and -1 with order 1. An amount of
            // "" or null is treated as "0.0" first.
            if (order == 0 ? !(firstValue > secondValue) : !(secondValue > firstValue)) {
                result = -1;
            }
        } catch (NumberFormatException e) {
            logDebug("Utils CompareByAmount", "Unable To format the number " + e.getMessage());
        }
        return result;
    }

    /**
     * For the locations item, a non-empty configured label wins and the string resource is the
     * fallback. Every other id gets the sign-up label whenever that label object exists, even when
     * its text is empty, and only otherwise the sign-up resource.
     */
    public static String getUnsecureNavigationLabel(String itemId) {
        UnSecureLoginConfiguration configuration = ConfigManager.getFiConfiguration(UnSecureLoginConfiguration.class);
        if (itemId.equals(StaticNavigationItem.LOCATIONS.getId())) {
            if (configuration.getLocations() != null && configuration.getLocations().getLocationsLabelMap() != null
                    && !TextUtils.isEmpty(configuration.getLocations().getLocationsLabelMap().getString())) {
                return configuration.getLocations().getLocationsLabelMap().getString();
            }
            return getStringResource(R.string.navigation_locations);
        }
        return configuration.getSignUpConfig() != null && configuration.getSignUpConfig().getSignUpLabelMap() != null
                ? configuration.getSignUpConfig().getSignUpLabelMap().getString() : getStringResource(R.string.Sign_up);
    }

    /**
     * Same name-based lookup as isBmaEnabled: builds without the resource get false.
     */
    public static boolean isGliaEnabled() {
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier("glia_enabled", "bool", appContext.getPackageName());

        try {
            return resources.getBoolean(resId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }

        return false;
    }

    /**
     * Prefers the MySettings.Page item over Settings and does nothing when neither exists. The
     * flags bring an existing SettingsActivity to the front instead of stacking a new one.
     */
    public static void openSettings(IFSActivityController controller) {
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findNavigationItem("Settings");
        if (navigationManager.findNavigationItem("MySettings.Page") != null) {
            item = navigationManager.findNavigationItem("MySettings.Page");
        }
        if (item != null) {
            Intent intent = new Intent(getAppContext(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            navigationManager.handleNavigationInfo(new NavigationRequest.Builder(controller)
                    .setItem(item)
                    .setNavigationType(item.getType())
                    .setSessionKey(getCurrentSessionKey())
                    .setIntent(intent)
                    .build());
        }
    }

    /**
     * false maps to order 0, which is ascending; true maps to descending.
     */
    public static int compareAmountsReversed(String firstAmount, String secondAmount, boolean reversed) {
        return compareAmounts(firstAmount, secondAmount, reversed ? 1 : 0);
    }

    public static LocalizationLabel getLastLoginMessageLabel() {
        return ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getLastLoginMessageLabel();
    }

    public static boolean isGoogleMapsInstalled() {
        // Any geo URI would serve; the check is only whether the named package can handle a view
        // intent.
        Uri uri = Uri.parse("geo:37.7749,-122.4194");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.apps.maps");
        return intent.resolveActivity(getAppContext().getPackageManager()) != null;
    }

    /**
     * Every stripped character except the last four becomes '*', so "555-123-4567" gives
     * "******4567". Four or fewer characters are returned unmasked.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        String digits = PhoneNumberUtils.stripSeparators(phoneNumber);
        int length = digits.length();
        StringBuilder maskedNumber = new StringBuilder(length);
        if (4 < length) {
            int maskedLength = length - 4;
            for (int i = 0; i < maskedLength; i++) {
                maskedNumber.append("*");
            }
        }
        return maskedNumber.append(digits.substring(Math.max(0, length - 4))).toString();
    }

    // Missing dates sort as a fixed early date; an order of 0 sorts ascending.
    public static int compareDates(Date firstDate, Date secondDate, int order) {
        if (firstDate == null) {
            // A null date takes a fixed early value, parsed by the deprecated Date(String)
            // constructor, so two nulls compare equal and a null sorts before real dates when
            // ascending.
            firstDate = new Date("1540/Nov/25");
        }
        if (secondDate == null) {
            secondDate = new Date("1540/Nov/25");
        }
        return order == 0 ? firstDate.compareTo(secondDate) : secondDate.compareTo(firstDate);
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are listed. Returns
     * null when there is none or when listing the interfaces fails.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && !(address instanceof Inet6Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return null;
    }

    /**
     * Same name-based lookup as isBmaEnabled: builds without the resource get false.
     */
    public static boolean isGreenlightEnabled() {
        Resources resources = appContext.getResources();
        int resId = resources.getIdentifier("greenlight_enabled", "bool", appContext.getPackageName());

        try {
            return resources.getBoolean(resId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
        }

        return false;
    }

    /**
     * Favorites come first, then other accounts. Each is mapped to a CBS account before
     * postProcess runs, and the new container is then stored in the session.
     */
    public static void populateAccountDetails(AccountsResponseModel accountsResponseModel) {
        AccountDetailsDataContainer mainContainer = new AccountDetailsDataContainer();
        List<AccountsResponseModel.AccountFeatureCardModel> orderedList = new ArrayList<>(accountsResponseModel.getFavorites());
        orderedList.addAll(accountsResponseModel.getOtherAccounts());
        for (AccountsResponseModel.AccountFeatureCardModel accountFeatureCardModel : orderedList) {
            mainContainer.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(accountFeatureCardModel));
        }
        mainContainer.postProcess();
        AppSession.getInstance().putDataContainer(mainContainer);
    }

    /**
     * The file name starts with the timestamp; createTempFile adds random characters before ".jpg"
     * so names stay unique. It is placed in the public Pictures directory. A creation failure is
     * caught, and the method then returns null.
     */
    public static File createImageFile() throws IOException {
        String dateTime = DateFormatter.format(new Date(), "yyyyMMdd_HHmmss");

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        File imageFile = null;

        try {
            imageFile = File.createTempFile(
                    dateTime,
                    ".jpg",
                    storageDir
            );
        } catch (IOException e) {
            e.printStackTrace();
            logDebug("Utils", "Unable to create TempFile");
        }

        return imageFile;

    }

    public static SettingsConfiguration.MySettingsConfiguration getMySettingsConfig() {
        SettingsConfiguration configuration = ConfigProvider.getUserConfiguration(SettingsConfiguration.class);
        // A missing SettingsConfiguration throws.
        return configuration.getMySettingsConfiguration();
    }

    /**
     * True only for landscape; an undefined orientation counts as false.
     */
    public static boolean isLandscape() {
        return appContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Same flow as populateAccountDetails, but the result is a TransfersAccountsContainer.
     */
    public static void populateTransfersAccounts(AccountsResponseModel accountsResponseModel) {
        AccountDetailsDataContainer mainContainer = new TransfersAccountsContainer();
        List<AccountsResponseModel.AccountFeatureCardModel> orderedList = new ArrayList<>(accountsResponseModel.getFavorites());
        orderedList.addAll(accountsResponseModel.getOtherAccounts());
        for (AccountsResponseModel.AccountFeatureCardModel accountFeatureCardModel : orderedList) {
            mainContainer.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(accountFeatureCardModel));
        }
        mainContainer.postProcess();
        AppSession.getInstance().putDataContainer(mainContainer);
    }

    /**
     * Falls back to the default title resource when the configured label is empty.
     */
    public static String getMySettingsTitle() {
        SettingsConfiguration.MySettingsConfiguration mySettingsConfig = getMySettingsConfig();
        String configurationTitle = mySettingsConfig.getLabel();
        return TextUtils.isEmpty(configurationTitle) ?
                getAppContext().getString(R.string.my_settings_default_title) : configurationTitle;
    }

    /**
     * Needs the resource switch, a withdrawal limit accepted by hasMobileCashWithdrawalLimit, and
     * the configuration's own switch.
     */
    public static boolean isMobileCashWithdrawalEnabled() {
        boolean isMcwEnabled = false;
        try {
            isMcwEnabled = getBooleanResource(R.bool.mcw_enabled);
        } catch (Throwable ignored) {
        }
        MobileCashConfiguration mobileCashConfiguration = ConfigProvider.getUserConfiguration(MobileCashConfiguration.class);
        return isMcwEnabled && hasMobileCashWithdrawalLimit(mobileCashConfiguration) && mobileCashConfiguration.isEnabled();
    }

    /**
     * Form encoding, so "a b&c" becomes "a+b%26c". A null argument throws inside encode; that is
     * caught by the generic catch, and the method returns null.
     */
    public static String urlEncode(String str) {

        String encodedStr = null;

        try {
            encodedStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("CMA supports UTF-8 encoding!");
        } catch (Exception ignored) {

        }
        return encodedStr;

    }

    /**
     * Runs only when the launch state is an upgrade. The lists are synced first so the count
     * reflects the current features. Every other launch state reports 0.
     */
    public static int getNewFeatureCount() {
        if (isAppUpgrade()) {
            syncNewFeatureLists();
            PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getUserStoreName());
            String newFeatures = prefStore.getString("user_new_feature");
            return countNewFeatures(newFeatures);
        } else {
            return 0;
        }
    }

    /**
     * Unguarded resource read.
     */
    public static boolean isMarketingNotificationsEnabled() {
        return getBooleanResource(R.bool.marketing_notifications_enabled);
    }

    /**
     * A mailto link that cannot be parsed does nothing. Only non-empty parts become extras, and
     * the chooser opens only if some app can handle SENDTO.
     */
    public static void sendEmail(String mailToUrl, Activity activity) {
        MailTo mailTo = null;
        try {
            mailTo = MailTo.parse(mailToUrl);
        } catch (Exception ignored) {
        }
        if (mailTo != null) {
            String recipient = mailTo.getTo();
            String cc = mailTo.getCc();
            String subject = mailTo.getSubject();
            String body = mailTo.getBody();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            if (!TextUtils.isEmpty(recipient)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            }
            if (!TextUtils.isEmpty(cc)) {
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (!TextUtils.isEmpty(body)) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, getStringResource(R.string.sendmail)));
            }
        }
    }

    public static boolean isPreLoginFirstTimeOnly() {
        FISpecificConfiguration configuration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        // Needs a pre-login block with a screen.
        return configuration.getPreLogin() != null && configuration.getPreLogin().getScreen().isOnlyShowForFirstTimeLoginUsers();
    }

    /**
     * Either argument null gives 0. Order 0 sorts ascending and any other value descending. The
     * comparison is by UTF-16 code unit and case-sensitive, so "B" sorts before "a".
     */
    public static int compareStrings(String firstStr, String secondStr, int isAscending) {
        int retVal = 0;

        if (firstStr != null && secondStr != null) {

            switch (isAscending) {
                case 0:
                    retVal = firstStr.compareTo(secondStr);
                    break;
                default:
                    retVal = secondStr.compareTo(firstStr);
                    break;
            }
        }

        return retVal;
    }

    /**
     * If the display cannot be read, the metrics are reset to defaults so the density is still
     * usable.
     */
    public static float getScreenDensity() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception ignored) {
            displaymetrics.setToDefaults();
        }
        return displaymetrics.density;
    }

    /**
     * Needs both the resource switch and the configuration. Any exception gives false.
     */
    public static boolean isTrusteerEnabled() {
        boolean isEnabledTrusteerScan = false;
        try {
            TasConfiguration tasConfiguration = ConfigManager.getFiConfiguration(TasConfiguration.class);
            isEnabledTrusteerScan = getBooleanResource(R.bool.ibm_trusteer_enabled) && tasConfiguration.getEnabled();
        } catch (Exception e) {
            // For test
        }

        return isEnabledTrusteerScan;
    }

    /**
     * Starts only when some activity can handle the URI; otherwise nothing happens.
     */
    public static void openUri(Uri uri, Activity activity) {

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Removes the currency symbol from getCurrencyFormat and all commas, then trims. "$1,234.50"
     * becomes "1234.50" and "-$5" becomes "-5". Null or empty input gives "".
     */
    public static String stripCurrencyFormatting(String str) {

        if (org.apache.commons.lang3.StringUtils.isEmpty(str)) {
            return "";
        }

        String currencyWithoutFormatting = str.replace(getCurrencyFormat(), "");
        currencyWithoutFormatting = currencyWithoutFormatting.replace(",", "");
        currencyWithoutFormatting = currencyWithoutFormatting.trim();
        return currencyWithoutFormatting;
    }

    /**
     * Returns the configured MICR label only when the show flag is on, and "" otherwise.
     */
    public static String getMicrDisplayLabel() {

        FISpecificConfiguration fiSpecificConfiguration = ConfigManager.getFiConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration.getMicrAccount().getShowMICR().isEnabled()) {
            return fiSpecificConfiguration.getEpoxyCBSConfiguration().getHistoryLabel().getLabel().getDisplayMICR().getString();
        }
        return "";


    }

    /**
     * Compares the application's configured process name with the name of the current pid. A
     * failed package lookup, or a pid that is not found, gives false.
     */
    public static boolean isMainProcess(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return info.applicationInfo.processName.equals(getProcessNameByPid(android.os.Process.myPid(), context));
    }

    /**
     * Expects space-separated components from 0 to 1. With exactly five parts the fifth is alpha
     * and the fourth is ignored; any other count makes alpha 1. For example, "1 0.5 0" gives
     * 0xFFFF8000. Fewer than three parts leaves the color channels 0, which is opaque black. Empty
     * input gives 0.
     */
    public static int parseColorToArgb(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        String[] split = value.split(" ");

        float r = 0f;
        float g = 0f;
        float b = 0f;
        float a = 0f;

        if (split.length >= 3) {
            r = Float.parseFloat(split[0]);
            g = Float.parseFloat(split[1]);
            b = Float.parseFloat(split[2]);
        }

        if (split.length == 5) {
            a = Float.parseFloat(split[4]);
        } else {
            a = 1f;
        }


        // Adding 0.5 before truncation rounds to nearest, so 0.5 becomes 128. Components above 1
        // overflow into the neighbouring byte.
        int r1 = (int) (r * 255f + 0.5f);
        int g1 = (int) (g * 255f + 0.5f);
        int b1 = (int) (b * 255f + 0.5f);
        int a1 = (int) (a * 255f + 0.5f);

        return ((a1 << 24) | (r1 << 16) | (g1 << 8) | b1);

    }

    /**
     * Replaces a leading "DI" with "0", so "DI123" becomes "0123". Other values, including null,
     * pass through unchanged.
     */
    public static String normalizeDiPrefix(String acDiId) {

        if (acDiId != null && acDiId.startsWith("DI"))
            acDiId = "0" + acDiId.substring(2);

        return acDiId;
    }

    /**
     * Only a count of exactly 1 uses the singular text; 0 and everything above use the plural one.
     */
    public static String getNotificationsAccessibilityMessage(int notificationCount) {
        String notificationsAccessibilityText = null;

        if (notificationCount == 1) {
            notificationsAccessibilityText = getFormattedString(R.string.notifications_accessibility_single_message, notificationCount);
        } else {
            notificationsAccessibilityText = getFormattedString(R.string.notifications_accessibility_multiple_message, notificationCount);
        }

        return notificationsAccessibilityText;
    }

    public static boolean isJackHenryZelleEnabled() {

        // Unguarded resource read.
        return getBooleanResource(R.bool.jack_henry_zelle_enabled);
    }

    /**
     * Uses the same component parsing as parseColorToArgb, but the values are taken in the named
     * color space. Color.valueOf(...).toArgb() converts them to an sRGB int.
     */
    public static int parseColorWithSpace(String value, ColorSpace.Named colorSpace) {

        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        String[] split = value.split(" ");

        float r = 0f;
        float g = 0f;
        float b = 0f;
        float a;

        if (split.length >= 3) {
            r = Float.parseFloat(split[0]);
            g = Float.parseFloat(split[1]);
            b = Float.parseFloat(split[2]);
        }

        if (split.length == 5) {
            a = Float.parseFloat(split[4]);
        } else {
            a = 1f;
        }

        return Color.valueOf(r, g, b, a, ColorSpace.get(colorSpace)).toArgb();

    }

    /**
     * Exceptions while reading the resource leave detection off.
     */
    public static boolean isJailbreakDetectionEnabled() {

        boolean isJailbreakEnabled = false;
        try {
            isJailbreakEnabled = getBooleanResource(R.bool.jailbreak_detection_enabled);
        } catch (Exception e) {
            e.getMessage();
        }

        return isJailbreakEnabled;
    }

    //Safely parses integer string.
    //Returns 1 if string cannot be parsed.
    public static int parseIntSafe(String intString) {
        int intValue = 1;

        try {
            intValue = Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            //do nothing
        }
        return intValue;
    }

    /**
     * Maps 0 to 100 percent onto 0 to 255 with rounding, so 50 gives 128 and 100 gives 255.
     */
    public static int percentToAlpha(double opacityPercent) {
        return (int) Math.round((opacityPercent / 100) * 255);
    }

    /**
     * Looks up a string resource named exactly like the code. Resource names cannot start with a
     * digit, so purely numeric codes always give false.
     */
    public static boolean hasErrorCodeResource(ErrorDataContainer errorDataContainer) {
        int id = 0;
        boolean hasErrorCodeResource;
        if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
            id = getAppContext().getResources().getIdentifier(errorDataContainer.getErrorCode(), "string", getAppContext().getPackageName());
        }
        hasErrorCodeResource = !(id == 0);
        return hasErrorCodeResource;
    }

    /**
     * A new stream on every call, since a stream can be consumed only once. A missing block or
     * list gives an empty stream.
     */
    public static Stream<String> getReactNativeFeatures() {
        FISpecificConfiguration.ReactNative reactNative = ConfigManager.getFiConfiguration(FISpecificConfiguration.class).getReactNative();
        return (reactNative == null || reactNative.getFeatures() == null) ? Stream.empty() : Arrays.stream(reactNative.getFeatures());

    }

    /** The amount (e.g. a transfer limit) formatted as below. */
    public static String formatCurrency(float amount) {
        // String.valueOf can produce scientific notation, such as "1.0E7". Double.parseDouble
        // accepts it, so the amount is still formatted.
        return formatCurrency(String.valueOf(amount));
    }

    /**
     * Positive amounts get the symbol from getCurrencyFormat as a prefix and negatives get "-"
     * plus that symbol. US grouping and two decimals apply, so "-1234.5" becomes "-$1,234.50".
     * Empty or unparsable text is returned unchanged.
     */
    public static String formatCurrency(String balance) {
        try {
            if (!TextUtils.isEmpty(balance)) {
                DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance();
                Locale locale = Locale.US;
                df.setCurrency(Currency.getInstance(locale));
                DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
                df.setDecimalFormatSymbols(decimalFormatSymbols);
                String currencyFormat = getCurrencyFormat();
                df.setNegativePrefix("-" + currencyFormat);
                df.setNegativeSuffix("");
                df.setPositiveSuffix("");
                df.setPositivePrefix(currencyFormat);
                balance = df.format(Double.parseDouble(balance.trim()));
            }

        } catch (Exception e) {
            //Do Nothing
        }

        return balance;
    }

    public static SettingsConfiguration.ModernAccountPreferencesConfiguration getModernAccountPreferences() {
        // A missing SettingsConfiguration throws.
        SettingsConfiguration settingsConfiguration = ConfigProvider.getUserConfiguration(SettingsConfiguration.class);
        return settingsConfiguration.getmModernAccountPreferencesConfiguration();
    }

    /** The More feature last picked from the bottom bar; null when the More menu was cleared. */
    private static String selectedMoreFeature;
    /** True while the bottom-bar tab being handled was selected again rather than newly chosen. */
    public static boolean navigationReselected;

    public static void setSelectedMoreFeature(String featureId) {
        selectedMoreFeature = featureId;
    }

    /**
     * Returns what setSelectedMoreFeature last stored; that is null before any call.
     */
    public static String getLastFeatureId() {
        return selectedMoreFeature;
    }

    public static void setNavigationReselected(boolean reselected) {
        navigationReselected = reselected;
    }

    /** Offline mode is the static network override (see setNetworkOverride). */
    public static boolean isOfflineMode() {
        return networkOverride;
    }

    /** Web views of a logged-in session are kept and re-attached when a screen is rebuilt. */
    public static boolean isWebViewRetentionEnabled() {
        // Through isBooleanResourceSet, a missing resource means off.
        return isBooleanResourceSet(R.bool.webview_retention_enabled);
    }

    /** The logout request is handed to a WorkManager job that runs once a network is available. */
    public static boolean isLogoutWorkerEnabled() {
        return isBooleanResourceSet(R.bool.logout_worker_enabled);
    }

    /**
     * Missing resource means false.
     */
    public static boolean isSubscriptionListDisabled() {
        return isBooleanResourceSet(R.bool.subscription_list_disabled);
    }

    public static boolean isGeneralAlertsEnabled() {
        return isBooleanResourceSet(R.bool.general_alerts_enabled);
    }

    public static boolean shouldLowercaseLabels() {
        return isBooleanResourceSet(R.bool.lowercase_labels);
    }

    // As for the other switches, a missing or unreadable resource means off.
    private static boolean isBooleanResourceSet(@BoolRes int boolRes) {
        // Catches only Exception, which is enough for a missing resource or an unset appContext.
        try {
            return getBooleanResource(boolRes);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * isCheckImageFormatSupported matches these names ignoring case, which is why JPG and JPEG are
     * both listed.
     */
    public enum SupportedImageType {
        JPG, JPEG, PNG, GIF;

        /**
         * Builds a new mutable list in declaration order on each call, so callers may change it
         * freely.
         */
        public static List<SupportedImageType> getSupportedImages() {

            List<SupportedImageType> supportedTypeList = new ArrayList<>();

            supportedTypeList.add(JPG);
            supportedTypeList.add(JPEG);
            supportedTypeList.add(PNG);
            supportedTypeList.add(GIF);

            return supportedTypeList;
        }
    }

}
