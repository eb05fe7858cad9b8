/*
 * Holds the app's process-wide session state in one lazily created shared instance: credentials
 * and tokens, customer and TIN account data, server configuration containers, request bookkeeping
 * and per-request listeners. Screens and network code read and write its fields directly or
 * through the getters and setters. Several setters for server containers write under the static
 * stateLock. The errors map is guarded by its own monitor, while the responses map, the MFA status
 * listeners and the pending request id are guarded by the instance monitor. reset clears
 * login-scoped state between sessions but keeps the data containers whose class names are in
 * persistentKeys. setLoggedIn and initialize keep the login flag in SharedPrefs so it survives a
 * restart.
 */
package app.session2;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.BaseDownloader;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.PreferenceStore;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.core.models.response.GliaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import api.ApiClient;
import api.AuthSession;

import storage.UsernameStore;

import security.SecurityConfig;

import app.credentials.FingerPrintLoginManager;

import vault.CryptoUtils;

import navigation.NavigationItemLookup;
import routing.HomePageRouter;
import api.ApiConfig;
import app.network2.EnvironmentManager;

/**
 * Implements HomePageRouter. getInstance hands out one shared object, but the public constructor
 * still allows separate instances that share no state with it.
 */
public final class AppSession implements HomePageRouter {

    /** True after the user switched between the consumer and the business profile. */
    public boolean profileSwitched;
    /** FI customer id of the profile found for linking. */
    public String linkedProfileFiCustomerId;

    /**
     * Monitor taken by the setters of server containers such as fiConfiguration, fiCustomer,
     * tinAccounts, users and the business approval containers, so one such write completes before
     * another starts.
     */
    public static final Object stateLock = new Object();
    /**
     * Shared instance, created on the first call to getInstance; being public, it can also be
     * assigned directly.
     */
    public static AppSession instance;

    /**
     * Guid used when TIN accounts are off or none is selected; setProductUserGuid also hands the
     * value to UsernameStore, while reset nulls the field directly.
     */
    public String productUserGuid = null;
    public String accessToken = null;
    public String username = null;
    public String password = null;
    public String pin = null;
    public String customerNumber = null;
    public String deviceFingerprint = null;
    public String sessionKey = null;
    public String refreshToken = null;
    public boolean mfaRequired;
    public String deviceId;
    public String customerId;
    public FICustomerDataContainer fiCustomer;
    public TINAccountEntitlementsDataContainer tinAccountEntitlements;
    public String deviceModel;
    public String osVersion;
    public Activity currentActivity;
    public PreferenceStore prefs;
    public List<List<BillPayBaseInfoObj>> billPayGroups;
    public String lastTransactionId;
    public TINAccountsDataContainer tinAccounts;
    public TINAccountsDataContainer tinAccountsBackup;
    public boolean tinEnabled;

