/*
 * Supports mobile cash withdrawal: formats and parses amounts, picks deposit accounts with a card
 * value and a balance from the session's account data, and validates a withdrawal request. A
 * staged transaction is kept as three preference keys (id, amount, expiry) that stageTransaction
 * writes together. The getters read those keys, and clearMcwSession drops them, as does
 * isStagedTransactionActive once they have expired. Every preference access goes through
 * getMcwPreferences, which yields null when no cipher name is available; getters then return
 * defaults and setters report false.
 */
package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import config.ConfigProvider;
import vault.CryptoUtils;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages the MCW session state and its access to preferences plus utilities for required functionalities
 */
public class MobileCashUtils {

    /**
     * Any exception from parsing is logged and gives 0, which validateWithdrawal reports as a zero
     * amount.
     */
    public float parseAmount(String amountString) {
        float val = 0;
        try {
            val = AmountFormatter.convertAmountStringToFloat(amountString);
        } catch (Throwable t) {
            Utils.logDebug("MCWUtils", t.getMessage());
        }
        return val;
    }

    public String formatFloatAmount(float amount) {
        return formatCurrency(Float.toString(amount));
    }

    public String formatIntAmount(int amount) {
        return formatCurrency(Integer.toString(amount));
    }

    public String formatCurrency(String amount) {
        String formattedAmt = amount;
        try {
            formattedAmt = AmountFormatter.formatAmount(formattedAmt);
            // Drops the last three characters of the formatted text. If formatting fails the raw
            // input is returned; if only the trimming fails, the untrimmed formatted text is
            // returned.
            formattedAmt = formattedAmt.substring(0, formattedAmt.length() - 3);
        } catch (Throwable t) {
            Utils.logDebug("TAG", "formatCurrency failed: " + t.getMessage());
        }
        return formattedAmt;
    }

    public Account findAccount(String acctIdentifier) {
        // Searches only eligible accounts, so an existing account that fails
        // isEligibleDepositAccount yields null.
        List<Account> accountList = getEligibleAccounts();
        for (Account account : accountList) {
            if (acctIdentifier.equals(account.getAcctIdentifier())) {
                return account;
            }
        }
        return null;
    }

    public final List<Account> getAccountList() {
        AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        // A missing account container in the session gives an empty list rather than null.
        return accountDetailsDataContainer == null ? Collections.emptyList() : accountDetailsDataContainer.getList();
    }

    /**
     * @return the list of accounts that are suitable for MCW transactions
     */
    public List<Account> getEligibleAccounts() {
        List<Account> acctList = new ArrayList<Account>();
        List<Account> origAcctList = getAccountList();
        for (Account account : origAcctList) {
            if (isEligibleDepositAccount(account)) {
                acctList.add(account);
            }
        }
        return acctList;
    }

    public final PreferenceStore getMcwPreferences() {
        String cypherName = CryptoUtils.getCipherName();
        return TextUtils.isEmpty(cypherName) ? null : new PreferenceStore(cypherName);
    }

    public String getMcwId() {
        PreferenceStore pref = getMcwPreferences();
        return pref == null ? null : pref.getString("KEY_MCW_ID");
    }

    public boolean isPrintReceiptEnabled() {
        PreferenceStore pref = getMcwPreferences();
        // Receipt printing defaults to enabled both when the store is unavailable and when nothing
        // was saved.
        return pref == null ? true : pref.getBoolean("KEY_MCW_PRINT_RECEIPT", true);
    }

    public float getMcwAmount() {
        PreferenceStore pref = getMcwPreferences();
        return pref == null ? 0 : pref.getFloat("KEY_MCW_AMT", 0);
    }

    public int getMaxWithdrawalAmount() {
        MobileCashConfiguration configuration = ConfigProvider.getConfiguration(MobileCashConfiguration.class);
        return configuration.getWithdrawalAmount().getMaximum();
    }

    public boolean isScanTimedOut() {
        PreferenceStore pref = getMcwPreferences();
        return pref != null && pref.contains("KEY_MCW_SCAN_TIMED_OUT");
    }

    public boolean isStagedTransactionActive() {
        PreferenceStore pref = getMcwPreferences();
        boolean isActive;
        if (pref == null) {
            isActive = false;
        } else {
            // Non-short-circuit & evaluates all three lookups; a transaction is active only if id,
            // amount and expiry are all stored.
            isActive = (pref.contains("KEY_MCW_STAGED_TRANS_TIMEOUT") &
                    pref.contains("KEY_MCW_ID") &
                    pref.contains("KEY_MCW_AMT"));
            // Once the stored expiry time has passed, this check deletes the staged transaction
            // and logs an expiry event, so a read can change state.
            if (isActive && pref.getLong("KEY_MCW_STAGED_TRANS_TIMEOUT", Long.MAX_VALUE) < System.currentTimeMillis()) {
                pref.remove("KEY_MCW_ID");
                pref.remove("KEY_MCW_AMT");
                pref.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
                isActive = false;
                AnalyticsTracker.trackEvent(IfsAppState.MCW_TRANSACTION_EXPIRED);
            }
        }
        return isActive;
    }

