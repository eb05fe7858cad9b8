/*
 * Requests a user access code. The content type is plain text, while the accept header asks for
 * JSON. The headers are the gateway defaults plus the BMA headers, and the URL is the base URL
 * followed by the access-code path.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import handlers.UserAccessCodeResponseHandler

/*
 * The request class for the UserAccessCode service
 */
class UserAccessCodeRequest : GatewayServiceRequest() {
    init {
        methodType = 2
        contentType = "text/plain"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headerMap = super.getRequestHeaders()
        addBMAHeaders(headerMap)

        headerMap!![Utils.getStringResource(R.string.accept)] = "application/json"

        return headerMap
    }

    override fun getResponseHandler(response: String) : ResponseHandler {
        return UserAccessCodeResponseHandler()
    }

    override fun getURL() : String {
        val obj = mBaseInfoObj as UserAccessCodeInfoObj
        // The argument order must match the placeholders in the resource: FIID, then auth id, then
        // user id. The FIID is not normalized here, and any info object other than
        // UserAccessCodeInfoObj makes the cast above throw.
        val url = Utils.getFormattedString(R.string.user_access_generate_access_code_url,
                obj.FIID,
                obj.authId,
                obj.userId)
        return mStrBaseUrl.plus(url)
    }
}
