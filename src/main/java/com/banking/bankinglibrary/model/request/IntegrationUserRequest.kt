package com.banking.bankinglibrary.model.request

import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import handlers.IntegrationUserResponseHandler
import handlers.ResponseHandler
import app.session2.AppSession

/**
 * [ReceiptsBaseRequest] to retrieve users for Sensibill integration.
 * @property QUERY_INSTITUTION_ID query paramater key for institution id.
 * @property QUERY_INSTITUTION_USER_ID query paramater key for institution user id.
 */
internal class IntegrationUserRequest : ReceiptsBaseRequest() {

    private val QUERY_INSTITUTION_ID = "institutionId"
    private val QUERY_INSTITUTION_USER_ID = "institutionUserId"

    init {
        methodType = 2
    }

    /**
     * @inheritdoc
     */
    override fun getResponseHandler(response: String): ResponseHandler {
        return IntegrationUserResponseHandler()
    }

    /**
     * @inheritdoc
     */
    override fun getURL(): String {
        // baseUrl is read once, when the request is built; the path resource is appended already
        // encoded, so it must hold valid URL-encoded text.
        val baseUri: Uri = Uri.parse(baseUrl)
        val builder: Uri.Builder = baseUri.buildUpon()
        builder.appendEncodedPath(Utils.getStringResource(R.string.sensibill_integration_users_url))
        // Query values, unlike the path, are percent-encoded by the builder; the institution id is
        // the fiid resource after normalizeDiPrefix.
        builder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)))
        builder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, AppSession.getInstance().username)
        return builder.toString()
    }
}
