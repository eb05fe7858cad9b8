/*
 * Requests a customer's user access data. The headers are the gateway defaults plus the BMA
 * headers and a JSON accept header. The URL is the base URL followed by the user access path,
 * formatted with the normalized FIID and the FI customer id.
 */
package com.banking.bankinglibrary.model.request

import accesshandlers.UserAccessResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler

/*
 * The request class for the UserAccess service
 */
internal class UserAccessRequest : GatewayServiceRequest() {
    init {
        methodType = 2
        contentType = "application/json"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headerMap = super.getRequestHeaders()
        addBMAHeaders(headerMap)

        headerMap!![Utils.getStringResource(R.string.accept)] = "application/json"

        return headerMap
    }

    override fun getResponseHandler(response: String) : ResponseHandler {
        return UserAccessResponseHandler()
    }

    override fun getURL() : String {
        val obj = mBaseInfoObj as UserAccessInfoObj
        // Two format arguments, in this order: normalized FIID, then FI customer id; the base URL
        // is prefixed with no separator.
        val url = Utils.getFormattedString(R.string.user_access_url,
                Utils.normalizeDiPrefix(obj.FIID), obj.FICustomerId)
        return mStrBaseUrl.plus(url)
    }
}
