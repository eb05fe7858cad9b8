package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/**
 * Result of {@link ApigeeConnection#getCompleteAccounts}. Called on the main thread.
 */
public interface AccountsListener {

    void onSuccess(ArrayList<WearBalance> balances);

    void onFailure(ApigeeConnection.ErrorType error);
}
