package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/**
 * Result of {@link ApigeeConnection#getBalances}. Called on the main thread.
 */
public interface BalanceListener {

    void onBalancesReceived(ArrayList<WearBalance> list);

    void onError(ApigeeConnection.ErrorType errorType);
}
