/*
 * Requests a customer's TIN account list. The headers are the gateway defaults plus the BMA
 * headers and a JSON accept header. The URL is the base URL followed by the accounts path,
 * formatted with the normalized FIID and the FI customer id from a TINAccountsInfoObj. The
 * finished URL is logged before it is returned.
 */
package com.banking.bankinglibrary.model.request

import accesshandlers.TINAccountsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import logging.Logger

/*
 * The request class for the TIN accounts service to get the list of accounts
 */
class TINAccountsRequest : GatewayServiceRequest() {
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
        return TINAccountsResponseHandler()
    }

    override fun getURL() : String {
        val obj = mBaseInfoObj as TINAccountsInfoObj
        val url = Utils.getFormattedString(R.string.tin_accounts_url,
                Utils.normalizeDiPrefix(obj.getFIID()), obj.getFICustomerId())

        val fullUrl = mStrBaseUrl.plus(url)

        // Logs the full URL, with the FIID and customer id filled in, on every call to getURL.
        Logger.log("url=".plus(fullUrl))

        return fullUrl
    }
}
