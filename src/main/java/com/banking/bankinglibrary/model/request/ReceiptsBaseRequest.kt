/*
 * Builds the shared parts of Sensibill receipt requests: a base URL read once per instance, a JSON
 * content type, and a header set that replaces the gateway defaults rather than extending them.
 * The headers carry a fresh transaction id, the normalized institution id, the customer guid and
 * an auth header built from the vault's profile key and secret. getTidHeaderName returns the same
 * transaction-id header name, so the header can be found by name.
 */
package com.banking.bankinglibrary.model.request

import auth.AuthHeaderBuilder
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppIdentity
import com.banking.bankinglibrary.utils.Utils
import app.credentials.resolveProfileKey
import app.credentials.resolveProfileSecret
import vault.CryptoUtils
import vault.Vault
import vault.VaultProvider
import app.session2.AppSession

/**
 * Base [GatewayServiceRequest] for Sensibill receipt services.
 */
internal abstract class ReceiptsBaseRequest : GatewayServiceRequest() {

    /**
     * The base Sensibill Url.
     */
    val baseUrl: String = Utils.getStringResource(R.string.sensibill_base_url)

    /**
     * @inheritdoc
     */
    override fun getContentType(): String {
        return "application/json"
    }

    /**
     * @inheritdoc
     */
    override fun getRequestHeaders(): MutableMap<String, String> {
        // The !! throws if no crypto class is available, before any header is built.
        val vault: Vault = VaultProvider.getVault(CryptoUtils.getCryptoClass()!!)

        // The normalized fiid and the user's guid are the format arguments of the signature URL resource.
        val signatureUrl: String = Utils.getFormattedString(
            R.string.sso_signature_url,
            Utils.normalizeDiPrefix(
                Utils.getStringResource(R.string.fiid)
            ),
            AppSession.getInstance().productUserGuid
        )

        val authHeader: String = AuthHeaderBuilder.buildAuthHeader(
            vault.get(resolveProfileKey()),
            vault.get(resolveProfileSecret()),
            AppSession.getInstance().languageCode, AppSession.getInstance().lastTransactionId,
            signatureUrl, 1
        )

        // Header names are string resource ids, resolved to their text below
        val headerMap: MutableMap<Int, String> = mutableMapOf(
            R.string.di_tid to Utils.generateRandomUuid(),
            R.string.di_fiid to Utils.normalizeDiPrefix(
                Utils.getStringResource(R.string.fiid)
            ),
            R.string.di_ficustomer to AppSession.getInstance().productUserGuid,
            R.string.x_oauth1_token to authHeader,
            R.string.offering_id to AppIdentity.appNameLegacy
        )

        // The resource ids are turned into header names here; if two ids resolve to the same text,
        // mapKeys keeps the later entry.
        return headerMap.mapKeys { (key, _) -> Utils.getStringResource(key) }.toMutableMap()
    }

    override fun getTidHeaderName(): String {
        return Utils.getStringResource(R.string.di_tid);
    }
}
