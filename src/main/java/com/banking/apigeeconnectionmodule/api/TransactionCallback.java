package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Result of {@link ApigeeConnection#getTransactions(android.content.Context, request.AccountQuery,
 * String, String, String, String, String, String, TransactionCallback)}, packed for a wear device:
 * the transactions are under {@link ApigeeConnection#KEY_TRANSACTIONS}. Called on the main thread.
 */
public interface TransactionCallback {

    void onSuccess(DataMap dataMap);

    void onError(ApigeeConnection.ErrorType errorType);
}
