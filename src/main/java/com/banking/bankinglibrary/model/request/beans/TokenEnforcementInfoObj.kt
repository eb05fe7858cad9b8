package com.banking.bankinglibrary.model.request.beans

/**
 * Asks whether the company enforces hardware tokens for approvals; both values go into the URL.
 */
class TokenEnforcementInfoObj(val FIID: String?, val companyId: String?) : BaseInfoObj() {
    init {
        requestType = 2023
    }
}
