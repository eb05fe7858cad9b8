/*
 * Fetches company info for token enforcement. The headers are the gateway defaults plus the BMA
 * headers and a JSON accept header. The URL is the base URL followed by the company info path,
 * formatted with the FIID and company id from a TokenEnforcementInfoObj.
 */
package com.banking.bankinglibrary.model.request

import accesshandlers.TokenEnforcementResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler

/*
 * The request class for the TokenEnforcement service to get the company info
 */
class TokenEnforcementRequest : GatewayServiceRequest() {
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
        return TokenEnforcementResponseHandler()
    }

    override fun getURL() : String {
        val obj = mBaseInfoObj as TokenEnforcementInfoObj
        // The FIID goes in as stored, without normalizeDiPrefix, unlike the TIN requests.
        val url = Utils.getFormattedString(R.string.company_info_url,
            obj.FIID, obj.companyId)
        return mStrBaseUrl.plus(url)
    }
}
