package com.banking.apigeeconnectionmodule.api;

/**
 * Result of {@link ApigeeConnection#exchangeOAuth2Token}. Called on the main thread.
 */
public abstract class OAuth2TokenCallback {

    public abstract void onTokenReceived(String oauth2Token);

    public abstract void onError(ApigeeConnection.ErrorType type);
}