    public int retryCount = 0;
    public String lastUsername;
    public List<CBSHistoryItem> cbsHistory;
    /**
     * reset sets this to -1, and getError returns this same value, so the two always agree.
     */
    public int accountIndex;
    public String tokenSecret = null;
    public SecurityConfig securityConfig;
    public String challenge = null;
    public String encryptedUserId = null;
    /**
     * Also read and written as the linking-retail-profile flag by getLinkingRetailProfile and
     * setLinkingRetailProfile, so setting either one changes the other.
     */
    public Boolean rememberMe = false;
    /**
     * Also read and written by enableBiometric and as the authenticating-profile-required flag, so
     * those accessors and setBiometricEnabled all share this one value.
     */
    public Boolean biometricEnabled = false;
    public String authToken = null;
    /**
     * Boxed and may stay null; getAutoLoginEnabled turns null into false.
     */
    public Boolean autoLoginEnabled;
    private String exchangeToken;
    public Boolean firstTimeLogin = false;
    /** Set by the first-time migration login once it succeeds; the password change then sends the temporary password. */
    public boolean firstTimeMigrationLoginSuccess = false;
    public Boolean touchIdEnabled = false;
    public Boolean sessionExpired = false;
    /**
     * Downloaders in progress; addDownloader skips duplicates, and cancelDownloads cancels,
     * releases and drops all of them.
     */
    public List<BaseDownloader> downloaders = new ArrayList<>();
    public GliaConfig gliaConfig;
    public List<UserAccessConfiguration.User> users;
    public UserResetPasswordContainer resetPassword;
    public InitiateOTPDataContainer initiateOtp;
    public UserAccessCodeContainer accessCode;
    public BusinessCustomerDataContainer businessCustomer;
    public BusinessPaymentApprovalsDataContainer businessPaymentApprovals;
    public BusinessApprovalDeclineDataContainer businessApprovalDecline;
    public BusinessApprovalCountDataContainer businessApprovalCount;
    public AuthSession authSession;
    public ApiClient apiClient;
    public NetworkEventListener networkListener;
    /**
     * Listeners by request id; putNetworkListenerById ignores id -1, and reset empties the whole
     * map.
     */
    public Map<Long, NetworkEventListener> networkListeners = new HashMap<Long, NetworkEventListener>();
    /**
     * Keyed by each container's runtime class name, so there is at most one container per class;
     * reset replaces this map with a new one holding only the persistentKeys entries.
     */
    public Map<String, BaseDataContainer> dataContainers = new HashMap<String, BaseDataContainer>();
    /**
     * Guarded by synchronizing on the map itself in putError, getError and reset.
     */
    public final Map<Integer, ErrorDataContainer> errors = new HashMap<Integer, ErrorDataContainer>();
    /** Answers kept by request type (a one-time code or approval poll's client credential state). */
    public final Map<Integer, BaseDataContainer> responses = new HashMap<Integer, BaseDataContainer>();
    /** The screens that wait for an out-of-band approval, by their listener id. */
    public final Map<Long, listeners.MfaStatusListener> mfaStatusListeners = new HashMap<Long, listeners.MfaStatusListener>();
    public FIConfigurationDataContainer fiConfiguration;
    /**
     * Info objects by id, filled by putInfoObj and emptied by reset.
     */
    public Map<Long, BaseInfoObj> infoObjects = new HashMap<Long, BaseInfoObj>();
    /**
     * Filled by storeHeaders; getHeaders returns this same map rather than a copy, so changes made
     * through it show here.
     */
    public HashMap<String, String> headers = new HashMap<String, String>();
    public String lastError = null;
    public String statusMessage = null;
    public String deviceToken;
    public String pushToken;
    public String pendingActionId;
    public AppSettingsDataContainer appSettings;
    public TokenEnforcementDataContainer tokenEnforcement;
    public boolean checkImageSupported;
    /**
     * SharedPrefs key under which setLoggedIn stores the login flag and initialize reads it back.
     */
    private static final String LOGIN_STATUS_KEY = "LOGIN_STATUS";
    public boolean testMode = false;
    public boolean sessionValid;
    public String languageCode;
    /**
     * -1 means unset, as isLoginStateUnset checks; setLoggedIn sets 0 on login and -1 on logout.
     */
    public int loginState = -1;
    public boolean loggedIn;
    public boolean loading = false;
    /**
     * Concurrent queue, so threads can add and poll without a lock; reset empties it.
     */
    public ConcurrentLinkedQueue<android.os.Message> outgoingMessages = new ConcurrentLinkedQueue<android.os.Message>();
    /**
     * Filled by addIncomingMessage from any thread; reset empties it together with the outgoing
     * queue.
     */
    public ConcurrentLinkedQueue<android.os.Message> incomingMessages = new ConcurrentLinkedQueue<android.os.Message>();
    public boolean lockedOut;
    /**
     * Starts as an empty container rather than null; setRdcDeposits replaces it under stateLock.
     */
    public RDCGetRemoteDepositsDataContainer rdcDeposits = new RDCGetRemoteDepositsDataContainer();
    public boolean quickSetupComplete = false;
    /**
     * Filled by buildFeatureList; reset leaves it as it is.
     */
    public ArrayList<String> features = new ArrayList<String>();
    /**
     * -1 means no request is pending; all three accessors synchronize on this instance.
     */
    public int pendingRequestId = -1;
    public boolean remoteDepositEnabled = false;
    public boolean quickBalanceEnabled = false;
    /**
     * A concurrent map, which rejects null keys and values; putExpeditedAddress filters out empty
     * ids and null addresses before putting.
     */
    public Map<String, ExpeditedCheckPaymentAddress> expeditedAddresses = new ConcurrentHashMap<>();
    /**
     * Key of the clear-keys flag inside the CryptoUtils prefs file.
     */
    private static final String CLEAR_KEYS_KEY = "clearKeys";

    // Data containers that survive a session reset
    public String[] persistentKeys = new String[]{LocationDataContainer.class.getName(),
            LocationStatusDataContainer.class.getName()};

