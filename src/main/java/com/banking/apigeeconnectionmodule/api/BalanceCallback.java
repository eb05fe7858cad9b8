package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Result of {@link ApigeeConnection#getAccounts}, packed for a wear device: the accounts are under
 * {@link ApigeeConnection#KEY_ACCOUNTS}. Called on the main thread.
 */
public interface BalanceCallback {

    void onSuccess(DataMap dataMap);

    void onError(ApigeeConnection.ErrorType errorType);
}
