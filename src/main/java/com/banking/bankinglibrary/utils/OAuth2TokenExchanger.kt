/*
 * Requests an OAuth2 access token from Apigee for an institution user and reports the result to a
 * LoginService listener. requestOAuth2Token stores the listener in a shared field and builds an
 * account query, an activation URL and an auth header from the profile key and secret read from
 * the vault. It then hands oAuth2Callback to the Apigee client. That callback saves a received
 * token in AppSession and notifies whatever listener the field holds at that moment, so a newer
 * request replaces the listener an earlier one will notify.
 */
package com.banking.bankinglibrary.utils

import apigee.ApigeeClientFactory
import auth.AuthHeaderBuilder
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.OAuth2TokenCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration
import com.banking.bankinglibrary.services.LoginService
import config.ConfigProvider
import app.credentials.resolveProfileKey
import app.credentials.resolveProfileSecret
import logging.Logger
import request.AccountQuery
import app.session2.AppSession
import vault.CryptoUtils
import vault.VaultProvider

/**
 * A helper class to exchange an OAuth2 token through the Apigee API.
 */
object OAuth2TokenExchanger {

    /**
     * Written only by requestOAuth2Token and read only by oAuth2Callback; it stays null until the
     * first request.
     */
    var oAuth2ResponseListener: LoginService.OAuth2ResponseListener? = null
        private set

    /**
     * Gets the oAuth2Token by calling the Apigee API.
     * @param institutionUserId Institution user id used for call trace.
     * @param oAuth2ResponseListener listener notified of the result.
     */
    @Synchronized
    fun requestOAuth2Token(institutionUserId: String, oAuth2ResponseListener: LoginService.OAuth2ResponseListener) {
        // Stored before the try so that oAuth2Callback can reach the listener even if the client
        // calls it back during exchangeOAuth2Token.
        this.oAuth2ResponseListener = oAuth2ResponseListener
        try {
            val apigeeToken = ConfigProvider.get(ApigeeConfiguration::class.java).getCandescentBffApigeeToken()
            // Each call builds a fresh query from the local IP address and two newly generated
            // random UUIDs.
            val accountQuery = AccountQuery(Utils.getLocalIpAddress(), Utils.generateRandomUuid(), Utils.generateRandomUuid())
            val fullActivationUrl = Utils.getFormattedString(
                    R.string.sso_signature_url, Utils.getStringResource(R.string.fiid), institutionUserId)
            // The vault type comes from CryptoUtils.getVaultClass(), so the profile key and secret
            // are read from whichever vault that method picks.
            val vault = VaultProvider.get(CryptoUtils.getVaultClass())
            val authHeader = AuthHeaderBuilder.build(vault.readValue(resolveProfileKey()),
                    vault.readValue(resolveProfileSecret()),
                    AppSession.getInstance().getLanguageCode(),
                    AppSession.getInstance().lastTransactionId, fullActivationUrl,
                    1)
            // A FAILURE return is routed through onError so the listener gets onFailure; a thrown
            // exception is logged and the listener also gets onFailure.
            if (ApigeeClientFactory.create(if (Utils.isDemoModeEnabled()) "DEMO_MODE" else "REGULAR_MODE",
                    Utils.getAppContext()).exchangeOAuth2Token(
                    Utils.getAppContext(), accountQuery, AppIdentity.appNameLegacy,
                    apigeeToken, authHeader, ApigeeConnection.OAuthScope.CBS, Utils.appendToBffUrl(Utils.getStringResource(R.string.apigee_oauth2_url)
                    + "?isInstitutionUserId=true"), Utils.getStringResource(R.string.fiid), institutionUserId,
                    Utils.buildUserAgent(AppConstants.AppType.MOBILE), oAuth2Callback) === ApigeeConnection.ReturnType.FAILURE) {
                oAuth2Callback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR)
            }
        } catch (e: Exception) {
            Logger.write("Failure in exchanging for OAuth2 token. %s", e.message)
            // This uses the parameter rather than the field, so it reaches the caller of this
            // request even if the field was later replaced.
            oAuth2ResponseListener.onFailure()
        }
    }

    /**
     * Callback for response of OAuth2 call.
     */
    val oAuth2Callback: OAuth2TokenCallback = object : OAuth2TokenCallback() {
        // The token is stored in AppSession before onSuccess runs, so the listener can rely on it
        // being there.
        override fun onTokenReceived(oauth2Token: String) {
            AppSession.getInstance().setAccessToken(oauth2Token)
            Logger.write("OAuth2 token received")
            oAuth2ResponseListener?.onSuccess()
        }

        override fun onError(type: ApigeeConnection.ErrorType) {
            Logger.write("Failure in exchanging for OAuth2 token. %s", type.toString())
            oAuth2ResponseListener?.onFailure()
        }
    }
}
