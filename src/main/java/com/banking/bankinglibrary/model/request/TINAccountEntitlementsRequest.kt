/*
 * Requests a customer's account entitlements. The headers are the gateway defaults plus the BMA
 * headers and a JSON accept header. The URL is the base URL followed by the entitlements path,
 * formatted with the normalized FIID and the FI customer id from a TINAccountEntitlementsInfoObj.
 */
package com.banking.bankinglibrary.model.request

import accesshandlers.TINAccountEntitlementsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler

/*
 * The request class for the Account entitlements service to get the list of accounts
 */
class TINAccountEntitlementsRequest : GatewayServiceRequest() {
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
        return TINAccountEntitlementsResponseHandler()
    }

    override fun getURL() : String {
        // Any other info object type makes this cast throw ClassCastException.
        val obj = mBaseInfoObj as TINAccountEntitlementsInfoObj
        val url = Utils.getFormattedString(R.string.tin_account_entitlements_url,
                Utils.normalizeDiPrefix(obj.getFIID()), obj.getFICustomerId())
        return mStrBaseUrl.plus(url)
    }
}
