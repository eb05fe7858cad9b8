package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;

/**
 * Result of {@link ApigeeConnection#getTransactions(android.content.Context, request.AccountQuery,
 * String, String, String, String, String, String, TransactionListener)}. Called on the main thread.
 */
public interface TransactionListener {

    void onTransactionsReceived(ArrayList<Transaction> list);

    void onError(ApigeeConnection.ErrorType errorType);
}
