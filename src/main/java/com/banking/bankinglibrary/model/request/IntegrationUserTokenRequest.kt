package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.IntegrationUserTokenResponseHandler
import handlers.ResponseHandler
import app.session2.AppSession

/**
 * [ReceiptsBaseRequest] to retrieve details to allow integration user to access Sensibill
 * capabilities.
 * @property QUERY_INSTITUTION_ID query paramater key for institution id.
 * @property QUERY_INSTITUTION_USER_ID query paramater key for institution user id.
 * @property QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN query parameter key for last know integration
 * access token.
 */
internal class IntegrationUserTokenRequest : ReceiptsBaseRequest() {

    private val QUERY_INSTITUTION_ID = "institutionId"
    private val QUERY_INSTITUTION_USER_ID = "institutionUserId"
    private val QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN = "lastKnownIntegrationAccessToken"

    init {
        methodType = 2
    }

    /**
     * @inheritdoc
     */
    override fun getResponseHandler(response: String): ResponseHandler {
        return IntegrationUserTokenResponseHandler()
    }

    /**
     * @inheritdoc
     */
    override fun getURL(): String {
        // The as? cast yields null instead of throwing when mBaseInfoObj is missing or of another
        // type, so oldToken may be null.
        val tokenInfoObj: IntegrationUserTokenInfoObj? =
            mBaseInfoObj as? IntegrationUserTokenInfoObj
        val oldToken: String? = tokenInfoObj?.oldToken
        val baseUri: Uri = Uri.parse(baseUrl)
        val builder: Uri.Builder = baseUri.buildUpon()
        // Same institution and user parameters as IntegrationUserRequest; only the path resource
        // differs, and the last-known token is added after them.
        builder.appendEncodedPath(Utils.getStringResource(R.string.sensibill_integration_user_tokens_url))
        builder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)))
        builder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, AppSession.getInstance().username)
        if (oldToken != null) {
            builder.appendQueryParameter(QUERY_LAST_KNOWN_INTEGRATION_ACCESS_TOKEN, oldToken)
        }
        return builder.toString()
    }
}
