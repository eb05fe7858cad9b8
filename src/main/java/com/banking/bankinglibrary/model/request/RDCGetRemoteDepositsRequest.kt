/*
 * Fetches remote deposit data through the gateway. The base URL is read from a string resource at
 * construction. The headers add app, institution, transaction and IP identifiers to the gateway
 * defaults. When the session has TIN enabled, the URL also ends with the product user guid.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.AppIdentity
import com.banking.bankinglibrary.utils.Utils
import handlers.RDCGetRemoteDepositsResponseHandler
import handlers.ResponseHandler
import app.session2.AppSession

class RDCGetRemoteDepositsRequest : GatewayServiceRequest() {
    init {
        mStrBaseUrl = Utils.getStringResource(R.string.base_url)
        methodType = 2
        contentType = "application/json"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        // The parent's map is required here, and the !! throws if it is null.
        val headerMap = super.getRequestHeaders()!!

        headerMap[Utils.getStringResource(R.string.callingAppId)] = AppIdentity.appNameLegacy
        // Each call generates a new UUID, so two calls to this method give two different
        // transaction ids.
        headerMap[Utils.getStringResource(R.string.transactionId)] = Utils.generateRandomUuid()
        headerMap["institutionId"] = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        headerMap[Utils.getStringResource(R.string.appId)] = AppIdentity.appName
        headerMap[Utils.getStringResource(R.string.originatingIpAddress)] =
            Utils.getLocalIpAddress() ?: ""

        return headerMap
    }

    override fun getResponseHandler(response: String): ResponseHandler {
        return RDCGetRemoteDepositsResponseHandler()
    }

    override fun getURL(): String {
        var url =
            mStrBaseUrl + Utils.getStringResource(R.string.rdc_get_rdc_remote_deposits_url)

        if (AppSession.getInstance().isTinEnabled) {
            // Only the TIN path reads mBaseInfoObj, and there it must be an
            // RDCGetRemoteDepositsInfoObj or the cast throws.
            val obj = mBaseInfoObj as RDCGetRemoteDepositsInfoObj
            url += (Utils.getStringResource(R.string.rdc_get_rdc_remote_deposits_bma_url)
                    + obj.productUserGuid)
        }

        return url
    }
}
