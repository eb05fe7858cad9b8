package com.banking.apigeeconnectionmodule.api;

/**
 * Result of a call that returns no data, such as {@link ApigeeConnection#setSortOrder}. Called on
 * the main thread.
 */
public interface ResponseListener {

    void onSuccess();

    void onFailure(ApigeeConnection.ErrorType error);
}
