/*
 * Supplies the header values and signed header strings that outgoing network requests need, by
 * implementing CallSignSink. Values come from three places: the vault opened with
 * CryptoUtils.getVaultKey() (the profile key and secret), the AppSession store (customer number,
 * tokens, stored headers) and static app identity or string resources. The two build methods open
 * the vault on each call and return an empty string when it is closed or when AuthHeaderBuilder
 * returns null. The only mutable state is adJourneyId, which is written by setAdJourneyId and read
 * by getCallSignToken as its fallback. Most getters turn a null source value into "".
 */
package app.network

import android.text.TextUtils
import auth.AuthHeaderBuilder
import app.credentials.resolveProfileKey
import app.credentials.resolveProfileSecret
import app.headers.CallSignSink
import logging.Logger
import app.session2.AppSession
import vault.CryptoUtils
import vault.VaultProvider
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppIdentity
import com.banking.bankinglibrary.utils.Utils

class RequestHeaderProvider : CallSignSink {
    /**
     * Starts empty, so getCallSignToken returns "" in the fallback case until setAdJourneyId has
     * been called.
     */
    private var adJourneyId: String = ""
    /**
     * Captured once when the object is built, whereas getBearerAuthorization calls
     * AppSession.getInstance() again on each call.
     */
    val dataStore: AppSession = AppSession.getInstance()

    override fun getSessionKey(): String {
        // Reads the profile secret entry without checking isOpen, unlike the build methods, and a
        // null read becomes "".
        return VaultProvider.vaultFor(CryptoUtils.getVaultKey()).read(resolveProfileSecret()) ?: ""
    }

    override fun getBaseUrl(): String {
        return Utils.getStringResource(R.string.base_url)
    }

    override fun getSecondarySessionKey(): String {
        // Same as getSessionKey but reads the profile key entry.
        return VaultProvider.vaultFor(CryptoUtils.getVaultKey()).read(resolveProfileKey()) ?: ""
    }

    override fun getLoginId(): String {
        return dataStore.getCustomerNumber() ?: ""
    }

    override fun getDeviceId(): String {
        return AppIdentity.appCode
    }

    override fun getDeviceName(): String {
        return AppIdentity.appNameLegacy
    }

    override fun getCallSignToken(): String {
        return with(CallSignHelper) {
            // Falls back to the stored adJourneyId when call signing is off or the helper's
            // callSign is null or empty; otherwise it returns callSign, and orEmpty only satisfies
            // its nullable type.
            if (!isCallSignEnabled || TextUtils.isEmpty(callSign)) adJourneyId else callSign.orEmpty()
        }
    }

    override fun getTransactionId(): String {
        // A new UUID is made on every call, so two calls for the same request give different ids.
        return Utils.generateRandomUuid()
    }

    override fun getUserAgent(): String {
        return Utils.buildUserAgent(AppConstants.AppType.MOBILE)
    }

    override fun buildAuthorizationHeader(
        url: String, methodType: Int
    ): String {
        val vault = VaultProvider.vaultFor(CryptoUtils.getVaultKey())
        if (vault.isOpen()) {
            Logger.writer.info("Get AuthorizationHeader for switch profile RequestHeaderData vault is open")
            // Passes the profile key first and the secret second, the same order
            // buildRequestHeader uses.
            return AuthHeaderBuilder.buildAuthHeader(
                vault.read(resolveProfileKey()),
                vault.read(resolveProfileSecret()),
                url,
                methodType,
            )
                ?: ""
        }
        // When the vault is closed the caller gets an empty header and no exception.
        Logger.writer.warn("Get AuthorizationHeader for switch profile RequestHeaderData vault is NOT open")
        return ""
    }

    override fun getAppVersion(): String {
        return AppIdentity.appName
    }

    override fun getAccessToken2(): String {
        return dataStore.getAccessToken()
    }

    override fun setAdJourneyId(adJourneyId: String) {
        this.adJourneyId = adJourneyId
    }

    override fun getUserId(): String {
        return dataStore.getLastError() ?: ""
    }

    override fun getTokenSecret2(): String {
        return dataStore.getTokenSecret()
    }

    override fun getDeviceToken(): String {
        return AppIdentity.appToken ?: ""
    }

    override fun buildRequestHeader(url: String, methodType: Int): String {
        val vault = VaultProvider.vaultFor(CryptoUtils.getVaultKey())
        if (vault.isOpen()) {
            Logger.writer.info("RequestHeaderData vault is open")
            // Runs only on the open-vault path and before the key and secret are read;
            // buildAuthorizationHeader does not call it.
            CryptoUtils.refreshKeys()
            return AuthHeaderBuilder.buildRequestHeader(
                vault.read(resolveProfileKey()),
                vault.read(resolveProfileSecret()),
                this.dataStore.getAccessToken(),
                // A token secret signs only with its token; Settings keeps the linked profile's type there.
                this.dataStore.getTokenSecret().takeUnless { this.dataStore.getAccessToken().isNullOrEmpty() },
                url,
                methodType,
            )
                ?: ""
        }
        Logger.writer.info("RequestHeaderData vault is NOT open")
        return ""
    }

    override fun getFiidValue(): String {
        // Replaces every "DI" in the resource, so a value of "DI12DI" becomes "0120".
        return (Utils.getStringResource(R.string.fiid)).replace("DI", "0")
    }

    override fun getSessionCookie(): String {
        return dataStore.getProductUserGuid() ?: ""
    }

    override fun getAcceptLanguage(): String {
        return Utils.getLanguageTag()
    }

    override fun getBearerAuthorization(): String {
        // Looks up the stored header whose name comes from a string resource; a value "abc" gives
        // "Bearer abc", and a missing entry gives "".
        return AppSession.getInstance().getHeaders()[Utils.getStringResource(R.string.authorization_token)]?.let { "Bearer $it" } ?: ""
    }

    override fun getDeviceLocale(): String {
        return Utils.getLocalIpAddress()
    }

    override fun getConvertedFiid(): String {
        return Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
    }

    override fun getBuildVersion(): String {
        // Returns the same value as getAppVersion.
        return AppIdentity.appName
    }
}
