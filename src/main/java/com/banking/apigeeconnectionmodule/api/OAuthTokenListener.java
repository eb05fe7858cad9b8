package com.banking.apigeeconnectionmodule.api;

/**
 * Result of {@link ApigeeConnection#getOAuth2Token}. Called on the main thread.
 */
public interface OAuthTokenListener {

    void onSuccess(String oauth2Token);

    void onFailure(ApigeeConnection.ErrorType error);
}
