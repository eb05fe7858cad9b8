/*
 * Callback interface that starts an access token request from an authorization header.
 */
package com.banking.bankinglibrary.mfa

interface AccessTokenCallback {
    fun requestAccessToken(authorizationHeader: String)
}
