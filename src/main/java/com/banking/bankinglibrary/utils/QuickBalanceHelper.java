package com.banking.bankinglibrary.utils;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ReturnType;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.google.gson.Gson;

import di.com.commonmodule.datacontainers.WearBalance;

import app.session2.AppSession;
import app.credentials.CredentialKeysKt;
import auth.AuthHeaderBuilder;
import request.AccountQuery;
import config.ConfigManager;
import config.ConfigProvider;
import apigee.ApigeeClientFactory;
import vault.CryptoUtils;
import vault.Vault;
import vault.VaultProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to manage quick balance lifecycle. This class will keep track of which environment
 * quick balance is enabled in, if it is on, and get balances when the user requests.
 */
public final class QuickBalanceHelper {

    /**
     * These keys name values persisted in SharedPrefs. Renaming one makes existing installs lose
     * the stored value.
     */
    private static final String SHARED_PREFS_ENABLED_ID = "qb_enabled_id";
    private static final String LOG_TAG = "QuickBalanceHelper";
    private static final String SHARED_PREFS_OAUTH_TOKEN = "qb_oauth_token";
    private static final String SHARED_PREFS_IS_ON = "is_quickbalance_on";
    private static final String SHARED_PREFS_REGDD_ENABLED = "qb_reg_dd_enabled";
    private static final String SHARED_PREFS_REGDD_TEXT = "reg_dd_text";
    /**
     * isWearPermissionOn reads this same key as a literal string, so both must change together.
     */
    public static final String SHARED_PREFS_WEAR_ENABLED = "isWearPermissionEnabled";

    /**
     * Each listener/pending pair works as one slot. A response goes to the registered listener
     * once. If none is registered, the response is parked until the next register call, and a
     * newer response overwrites an older one.
     */
    private StatusListener statusListener;
    private BalancesListener balancesListener;
    private PendingBalances pendingBalances;
    private ErrorCallback errorCallback;
    private PendingError pendingError;

    public interface BalancesListener {
        void onBalances(ApigeeConnection.ErrorType error, List<WearBalance> list);
    }

    public interface StatusListener {
        /**
         * Called when the quick balance status changes. <br/>
         * <br/>
         * Only possible values for 'status':<br/>
         * * 0 (set_success)<br/>
         * * 1 (set_fail)
         *
         * @param status 0 (set_success) or 1 (set_fail)
         */
        void onStatusChanged(int status);
    }

    public interface ErrorCallback {
        void onError(ApigeeConnection.ErrorType error);
    }

    // this is the listener for the call to get the oauth token that will be used to fetch balances
    private final com.banking.apigeeconnectionmodule.api.OAuthTokenListener oauthListener = new com.banking.apigeeconnectionmodule.api.OAuthTokenListener() {

        // The token is stored before the status listener hears 0, so a listener that fetches
        // balances right away reads the new token.
        @Override
        public void onSuccess(String oauth2Token) {
            // save the auth token
            SharedPrefs.putString(SHARED_PREFS_OAUTH_TOKEN, oauth2Token);
            AppSession.getInstance().setPendingRequestId(0);
            if (statusListener != null) {
                statusListener.onStatusChanged(0);
            }
        }

        @Override
        public void onFailure(ApigeeConnection.ErrorType error) {
            // On failure the pending request id becomes -1 and the listener hears 1, matching the
            // success path's 0 and 0.
            AppSession.getInstance().setPendingRequestId(-1);
            if (statusListener != null) {
                statusListener.onStatusChanged(1);
            }
        }
    };

    private static QuickBalanceHelper instance;

    /**
     * Lazily created, process-wide instance. It is synchronized so concurrent first calls build
     * only one.
     */
    public static synchronized QuickBalanceHelper getInstance() {
        if(instance == null) {
            instance = new QuickBalanceHelper();
        }
        return instance;
    }

    /**
     * Clears the stored ID of the user that enabled quick balance.
     */
    public void clearEnabledId(){
        SharedPrefs.remove(SHARED_PREFS_ENABLED_ID);
    }

    /**
     * Sets the status listener. This will be called when the quick balance status is updated.
     *
     * @param listener the status listener.
     */
    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Saves the user id that has enabled quick balance. This should be done upon successful call to
     * enable quick balance.
     */
    public void saveEnabledId() {
        // This stored id is used by the balance and sort-order URLs and by getMode, not the
        // current session guid.
        SharedPrefs.putString(SHARED_PREFS_ENABLED_ID, AppSession.getInstance().getProductUserGuid());
    }

