package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;

import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import app.session2.AppSession;
import config.ConfigProvider;
import di.com.commonmodule.datacontainers.WearBalance;

/**
 * Shared account-screen state and the settings account screens check: the loading state of the
 * external accounts (one state for the whole app, cleared by {@link #reset()}), the cached account
 * details container, branding colours, external broker accounts and Reg D messages.
 */
public final class FeatureFlags {

    private static boolean externalAccountsLoading;
    private static boolean externalAccountsLoaded;
    private static boolean externalAccountsFailed;
    private static boolean externalAccountsError;
    /** Whether the member's MLB status is closed, which hides loan payoff amounts; no flow sets it yet. */
    private static boolean mlbStatusClosed;

    private FeatureFlags() {
    }

    public static synchronized boolean isMlbStatusClosed() {
        return mlbStatusClosed;
    }

    /** Clears the external accounts state. */
    public static synchronized void reset() {
        externalAccountsLoading = false;
        externalAccountsLoaded = false;
        externalAccountsFailed = false;
        externalAccountsError = false;
    }

    public static synchronized void setExternalAccountsLoading(boolean loading) {
        externalAccountsLoading = loading;
    }

    public static synchronized boolean isExternalAccountsLoading() {
        return externalAccountsLoading;
    }

    public static synchronized void setExternalAccountsLoaded(boolean loaded) {
        externalAccountsLoaded = loaded;
    }

    public static synchronized boolean isExternalAccountsLoaded() {
        return externalAccountsLoaded;
    }

    /** True once external accounts were loaded. */
    public static synchronized boolean hasExternalAccounts() {
        return externalAccountsLoaded;
    }

    /** A failed load (a response with a message) is retried with a reload. */
    public static synchronized void setExternalAccountsFailed(boolean failed) {
        externalAccountsFailed = failed;
    }

    public static synchronized boolean shouldExternalAccountsReload() {
        return externalAccountsFailed;
    }

    /** Set when the external accounts section shows its error message. */
    public static synchronized void setExternalAccountsError(boolean error) {
        externalAccountsError = error;
    }

    public static synchronized boolean isExternalAccountsError() {
        return externalAccountsError;
    }

    /** The account details container held by the session, or null. */
    public static AccountDetailsDataContainer getAccountDetailsContainer() {
        return (AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
    }

    /** Same as {@link #getAccountDetailsContainer()}. */
    public static AccountDetailsDataContainer accountDetailsContainer() {
        return getAccountDetailsContainer();
    }

    /** Same as {@link #getAccountDetailsContainer()}. */
    public static AccountDetailsDataContainer accountDetails() {
        return getAccountDetailsContainer();
    }

    /** Same as {@link #getAccountDetailsContainer()}. */
    public static AccountDetailsDataContainer getCachedAccountDetails() {
        return getAccountDetailsContainer();
    }

    /** The stored branding primary colour; 0 when none is stored. */
    public static int getPrimaryColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.primaryColorKey, 0);
    }

    /** The stored branding secondary colour; 0 when none is stored. */
    public static int getSecondaryColor() {
        return SharedPrefs.getIntOrDefault(BrandingManager.secondaryColorKey, 0);
    }

    /** An account held at an external broker names that broker. */
    public static boolean isExternalBrokerAccount(Account account) {
        return account != null && !TextUtils.isEmpty(account.getExternalBroker());
    }

    /** The external broker's address that an account held there names. */
    public static String getExternalBrokerUrl(Account account) {
        return account.getExternalBroker();
    }

    /**
     * The Reg D message applies to accounts with a Reg D transaction limit, when the app settings
     * turn the message on.
     */
    public static boolean isRegDMessageEnabled(Account account) {
        return account != null && !TextUtils.isEmpty(account.getMaxRegDCount())
                && AppSession.getInstance().hasRegDDDisplay();
    }

    /**
     * The accounts a transfer may go from (list mode 100) or to (101), as their display flags tell;
     * an empty list for none. The source's balance is checked once an amount is entered, where
     * verifySourceFunds asks for it.
     */
    public static java.util.List<Account> filterAccounts(java.util.List<Account> accounts, int listMode, boolean verifySourceFunds) {
        java.util.List<Account> eligible = new java.util.ArrayList<>();
        for (Account account : accounts == null ? java.util.Collections.<Account>emptyList() : accounts) {
            if (listMode == 100 ? account.isTransferFrom() : account.isTransferTo()) {
                eligible.add(account);
            }
        }
        return eligible;
    }

    /** Same as {@link #isRegDMessageEnabled(Account)}. */
    public static boolean hasRegDMessage(Account account) {
        return isRegDMessageEnabled(account);
    }

    /** The source account's extra line on the transfer form: its Reg D text (see below). */
    public static String getAccountExtraText(Account account) {
        return getRegDMessage(account);
    }

    /** The Reg D text of the app settings, or null when the message does not apply. */
    public static String getRegDMessage(Account account) {
        if (!isRegDMessageEnabled(account)) {
            return null;
        }
        AppSettingsDataContainer settings = AppSettingsDataContainer.getInstance();
        return settings != null ? settings.getRegDDText() : null;
    }

    /**
     * The payoff amount is hidden when the accounts configuration lists it ("PayoffAmount", any
     * case) among its suppressed fields.
     */
    public static boolean isPayoffHidden() {
        AccountsConfiguration config = ConfigProvider.get(AccountsConfiguration.class);
        if (config == null || config.getSuppressedFields() == null) {
            return false;
        }
        for (String field : config.getSuppressedFields()) {
            if ("payoffamount".equalsIgnoreCase(field)) {
                return true;
            }
        }
        return false;
    }

    /** The accounts SDK's mapper, which turns an account into its labelled display attributes. */
    public static com.di.cmf.accounts.AccountMapper create() {
        return new com.di.cmf.accounts.AccountMapper();
    }

    public static boolean isAccountConfigFeatureEnabled() {
        return Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.account_config_feature_enabled);
    }

    public static boolean isUnappliedFundsEnabled() {
        return Utils.getBooleanResource(com.banking.bankinglibrary.R.bool.unapplied_funds_enabled);
    }

    /** Stored key of the branding toolbar logo image URL. */
    public static final String TOOLBAR_LOGO_URL_KEY = "toolbar_logo_url";
    /** Stored key of the branding accounts background image URL. */
    public static final String BACKGROUND_IMAGE_URL_KEY = "background_image_url";

    /** The stored branding toolbar logo URL; null or empty when none is stored. */
    public static String getToolbarLogoUrl() {
        return SharedPrefs.getString(TOOLBAR_LOGO_URL_KEY);
    }

    /** The stored branding background image URL of the accounts home; null or empty when none. */
    public static String getBackgroundImageUrl() {
        return SharedPrefs.getString(BACKGROUND_IMAGE_URL_KEY);
    }

    /** Same as TransferUtils.isScheduledTransferEnabled(). */
    public static boolean isScheduledTransferEnabled() {
        return TransferUtils.isScheduledTransferEnabled();
    }

    /** The label of a quick balance row's current balance. */
    public static String getBalanceLabel(Context context, WearBalance balance) {
        return context.getString(R.string.account_details_current_balance_label);
    }

    /** Whether account numbers of the form "number:suffix" are shown without the suffix. */
    public static boolean isAccountNumberTrimEnabled() {
        return Utils.getBooleanResource(R.bool.account_number_trim_enabled);
    }
}
