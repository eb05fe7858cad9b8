package com.banking.bankinglibrary.model.request.beans

/**
 * Generates an access code for a business user; all three values go into the URL.
 */
class UserAccessCodeInfoObj(val FIID: String?, val authId: String?, val userId: String?) : BaseInfoObj() {
    init {
        requestType = 3023
    }
}