    /**
     * A deposit account qualifies when it has an available or current balance and a non-empty card
     * value on its account number.
     */
    public final boolean isEligibleDepositAccount(Account account) {
        return Account.AccountCategoryEnum.DEPOSIT == account.getAccountCategoryEnum() &&
                (account.hasAvailableBalance() || account.hasCurrentBalance()) &&
                account.getAccountNumber() != null &&
                !TextUtils.isEmpty(account.getAccountNumber().getPlasticCardValue());
    }

    public final boolean hasSufficientBalance(String acctIdentifier, float amount) {
        // An empty identifier with a positive amount fails at once; otherwise a missing account
        // also gives false.
        if (TextUtils.isEmpty(acctIdentifier) && 0 < amount) {
            return false;
        }
        Account account = findAccount(acctIdentifier);
        if (account != null) {
            String balance = account.getAvailableBalance();
            // An available balance that is null, empty or exactly "0.00" falls back to the current
            // balance, so an account showing 0.00 available is judged on its current balance.
            if (isBlankBalance(balance)) {
                balance = account.getCurrentBalance();
            }
            try {
                return AmountFormatter.convertAmountStringToFloat(balance) >= amount;
            } catch (Throwable t) {
                Utils.logDebug("MCWUtils", "convertAmountStringToFloat failed: "
                        + t.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    public final boolean isBlankBalance(String bal) {
        String blankBalance = "0.00";
        return (bal == null || TextUtils.isEmpty(bal) || bal.equals(blankBalance));
    }

    public void clearMcwSession() {
        PreferenceStore pref = getMcwPreferences();
        if (pref != null) {
            pref.remove("KEY_MCW_ID");
            pref.remove("KEY_MCW_AMT");
            pref.remove("KEY_MCW_STAGED_TRANS_TIMEOUT");
        }
    }

    public void clearScanTimeout() {
        PreferenceStore pref = getMcwPreferences();
        if (pref != null) {
            pref.remove("KEY_MCW_SCAN_TIMED_OUT");
        }
    }

    public boolean setPrintReceipt(boolean isPrintReceiptAllowed) {
        PreferenceStore pref = getMcwPreferences();
        boolean isSuccessful = pref != null;
        if (isSuccessful) {
            pref.putBoolean("KEY_MCW_PRINT_RECEIPT", isPrintReceiptAllowed);
        }
        return isSuccessful;
    }

    public boolean setScanTimedOut(boolean isTimeout) {
        PreferenceStore pref = getMcwPreferences();
        boolean isSuccessful = pref != null;
        if (isSuccessful) {
            pref.putBoolean("KEY_MCW_SCAN_TIMED_OUT", isTimeout);
        }
        return isSuccessful;
    }

    public boolean stageTransaction(String mcwId, float amount, int timeOut) {
        PreferenceStore pref = getMcwPreferences();
        // Nothing is written unless the store exists, the id is non-empty and the amount is
        // positive.
        boolean isSuccessful = pref != null && !TextUtils.isEmpty(mcwId) && 0 < amount;
        if (isSuccessful) {
            // Expiry is now plus timeOut hours in milliseconds: 2 gives 2 × 60 × 60 × 1000 =
            // 7,200,000 ms, and 60L keeps the product in long arithmetic.
            pref.putLong("KEY_MCW_STAGED_TRANS_TIMEOUT", System.currentTimeMillis() + timeOut * 60L * 60 * 1000); // timeOut is given in hours
            pref.putString("KEY_MCW_ID", mcwId);
            pref.putFloat("KEY_MCW_AMT", amount);
        }
        return isSuccessful;
    }

    public void setAccountsUpdateNeeded() {
        SharedPrefs.putBoolean("updateAcc", true);
    }

    // 0 = valid, 1 = zero amount, 2 = below 20, 3 = above the maximum, 4 = not a multiple of 20,
    // 5 = insufficient balance, 6 = no matching account
    public int validateWithdrawal(float amt, String selectedAccountId, float maxWithdrawalAmt) {
        int errorCode = 0;
        // Checks run in this order and the first failure wins: 10 gives 2 before any account
        // check, and 50 on an account with too little balance gives 5 rather than 4.
        if (0 == amt) {
            errorCode = 1;
        } else if (20 > amt) {
            errorCode = 2;
        } else if (maxWithdrawalAmt < amt) {
            errorCode = 3;
        } else if (TextUtils.isEmpty(selectedAccountId) || findAccount(selectedAccountId) == null) {
            errorCode = 6;
        } else if (!hasSufficientBalance(selectedAccountId, amt)) {
            errorCode = 5;
        } else {
            // A whole quotient means a multiple of 20: 60 gives 3 and passes, while 50 gives 2.5,
            // which rounds to 3 and yields 4.
            float divisor = amt / 20;
            if (0 >= divisor || Math.round(divisor) != divisor) {
                errorCode = 4;
            }
        }
        return errorCode;
    }
}