    public AppSession() {
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public FICustomerDataContainer getFiCustomer() {
        return fiCustomer;
    }

    /**
     * Defaults to true and returns false only when the CryptoUtils prefs file exists and holds
     * CLEAR_KEYS_KEY as false. Example: with no file yet the result is true; once
     * setClearKeys(false) has written to that file it is false.
     */
    public boolean shouldClearKeys() {
        boolean shouldClearKeys = true;
        final String fileName = CryptoUtils.getPrefsFileName();
        if (PreferenceStore.sharedPrefsExist(fileName)) {
            PreferenceStore prefStore = new PreferenceStore(fileName);
            shouldClearKeys = prefStore.getBoolean(CLEAR_KEYS_KEY,true);
        }
        return shouldClearKeys;
    }

    public void setSessionKey(final String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getProductUserGuid() {
        return productUserGuid;
    }

    /**
     * True at start, after setLoggedIn(false), and whenever setLoginState(-1) was the last write.
     */
    public boolean isLoginStateUnset() {
        return getLoginState() == -1;
    }


    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Boolean getSessionExpired() {
        return sessionExpired;
    }

    public void addDownloader(BaseDownloader downloader) {
        // Ignores null and any downloader already in the list, so cancelDownloads sees each one
        // only once.
        if ((downloader != null) && (downloaders != null) && !downloaders.contains(downloader)) {
            downloaders.add(downloader);
        }
    }

    public void putDataContainer(BaseDataContainer dataContainer) {
        if (dataContainer == null) {
            return;
        }
        // A second container of the same class replaces the first, and getDataContainer or
        // hasDataContainer must be called with that class name.
        dataContainers.put(dataContainer.getClass().getName(), dataContainer);
        // Account details are also copied into the TIN account whose guid matches the container's
        // owner id, as that account's sorted list. Nothing is copied when tinAccounts is null or
        // no TIN account matches.
        if (dataContainer instanceof AccountDetailsDataContainer) {
            AccountDetailsDataContainer dc = (AccountDetailsDataContainer) dataContainer;
            if (tinAccounts != null) {
                TINAccount tinAccount = tinAccounts.getTINAccountByGuid(dc.getFiAccountOwnerId());
                if (tinAccount != null) {
                    tinAccount.setAccounts(dc.getSortedList());
                }
            }
        }
    }

    public GliaConfig getGliaConfig() {
        return gliaConfig;
    }

    public void removeDataContainer(String key) {
        dataContainers.remove(key);
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Logs only when a listener was actually registered for that id.
     */
    public void removeNetworkListener(long requestId) {
        if (networkListeners != null) {
            NetworkEventListener nel = networkListeners.remove(requestId);
            if (nel != null) {
                Utils.logDebug("Removing NetworkEventListener", nel + "");
            }
        }
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * Re-reads whether the device supports the check image format, logging the flag before and
     * after.
     */
    public void refreshCheckImageSupport() {
        Utils.logDebug("CheckDebug:", "----1::resetCheckImageSupported()" + checkImageSupported);
        checkImageSupported = Utils.isCheckImageFormatSupported();
        Utils.logDebug("CheckDebug:", "----2::resetCheckImageSupported()" + checkImageSupported);
    }

    public void setFirstTimeLogin(Boolean firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    public Boolean getTouchIdEnabled() {
        return touchIdEnabled;
    }

    /**
     * Fields not touched here, such as username, deviceId, customerId, fiConfiguration,
     * tokenEnforcement, the business approval containers, features, loggedIn and loginState, keep
     * their values across a reset.
     */
    public void reset() {
        // Assigned directly rather than through setProductUserGuid, so UsernameStore is not called
        // during a reset.
        productUserGuid = null;
        accessToken = null;
        password = null;
        pin = null;
        lastError = null;
        authSession = null;
        cbsHistory = null;

        retryCount = 0;
        lastUsername = null;
        networkListener = null;

        // After a reset, getAccountIndex and getError both return -1 until a new index is set.
        accountIndex = -1;

        checkImageSupported = false;
        sessionValid = false;
        loading = false;

        prefs = null;
        businessCustomer = null;
        tinAccounts = null;
        tinAccountsBackup = null;
        fiCustomer = null;
        outgoingMessages.clear();
        incomingMessages.clear();
        sessionKey = null;
        refreshToken = null;
        tokenSecret = null;
        challenge = null;
        encryptedUserId = null;
        rememberMe = false;
        biometricEnabled = false;
        authToken = null;
        firstTimeLogin = false;
        firstTimeMigrationLoginSuccess = false;
        touchIdEnabled = false;
        deviceToken = null;
        pushToken = null;
        // Cleared in place, so any holder of the map from getHeaders sees it empty too.
        if (headers != null) {
            headers.clear();
        }
        if (networkListeners != null) {
            networkListeners.clear();
        }
        // Same monitor as putError and getError, so clearing does not interleave with their reads
        // and writes.
        synchronized (errors) {
            errors.clear();
        }
        // Locks the instance monitor, matching the synchronized setResponse and getResponse.
        synchronized (this) {
            responses.clear();
        }
        // Cancels and releases every running downloader before the list is emptied.
        if (downloaders != null) {
            cancelDownloads();
        }
        if (infoObjects != null) {
            infoObjects.clear();
        }
        // Copies the entries named in persistentKeys into a new map and swaps it in, so the
        // location containers survive and every other container is dropped. Example: with a
        // location container and an account details container stored, only the location one
        // remains afterwards.
        if (dataContainers != null) {
            Map<String, BaseDataContainer> map = new HashMap<String, BaseDataContainer>();
            for (String itemKey : persistentKeys) {
                if (dataContainers.containsKey(itemKey)) {
                    map.put(itemKey, dataContainers.get(itemKey));
                }
            }
            dataContainers.clear();
            dataContainers = map;
        }
        // Empties the existing list in place rather than dropping it, so anyone holding the list
        // from getUsers sees it empty.
        if (users != null) {
            users.clear();
        }
        // State held outside this object is reset too: the lockout flag, the pending request id,
        // expedited addresses, intra-FI recipients, navigation and command caches. Navigation item
        // lookup is also switched off.
        setLockedOut(false);
        setPendingRequestId(-1);
        expeditedAddresses.clear();
        IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();
        NavigationManager.INSTANCE.clearCaches();
        com.banking.core.commands.CacheManager.clear();
        NavigationItemLookup.setEnabled(false);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public InitiateOTPDataContainer getInitiateOtp() {
        return initiateOtp;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Written under stateLock like the other server containers.
     */
    public void setRdcDeposits(RDCGetRemoteDepositsDataContainer rdcDeposits) {
        synchronized (stateLock) {
            this.rdcDeposits = rdcDeposits;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Only adds names, never removes them, and every add is guarded by contains, so repeated calls
     * leave no duplicates. A name added earlier stays even if its condition is later off. Example:
     * a second call with push still enabled adds nothing new.
     */
    public void buildFeatureList() {
        if (Utils.isPushEnabled()) {
            if (!features.contains("push_notification_feature")) {
                features.add("push_notification_feature");
            }
        }

        // Quick balance contributes two names, the feature itself and its sort option.
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2()) {
            if (!features.contains("quick_balance_feature")) {
                features.add("quick_balance_feature");
            }
            if (!features.contains("quick_balance_sort_feature")) {
                features.add("quick_balance_sort_feature");
            }
        }

        if (QuickBalanceHelper.getInstance().isQuickBalanceWidgetEnabled()) {
            if (!features.contains("quick_balance_widget_feature")) {
                features.add("quick_balance_widget_feature");
            }
        }

        if (QuickBalanceHelper.getInstance().isWearEnabled()) {
            if (!features.contains("wear_feature")) {
                features.add("wear_feature");
            }
        }

        // Fingerprint needs both the feature flag on and the hardware present.
        if (FingerPrintLoginManager.getInstance().isFeatureEnabled()
                && FingerPrintLoginManager.getInstance().isHardwareAvailable()) {
            if (!features.contains("fingerprint_feature")) {
                features.add("fingerprint_feature");
            }
        }

        // Mobile cash needs its navigation item to exist and withdrawals to be enabled; without
        // the item, the config is not consulted.
        if (NavigationManager.INSTANCE.findNavigationItem(StaticNavigationItem.MOBILE_CASH.getId()) != null) {
            if (Utils.isMobileCashWithdrawalEnabled()) {
                if (!features.contains("mcw_feature")) {
                    features.add("mcw_feature");
                }
            }
        }

        if (NavigationManager.INSTANCE.findNavigationItem(StaticNavigationItem.MY_PROFILE.getId()) != null) {
            if (Utils.isMySettingsAvailable(Utils.getMySettingsConfig())) {
                if (!features.contains("my_settings_feature")) {
                    features.add("my_settings_feature");
                }
            }
        }

        // This and the next three names are added on every call, with no condition.
        if (!features.contains("transactions_search_feature")) {
            features.add("transactions_search_feature");
        }

        // enable for all
        if (!features.contains("edit_payee_feature")) {
            features.add("edit_payee_feature");
        }

        // enable for all
        if (!features.contains("external_broker_feature")) {
            features.add("external_broker_feature");
        }

        // enable for all
        if (!features.contains("account_detail_feature")) {
            features.add("account_detail_feature");
        }

        // Both bill pay names are added only when the navigation item exists and bill pay is
        // enabled.
        if (NavigationManager.INSTANCE.findNavigationItem(StaticNavigationItem.BILLPAY.getId()) != null) {
            if (AppContext.isBillPayEnabled()) {
                if (!features.contains("bill_pay_feature")) {
                    features.add("bill_pay_feature");
                }

                if (!features.contains("bill_pay_edit_payment_feature")) {
                    features.add("bill_pay_edit_payment_feature");
                }
            }
        }

        // Editing recurring transfers counts only when transfers themselves are enabled.
        if (Utils.isTransfersEnabled()) {
            if (TransferUtils.isEditRecurringTransferEnabled()) {
                if (!features.contains("edit_recurring_transfer_feature")) {
                    features.add("edit_recurring_transfer_feature");
                }
            }
        }

        if (Utils.isWave2ClientEnabled()) {
            if (!features.contains("wave2_locations_feature")) {
                features.add("wave2_locations_feature");
            }
        }

        if (NavigationManager.INSTANCE.findNavigationItem(StaticNavigationItem.JHAZELLE.getId()) != null) {
            if (Utils.isJackHenryZelleEnabled()) {
                if (!features.contains("jack_henry_zelle_feature")) {
                    features.add("jack_henry_zelle_feature");
                }
            }
        }

        // Ciphertext is added only when it is enabled and navigation holds an SSO item with that
        // SDK id.
        if (Utils.isCiphertextEnabled()) {
            if (NavigationManager.INSTANCE.findSsoItemBySdkId("Ciphertext") != null) {
                if (!features.contains("ciphertext_feature")) {
                    features.add("ciphertext_feature");
                }
            }
        }
    }

    /**
     * Writes the flag that shouldClearKeys reads back from the CryptoUtils prefs file.
     */
    public void setClearKeys(boolean clearKeys) {
        PreferenceStore prefStore = new PreferenceStore(CryptoUtils.getPrefsFileName());
        prefStore.putBoolean(CLEAR_KEYS_KEY, clearKeys);
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAppSettings(AppSettingsDataContainer appSettings) {
        this.appSettings = appSettings;
    }

    public void putInfoObj(BaseInfoObj infoObj, long infoObjId) {
        infoObjects.put(infoObjId, infoObj);
    }

    public String getChallenge() {
        return challenge;
    }

    /** The request is no longer pending (when it is the one pending). */
    public synchronized void removePendingRequest(int requestId) {
        // Checks and clears under the instance monitor, so an id set by another request in between
        // is not wiped. Example: with 7 pending, removePendingRequest(5) leaves 7, and
        // removePendingRequest(7) sets -1.
        if (getPendingRequestId() == requestId) {
            setPendingRequestId(-1);
        }
    }

    /**
     * Synchronized with getPendingRequestId and removePendingRequest, so all three see a
     * consistent value.
     */
    public synchronized void setPendingRequestId(int pendingRequestId) {
        this.pendingRequestId = pendingRequestId;
    }

    public void setLockedOut(boolean lockedOut) {
        this.lockedOut = lockedOut;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTinAccountEntitlements(TINAccountEntitlementsDataContainer tinAccountEntitlements) {
        this.tinAccountEntitlements = tinAccountEntitlements;
    }

    public Boolean getRememberMe() {
        return rememberMe;
    }

    public void setBiometricEnabled(Boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    /**
     * Same effect as setBiometricEnabled, and it also changes the authenticating-profile-required
     * flag.
     */
    public void enableBiometric(Boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    /** Profile linking: a retail profile is being linked (Settings' link row sets it as rememberMe). */
    public boolean getLinkingRetailProfile() {
        return rememberMe;
    }

    public void setLinkingRetailProfile(boolean linkingRetailProfile) {
        rememberMe = linkingRetailProfile;
    }

    /** Profile linking: the profile to link must authenticate first (set as biometricEnabled). */
    public Boolean getAuthenticatingProfileRequired() {
        return biometricEnabled;
    }

    public void setAuthenticatingProfileRequired(Boolean authenticatingProfileRequired) {
        biometricEnabled = authenticatingProfileRequired;
    }

    /** The request type of the login step last sent (the sign-in is 1025), as the linking screen reads it. */
    public int getError() {
        return accountIndex;
    }

    public void setTinAccounts(TINAccountsDataContainer tinAccounts) {

        // Written under stateLock, the same monitor the other server-container setters use.
        synchronized (stateLock) {
            this.tinAccounts = tinAccounts;
        }
    }

    public NetworkEventListener getNetworkListenerById(long requestId) {
        return networkListeners.get(requestId);
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public AuthSession getAuthSession() {
        return authSession;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public void setNetworkListener(NetworkEventListener listener) {
        networkListener = listener;
    }

    public void setTokenEnforcement(TokenEnforcementDataContainer tokenEnforcement) {
        synchronized (stateLock) {
            this.tokenEnforcement = tokenEnforcement;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setTinEnabled(boolean enabled) {
        tinEnabled = enabled;
    }

    public void setPendingActionId(String pendingActionId) {
        this.pendingActionId = pendingActionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setBusinessApprovalCount(BusinessApprovalCountDataContainer approvalCount) {
        synchronized (stateLock) {
            this.businessApprovalCount = approvalCount;
        }
    }

    public void setLastTransactionId(String lastTransactionId) {
        this.lastTransactionId = lastTransactionId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setBusinessApprovalDecline(BusinessApprovalDeclineDataContainer approvalDecline) {
        synchronized (stateLock) {
            this.businessApprovalDecline = approvalDecline;
        }
    }

    public void setAutoLoginEnabled(Boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public ConcurrentLinkedQueue<android.os.Message> getIncomingMessages() {
        return incomingMessages;
    }

    public void setBusinessCustomer(BusinessCustomerDataContainer customer) {
        synchronized (stateLock) {
            businessCustomer = customer;
        }
    }

    public void setAccessCode(UserAccessCodeContainer accessCodeContainer) {
        synchronized (stateLock) {
            accessCode = accessCodeContainer;
        }
    }

    public BaseDataContainer getDataContainer(String dataContKey) {
        return dataContainers.get(dataContKey);
    }

    public void setBusinessPaymentApprovals(BusinessPaymentApprovalsDataContainer paymentApprovals) {
        synchronized (stateLock) {
            this.businessPaymentApprovals = paymentApprovals;
        }
    }

    public void setUsers(List<UserAccessConfiguration.User> users) {
        synchronized (stateLock) {
            this.users = users;
        }
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setQuickSetupComplete(final boolean quickSetupComplete) {
        this.quickSetupComplete = quickSetupComplete;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * With TIN on and a matching account, selects that account both as current and for push
     * notifications, then returns. Otherwise the given string becomes the product user guid, which
     * also goes to UsernameStore. When TIN is on, tinAccounts must already be set, since it is
     * read without a null check.
     */
    public void selectTinAccount(String tin) {
        if (isTinEnabled()) {
            TINAccount account = tinAccounts.getTINAccountByGuid(tin);
            if (account != null) {
                tinAccounts.setSelectedTINAccount(account);
                tinAccounts.setSelectedTINAccountForPushNotification(account);
                return;
            }
        }
        setProductUserGuid(tin);
    }

    public void setResetPassword(UserResetPasswordContainer resettingPassword) {
        synchronized (stateLock) {
            resetPassword = resettingPassword;
        }
    }

    public Boolean getFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void setAccountIndex(int accountIndex) {
        this.accountIndex = accountIndex;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastError(String errorMessage) {
        lastError = errorMessage;
    }

    public void putExpeditedAddress(String recipientId, ExpeditedCheckPaymentAddress address) {
        // Empty or null ids and null addresses are ignored; the first three tests avoid the nulls
        // the concurrent map would reject.
        if (!TextUtils.isEmpty(recipientId) && address != null) {
            expeditedAddresses.put(recipientId, address);
        }
    }

    public RDCGetRemoteDepositsDataContainer getRdcDeposits() {
        return this.rdcDeposits;
    }

    public final void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public void addIncomingMessage(Message message) {
        incomingMessages.add(message);
    }

    public List<List<BillPayBaseInfoObj>> getBillPayGroups() {
        return billPayGroups;
    }

    /**
     * A null container removes any entry for that code instead of storing null.
     */
    public void putError(int errorCode, ErrorDataContainer errorContainer) {
        synchronized (errors) {
            if (errorContainer != null) {
                errors.put(errorCode, errorContainer);
            } else {
                errors.remove(errorCode);
            }
        }
    }

    public boolean isRemoteDepositEnabled() {
        return remoteDepositEnabled;
    }

    public void addOutgoingMessage(Message message) {
        outgoingMessages.add(message);
    }

    public BaseInfoObj getInfoObj(long infoObjId) {
        return infoObjects.get(infoObjId);
    }

    public void setFiConfiguration(FIConfigurationDataContainer fiConfiguration) {

        synchronized (stateLock) {
            this.fiConfiguration = fiConfiguration;
        }
    }

    /**
     * Each downloader is cancelled, then released, and the list is emptied so none is handled
     * twice by a later call.
     */
    public void cancelDownloads() {
        if (downloaders != null) {
            for (BaseDownloader downloader : downloaders) {
                downloader.cancel();
                downloader.release();
            }
            downloaders.clear();
        }
    }

    public TINAccountEntitlementsDataContainer getTinAccountEntitlements() {
        return tinAccountEntitlements;
    }

    public void setFiCustomer(FICustomerDataContainer customer) {
        synchronized (stateLock) {
            this.fiCustomer = customer;
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public TINAccountsDataContainer getTinAccounts() {
        return tinAccounts;
    }

    /**
     * Every call, null included, also hands the value to UsernameStore.saveUsername.
     */
    public void setProductUserGuid(String productUserGuid) {
        this.productUserGuid = productUserGuid;
        UsernameStore.saveUsername(productUserGuid);
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setSessionExpired(Boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public AppSettingsDataContainer getAppSettings() {
        return appSettings;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setGliaConfig(GliaConfig gliaConfig) {
        this.gliaConfig = gliaConfig;
    }

    public synchronized int getPendingRequestId() {
        return pendingRequestId;
    }

    public TokenEnforcementDataContainer getTokenEnforcement() {
        return tokenEnforcement;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getUsername() {
        return username;
    }

    public String getLastTransactionId() {
        return lastTransactionId;
    }

    public void setQuickBalanceEnabled(boolean quickBalanceEnabled) {
        this.quickBalanceEnabled = quickBalanceEnabled;
    }

    public Boolean getBiometricEnabled() {
        return this.biometricEnabled;
    }

    /**
     * Turns a null flag into false, so callers get a primitive and never a null.
     */
    public boolean getAutoLoginEnabled() {
        return Boolean.TRUE.equals(autoLoginEnabled);
    }

    /** The token the unified account summary hands its React Native app; none is kept yet. */
    public String getExchangeToken() {
        return exchangeToken;
    }

    // Known header keys are stored under their resource spelling, others as received
    public void storeHeaders(final Map<String, String> headers) {
        // The map passed in and each of its keys must be non-null, since both are dereferenced.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // The two resource names are matched ignoring case and stored under the resource's
            // exact spelling, so a later header with different casing replaces the earlier value.
            // Any other key keeps its received spelling, so two casings of it become two entries.
            if (entry.getKey().equalsIgnoreCase(Utils.getStringResource(R.string.intuit_ifs_statehandle))) {
                this.headers.put(Utils.getStringResource(R.string.intuit_ifs_statehandle), entry.getValue());
            } else if (entry.getKey().equalsIgnoreCase(Utils.getStringResource(R.string.authorization_token))) {
                this.headers.put(Utils.getStringResource(R.string.authorization_token), entry.getValue());
            } else {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getPin() {
        return pin;
    }

    public UserAccessCodeContainer getAccessCode() {
        return accessCode;
    }

    public void setTouchIdEnabled(Boolean touchIdEnabled) {
        this.touchIdEnabled = touchIdEnabled;
    }

    public String getPassword() {
        return password;
    }

    public List<UserAccessConfiguration.User> getUsers() {
        return users;
    }

    public void setInitiateOtp(InitiateOTPDataContainer initiateOtp) {
        synchronized (stateLock) {
            this.initiateOtp = initiateOtp;
        }
    }

    public NetworkEventListener getNetworkListener() {
        return networkListener;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * Persists the flag under LOGIN_STATUS_KEY so initialize can restore it, then sets the login
     * state: 0 when logged in, -1 otherwise.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
        SharedPrefs.putBoolean(LOGIN_STATUS_KEY, isLoggedIn); //persist logged in status
        if (isLoggedIn) {
            // Goes through getInstance, so on an instance other than the shared one the login
            // state changes on the shared object, not on this one.
            AppSession.getInstance().setLoginState(0);
        } else {
            AppSession.getInstance().setLoginState(-1);
        }
    }

    public BusinessApprovalCountDataContainer getBusinessApprovalCount() {
        return businessApprovalCount;
    }

    public UserResetPasswordContainer getResetPassword() {
        return resetPassword;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public BusinessApprovalDeclineDataContainer getBusinessApprovalDecline() {
        return businessApprovalDecline;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setMfaRequired(boolean mfaRequired) {
        this.mfaRequired = mfaRequired;
    }

    public BusinessCustomerDataContainer getBusinessCustomer() {
        return businessCustomer;
    }

    /** The business user's company and role; empty for a retail user. */
    public BusinessCustomerDataContainer getBusinessUserDetails() {
        // For a retail user, returns a fresh empty container rather than null; it is not stored,
        // so businessCustomer stays null.
        return businessCustomer != null ? businessCustomer : new BusinessCustomerDataContainer();
    }

    /** The gateway configuration of the current environment. */
    public ApiConfig getApiConfig() {
        // Built anew on each call, so it follows whichever environment is current at that moment.
        return new ApiConfig(EnvironmentManager.INSTANCE.getEnvironment());
    }

    public String getLastError() {
        return lastError;
    }

    public void setRemoteDepositEnabled(boolean remoteDepositEnabled) {
        this.remoteDepositEnabled = remoteDepositEnabled;
    }

    public BusinessPaymentApprovalsDataContainer getBusinessPaymentApprovals() {
        return businessPaymentApprovals;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public boolean isQuickBalanceEnabled() {
        return quickBalanceEnabled;
    }

    public void setEncryptedUserId(String encryptedUserId) {
        this.encryptedUserId = encryptedUserId;
    }

    /** When set, account details give the ACH number its label on deposit accounts only. */
    public boolean isAchLabelDepositOnly() {
        // Read from a boolean resource on each call, not from session state.
        return Utils.getBooleanResource(R.bool.ach_label_deposit_only);
    }

    public String getSelectedProductUserGuid() {

        // Falls back to productUserGuid when TIN is off, tinAccounts is null, or no TIN account is
        // selected.
        if (isTinEnabled()) {
            if (tinAccounts != null) {
                TINAccount tinAccount = tinAccounts.getSelectedTINAccount();
                if (tinAccount != null) {
                    tinAccount.getProductUserGuid();
                    return tinAccount.getProductUserGuid();
                }
            }
        }

        return productUserGuid;
    }

    public String getRdcProductUserGuid() {
        // Uses the TIN account selected for remote deposit and otherwise falls back to
        // productUserGuid. As in selectTinAccount, tinAccounts must be set whenever TIN is on.
        if (isTinEnabled()) {
            TINAccount tinAccount = tinAccounts.getSelectedTINAccountForRDC();
            if (tinAccount != null) {
                return tinAccount.getProductUserGuid();
            }
        }

        return productUserGuid;
    }

    public boolean hasNetworkListener(long requestId) {
        return networkListeners.containsKey(requestId);
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    public boolean isTinEnabled() {
        return this.tinEnabled;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isQuickSetupComplete() {
        return quickSetupComplete;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public int getLoginState() {
        return loginState;
    }

    /** True when an earlier second factor left this device's consumer key in the app vault. */
    public boolean isDeviceRemembered() {
        // Null and empty vault values both count as not remembered, since TextUtils.isEmpty covers
        // both.
        return !TextUtils.isEmpty(vault.VaultProvider.vaultFor(CryptoUtils.getVaultKey()).read(app.credentials.CredentialKeysKt.getProfileKey()));
    }

    /** Marks that the user is switching to the linked profile (read back as profileSwitched). */
    public void setSwitchingProfile(boolean switchingProfile) {
        profileSwitched = switchingProfile;
    }

    public boolean isCheckImageSupported() {
        return checkImageSupported;
    }

    public void setRememberMe(Boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public boolean isMfaRequired() {
        return mfaRequired;
    }

    public void putNetworkListenerById(long requestId, NetworkEventListener networkListener) {
        // -1 marks a missing request id, so a listener passed with it is not stored.
        if (requestId != -1L) {
            Utils.logDebug("Setting listener for ", "    " + requestId + "      " + networkListener);
            networkListeners.put(requestId, networkListener);
        }
    }

    /** Keeps the answer of that request type; null removes it. */
    public synchronized void setResponse(int requestType, BaseDataContainer response) {
        // Removing on null means getResponse returns null for any type with no kept answer.
        if (response != null) {
            responses.put(requestType, response);
        } else {
            responses.remove(requestType);
        }
    }

    public synchronized BaseDataContainer getResponse(int requestType) {
        return responses.get(requestType);
    }

    /** Registers a screen that waits for an out-of-band approval; null removes the one of that id. */
    public synchronized void setMfaStatusListener(long id, listeners.MfaStatusListener listener) {
        // Removing on null means a screen can unregister by passing its id with no listener.
        if (listener != null) {
            mfaStatusListeners.put(id, listener);
        } else {
            mfaStatusListeners.remove(id);
        }
    }

    public synchronized java.util.List<listeners.MfaStatusListener> getMfaStatusListeners() {
        // Returns a copy taken under the lock, so callers can iterate it while listeners are added
        // or removed.
        return new java.util.ArrayList<listeners.MfaStatusListener>(mfaStatusListeners.values());
    }

    /**
     * Locks the errors map, matching putError and reset.
     */
    public ErrorDataContainer getError(int code) {
        synchronized (errors) {
            return errors.get(code);
        }
    }

    /** The error kept for that request index, as the transfer form reads it. */
    public ErrorDataContainer getErrorDataContainer(int code) {
        return getError(code);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setAuthSession(AuthSession authSession) {
        this.authSession = authSession;
    }

    public Map<String, ExpeditedCheckPaymentAddress> getExpeditedAddresses() {
        return expeditedAddresses;

    }

    public boolean hasDataContainer(String key) {
        return dataContainers.containsKey(key);
    }

    public void setSecurityConfig(SecurityConfig securityConfig) {
        this.securityConfig = securityConfig;
    }

    public FIConfigurationDataContainer getFiConfiguration() {

        return fiConfiguration;
    }

    public boolean hasRegDDDisplay() {
        AppSettingsDataContainer appSettingsDataContainer = AppSettingsDataContainer.getInstance();
        // True only when the shared settings exist, both the display flag and the text are
        // non-null, and the flag equals "true" ignoring case. Example: flag "TRUE" with text gives
        // true; flag "true" with null text gives false. Reads
        // AppSettingsDataContainer.getInstance(), not the appSettings field.
        return appSettingsDataContainer != null
                && !(appSettingsDataContainer.getDisplayRegDD() == null ||
                appSettingsDataContainer.getRegDDText() == null) &&
                appSettingsDataContainer.getDisplayRegDD().equalsIgnoreCase("true");
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /** Id of the authenticated user, sent in the request headers (Utils.buildAuthHeaders). */
    public String authId;
    /** Type of the request last started through Utils.startNetworkRequest. */
    public int requestType;

    public String getAuthId() {
        return authId;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /** Type of the request last started through Utils.startNetworkRequest. */
    public int getLastRequestType() {
        return requestType;
    }

    /** Stored key of the customer's choice to hide balances on the accounts home. */
    public static final String BALANCE_MASKED_KEY = "balance_masked";

    /** True when the customer chose to hide balances on the accounts home. */
    public boolean isBalanceMasked() {
        // Defaults to false when the customer has never made this choice.
        return SharedPrefs.getBoolean(BALANCE_MASKED_KEY, false);
    }

    /**
     * Sets up the app state when the app starts: restores the login flag that setLoggedIn
     * persisted.
     */
    public void initialize(android.app.Application application) {
        // Only the flag is read back and loginState keeps its current value, so after a restart
        // isLoggedIn can be true while isLoginStateUnset is still true, until setLoggedIn runs.
        loggedIn = SharedPrefs.getBoolean(LOGIN_STATUS_KEY, false);
    }
}
