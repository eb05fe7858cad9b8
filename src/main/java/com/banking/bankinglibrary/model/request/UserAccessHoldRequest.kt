package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import handlers.UserAccessHoldResponseHandler

internal class UserAccessHoldRequest : GatewayServiceRequest() {

    init {
        // methodType 1 with a text/plain body, unlike the other gateway requests here, which set
        // 2.
        methodType = 1
        contentType = "text/plain"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headerMap = super.getRequestHeaders()
        addBMAHeaders(headerMap)

        headerMap!![Utils.getStringResource(R.string.accept)] = "application/json"

        return headerMap
    }

    override fun getResponseHandler(response: String) : ResponseHandler {
        return UserAccessHoldResponseHandler()
    }

    override fun getURL() : String {
        val obj = mBaseInfoObj as UserAccessHoldInfoObj
        // Three format arguments in order: normalized FIID, FI customer id, user id; the base URL
        // is prefixed with no separator.
        val url = Utils.getFormattedString(R.string.user_access_hold_url,
                Utils.normalizeDiPrefix(obj.FIID), obj.FICustomerId, obj.userId)
        return mStrBaseUrl.plus(url)
    }
}