    /**
     * Fetch balances for the current user. The oAuth2 token has to be fetched before making this
     * call.
     *
     * @param context  the context.
     * @param listener the callback interface.
     * @return a return type indicating if the call was started.
     */
    public ApigeeConnection.ReturnType fetchCompleteAccounts(Context context, BalancesListener listener) {
        ReturnType returnType = ReturnType.FAILURE;
        // A null listener returns FAILURE without touching any state.
        if(listener != null) {
            // A parked response from an earlier call is dropped so it cannot be replayed to a
            // later registerBalancesCallback.
            pendingBalances = null;
            balancesListener = listener;
            com.banking.apigeeconnectionmodule.api.ApigeeConnection apigeeConnection = ApigeeClientFactory.create(getMode(), Utils.getAppContext());
            AccountQuery query = new AccountQuery(
                    Utils.getLocalIpAddress(), Utils.generateRandomUuid(), Utils.generateRandomUuid());
            // This is the token stored by the last successful fetchOAuthToken.
            String tokenOauth2 = SharedPrefs.getString(SHARED_PREFS_OAUTH_TOKEN);
            // The URL is keyed by the id of the user who enabled quick balance, which may differ
            // from the signed-in user.
            String sUrl = Utils.appendToBaseUrl(Utils.getFormattedString(R.string.get_complete_accounts_url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString(SHARED_PREFS_ENABLED_ID)));

            // Each call gets its own callback, but all callbacks share the helper's listener
            // fields. A late response from an older call can therefore reach a newer listener.
            BalancesCallback callback = new BalancesCallback();
            try {
                returnType = apigeeConnection.getCompleteAccounts(context, query, AppIdentity.getAppNameLegacy(), tokenOauth2,
                        sUrl, Utils.getStringResource(R.string.fiid),
                        SharedPrefs.getString(SHARED_PREFS_ENABLED_ID),
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE), callback, true);
            } catch (Exception e) {
                // A thrown call is only logged and the method returns FAILURE. The listener stays
                // registered with no response coming from this call.
                Utils.logDebug(LOG_TAG, e.toString());
            }
        }
        return returnType;
    }

    private class BalancesCallback implements com.banking.apigeeconnectionmodule.api.AccountsListener {

        @Override
        public void onSuccess(ArrayList<WearBalance> balances) {
            if(balancesListener != null) {
                balancesListener.onBalances(ErrorType.SUCCESS, balances);
                // One-shot: the listener is cleared after one delivery, so the next response needs
                // a new fetch or registerBalancesCallback.
                balancesListener = null;
            } else {
                // we received the balances already but didn't have a listener
                pendingBalances = new PendingBalances();
                pendingBalances.balances = balances;
                pendingBalances.error = ErrorType.SUCCESS;
            }
        }

        @Override
        public void onFailure(ErrorType error) {
            if(balancesListener != null) {
                balancesListener.onBalances(error, null);
                balancesListener = null;
            } else {
                // A parked failure carries null balances. The error value tells the listener there
                // is no list.
                pendingBalances = new PendingBalances();
                pendingBalances.balances = null;
                pendingBalances.error = error;
            }
        }
    }

    private class PendingBalances {
        List<WearBalance> balances;
        ApigeeConnection.ErrorType error;
    }

    private class PendingError {
        ApigeeConnection.ErrorType error;
    }

    /**
     * Register a balances listener. If there is a pending balances response, it will be sent to
     * the given listener. Otherwise this will be assigned on the next balances response.
     *
     * @param listener the balances listener.
     */
    public void registerBalancesCallback(BalancesListener listener) {
        // A null listener is ignored.
        if(listener != null) {
            if(pendingBalances != null) {
                // A parked response is delivered synchronously and consumed. This listener is then
                // not stored, so it will not receive later responses.
                listener.onBalances(pendingBalances.error, pendingBalances.balances);
                pendingBalances = null;
            } else {
                balancesListener = listener;
            }
        }
    }

    /**
     * Register an error callback. If there is a pending error response, it will be sent to
     * the given callback. Otherwise this will be assigned on the next error response.
     *
     * @param callback the callback.
     */
    public void registerErrorCallback(ErrorCallback callback) {
        // Same slot rules as registerBalancesCallback. A parked result is delivered once and the
        // callback is not kept.
        if(callback != null) {
            if(pendingError != null) {
                callback.onError(pendingError.error);
                pendingError = null;
            } else {
                errorCallback = callback;
            }
        }
    }

    public static String toQuickBalanceJson(List<WearBalance> balances) {
        QuickBalanceAccountOrder quickBalanceAccOrder = new QuickBalanceAccountOrder();
        quickBalanceAccOrder.addAccounts(balances);
        return new Gson().toJson(quickBalanceAccOrder);
    }

    /**
     * Attempt to update quick balance accounts.
     *
     * @param context  the context.
     * @param balances the balances.
     * @param callback the callback interface.
     * @return a return type indicating if the call was started.
     */
    public ApigeeConnection.ReturnType sendWearBalances(Context context, List<WearBalance> balances, ErrorCallback callback) {
        // A null callback returns FAILURE and sends nothing.
        ReturnType returnType = ReturnType.FAILURE;
        if(callback != null) {
            // Clears a parked result from an earlier call so it is not replayed to a later
            // registerErrorCallback.
            pendingError = null;
            errorCallback = callback;
            com.banking.apigeeconnectionmodule.api.ApigeeConnection apigeeConnection = ApigeeClientFactory.create(getMode(), Utils.getAppContext());
            AccountQuery query = new AccountQuery(
                    Utils.getLocalIpAddress(), Utils.generateRandomUuid(), Utils.generateRandomUuid());
            String tokenOauth2 = SharedPrefs.getString(SHARED_PREFS_OAUTH_TOKEN);
            String sUrl = Utils.appendToBaseUrl(Utils.getFormattedString(R.string.set_sort_order_url,
                    Utils.getStringResource(R.string.fiid),
                    SharedPrefs.getString(SHARED_PREFS_ENABLED_ID)));

            String orderJson = toQuickBalanceJson(balances);
            ErrorOnlyCallback apigeeCallback = new ErrorOnlyCallback();
            try {
                returnType = apigeeConnection.setSortOrder(context, query, AppIdentity.getAppNameLegacy(),
                        Utils.getStringResource(R.string.intuit_appid),
                        tokenOauth2, sUrl, Utils.getStringResource(R.string.fiid),
                        SharedPrefs.getString(SHARED_PREFS_ENABLED_ID),
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                        orderJson, apigeeCallback);
            } catch (Exception e) {
                Utils.logDebug(LOG_TAG, e.toString());
            }
        }
        return returnType;
    }

    private class ErrorOnlyCallback implements com.banking.apigeeconnectionmodule.api.ResponseListener {

        @Override
        public void onSuccess() {
            if(errorCallback != null) {
                // Success is reported through onError with ErrorType.SUCCESS, so callbacks must
                // check the value instead of treating every call as a failure.
                errorCallback.onError(ErrorType.SUCCESS);
                errorCallback = null;
            } else {
                pendingError = new PendingError();
                pendingError.error = ErrorType.SUCCESS;
            }
        }

        @Override
        public void onFailure(ErrorType error) {
            if(errorCallback != null) {
                errorCallback.onError(error);
                errorCallback = null;
            } else {
                pendingError = new PendingError();
                pendingError.error = error;
            }
        }
    }

    /**
     * Only the listeners are dropped. Parked responses survive, and responses arriving after this
     * are parked for the next register call.
     */
    public void reset() {
        balancesListener = null;
        errorCallback = null;
    }

    /**
     * Fetch the oAuth2 token. Upon completion, the status listener will be called.
     */
    public synchronized void fetchOAuthToken() {
        try {
            ApigeeConfiguration apigeeConfiguration = ConfigProvider.getConfiguration(ApigeeConfiguration.class);

            String quickBalanceAppToken;
            // With the dynamic URL flag the configuration's auth token is used, otherwise its
            // application token.
            if(Utils.isDynamicQuickBalanceUrlEnabled()) {
                quickBalanceAppToken = apigeeConfiguration.getAuthToken();
            } else {
                quickBalanceAppToken = apigeeConfiguration.getApplicationToken();
            }

            AccountQuery query = new AccountQuery(Utils.getLocalIpAddress(), Utils.generateRandomUuid(), Utils.generateRandomUuid());
            // This is null when no user has enabled quick balance, and it is passed into both the
            // signature URL and the token call as is.
            String guid = SharedPrefs.getStringOrDefault(SHARED_PREFS_ENABLED_ID, null);
            String url = Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringResource(R.string.fiid),
                    guid);
            Vault ivault = VaultProvider.getVault(CryptoUtils.getInstance());
            String authHeader = AuthHeaderBuilder.buildHeader(ivault.getValue(CredentialKeysKt.getProfileKey()), ivault
                    .getValue(CredentialKeysKt.getProfileSecret()),
                    AppSession.getInstance().getLanguageCode(), AppSession.getInstance().getLastTransactionId(),
                    url, 1);
            String mode;

            // if the mock flow is running, we use demo mode, otherwise we use regular mode
            if(Utils.networkOverride) {
                mode = "DEMO_MODE";
            } else {
                mode = "REGULAR_MODE";
            }

            com.banking.apigeeconnectionmodule.api.ApigeeConnection apigeeConnection = ApigeeClientFactory.create(mode, Utils.getAppContext());
            String oauthUrl = Utils.appendToBaseUrl(Utils.getStringResource(R.string.apigee_oauth2_url));
            ReturnType returnType = apigeeConnection.getOAuth2Token(Utils.getAppContext(), query,
                    AppIdentity.getAppNameLegacy(), quickBalanceAppToken,
                    authHeader, ApigeeConnection.OAuthScope.CBS, oauthUrl,
                    Utils.getStringResource(R.string.fiid), guid,
                    Utils.buildUserAgent(AppConstants.AppType.MOBILE), oauthListener);
            // FAILURE means the call was not started and no callback will come. The failure is
            // reported directly so the status listener still hears 1.
            if(returnType == ReturnType.FAILURE) {
                oauthListener.onFailure(ErrorType.GENERIC_ERROR);
            }
        } catch(Exception e) {
            // An exception is logged and reported as a failure, so the status listener hears 1.
            Utils.logDebug(LOG_TAG, "getAuth2TokenAndURL exception -" + e.toString());
            oauthListener.onFailure(ErrorType.GENERIC_ERROR);
        }
    }

    public String formatDate(String lastSync) {
        String date = "";
        // Null, empty or blank input returns "" without parsing.
        if(lastSync != null && !lastSync.trim().isEmpty()) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
                // Input must match the pattern exactly. Anything that fails to parse also yields
                // "".
                date = DateFormatter.formatDate(dateFormat.parse(lastSync));
            } catch(ParseException e) {
                Utils.logDebug("QUICK_BALANCE", "Unable to parse : " + date);
            }
        }
        return date;
    }

    public String getMode() {
        // Demo mode only when the stored enabled id equals the demo guid resource. A missing id
        // reads as "" and gives regular mode.
        if(Utils.getStringResource(R.string.demo_user_quick_balance_guid)
                .equals(SharedPrefs.getStringOrDefault(SHARED_PREFS_ENABLED_ID, ""))) {
            return "DEMO_MODE";
        }
        return "REGULAR_MODE";
    }

    public boolean isQuickBalanceEnabled2() {
        boolean ret = false;
        try {
            // Any Throwable, such as a missing resource, is treated as disabled.
            ret = Utils.getBooleanResource(R.bool.qb_enabled);
        } catch(Throwable t) {
            Utils.logDebug(LOG_TAG, "isQuickBalanceEnabled exception -" + t.toString());
        }
        return ret;
    }

    public boolean isQuickBalanceOn() {
        // The contains check makes an absent key read as off, whatever getBoolean returns for a
        // missing key.
        return SharedPrefs.contains(SHARED_PREFS_IS_ON) && SharedPrefs.getBoolean(SHARED_PREFS_IS_ON);
    }

    public boolean isEnabledForCurrentUser() {
        // The session must return a non-null product user guid, since equals is called on it.
        return SharedPrefs.contains(SHARED_PREFS_ENABLED_ID) &&
                AppSession.getInstance().getProductUserGuid().equals(SharedPrefs.getString(SHARED_PREFS_ENABLED_ID));
    }

    public boolean hasEnabledId() {
        // A stored empty id counts as no enabled id.
        return SharedPrefs.contains(SHARED_PREFS_ENABLED_ID) && !SharedPrefs.getString(SHARED_PREFS_ENABLED_ID).isEmpty();
    }

    /**
     * Returns the quick balance status text.
     */
    public String getQuickBalanceStatusText() {
        // special case where user info is not fetched but they may have opted out of quickbalance
        if(!AppSession.getInstance().isLoggedIn()) {
            // has user possibly opted out of quickbalance
            if(SharedPrefs.getBoolean(SHARED_PREFS_IS_ON)) {
                return Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                return Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        }

        // normal case where they have not opted out of the quick balance
        if(SharedPrefs.getBoolean(SHARED_PREFS_IS_ON)) {
            // Logged in, "on" means this user enabled it. Otherwise another user on the device
            // did, shown as "in use".
            if(AppSession.getInstance().getProductUserGuid().equals(SharedPrefs.getString(SHARED_PREFS_ENABLED_ID))) {
                return Utils.getAppContext().getResources().getString(R.string.qb_on);
            } else {
                return Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            }
        } else {
            return Utils.getAppContext().getResources().getString(R.string.qb_off);
        }
    }

    /*
            Returns the wear status text.
         */
    public String getWearStatusText() {
        // special case where user info is not fetched but they may have opted out of quickbalance
        if(!AppSession.getInstance().isLoggedIn()) {
            // has user possibly opted in to wear
            if(SharedPrefs.getBoolean(SHARED_PREFS_WEAR_ENABLED)) {
                return Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                return Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        }

        // normal case where they have not opted out of the quick balance
        if(SharedPrefs.getBoolean(SHARED_PREFS_WEAR_ENABLED)) {
            if(AppSession.getInstance().getProductUserGuid().equals(SharedPrefs.getString(SHARED_PREFS_ENABLED_ID))) {
                return Utils.getAppContext().getResources().getString(R.string.qb_on);
            } else {
                return Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            }
        } else {
            return Utils.getAppContext().getResources().getString(R.string.qb_off);
        }
    }


    /**
     * Checks the configuration to see if quick balance is enabled.
     *
     * @return true if quick balance is enabled.
     */
    public boolean isQuickBalanceConfigEnabled() {
        boolean isQuickBalanceEnabled = false;
        FISpecificConfiguration fiSpecificConfiguration = ConfigManager.getConfiguration(FISpecificConfiguration.class);
        // No configuration means disabled. When a configuration exists, getQuickBalance is
        // expected to be non-null.
        if(fiSpecificConfiguration != null) {
            isQuickBalanceEnabled = fiSpecificConfiguration.getQuickBalance().isQuickBalanceEnabled();
        }
        return isQuickBalanceEnabled;
    }

    public boolean isQuickBalanceTransactionsEnabled() {
        boolean isQuickBalanceTransactionsEnabled = false;
        FISpecificConfiguration fiSpecificConfiguration = ConfigManager.getConfiguration(FISpecificConfiguration.class);
        if(fiSpecificConfiguration != null) {
            // Also expects getQuickBalanceTransaction to be non-null whenever the configuration
            // exists.
            isQuickBalanceTransactionsEnabled = fiSpecificConfiguration.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled();
        }
        return isQuickBalanceTransactionsEnabled;
    }


    public boolean isWearEnabled() {
        boolean ret = false;
        try {
            ret = Utils.getBooleanResource(R.bool.wear_enabled);
        } catch(Throwable t) {
            Utils.logDebug(LOG_TAG, "isWearEnabled exception -" + t.toString());
        }
        return ret;
    }

    public boolean isWearPermissionOn() {
        return SharedPrefs.contains("isWearPermissionEnabled") && SharedPrefs.getBoolean("isWearPermissionEnabled");
    }

    /**
     * Checks the configuration to see if the quick balance widget is enabled.
     *
     * @return true if the quick balance widget is enabled.
     */
    public boolean isQuickBalanceWidgetEnabled() {
        boolean isQuickBalanceWidgetEnabled = false;
        // The widget flag is only read when the qb_enabled resource is true, so the widget cannot
        // be on without it.
        if(isQuickBalanceEnabled2()) {
            try {
                isQuickBalanceWidgetEnabled = Utils.getBooleanResource(R.bool.qb_widget_enabled);
            } catch(Throwable t) {
                Utils.logDebug(LOG_TAG, "Failed to get quick balance widget config");
            }
        }
        return isQuickBalanceWidgetEnabled;
    }

    public void updateRegDDState() {
        boolean regDDEnabled = AppSession.getInstance().hasRegDDDisplay();
        // The text is only written while the display is on. Turning it off updates the flag but
        // keeps the last stored text.
        if (regDDEnabled) {
            String regDDText = AppSettingsDataContainer.getInstance().getRegDDText();
            SharedPrefs.putString(SHARED_PREFS_REGDD_TEXT, regDDText);
            SharedPrefs.putBoolean(SHARED_PREFS_REGDD_ENABLED, AppSession.getInstance().hasRegDDDisplay());
        } else {
            SharedPrefs.putBoolean(SHARED_PREFS_REGDD_ENABLED, AppSession.getInstance().hasRegDDDisplay());
        }
    }
}
