/*
 * Holds the parameters for fetching remote deposits: a product user guid, plus a fixed request
 * type and loading message.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj

class RDCGetRemoteDepositsInfoObj : BaseInfoObj() {

    var productUserGuid: String? = null

    init {
        requestType = 2025
        loadingStatusMessageId = R.string.Please_wait
    }
}
