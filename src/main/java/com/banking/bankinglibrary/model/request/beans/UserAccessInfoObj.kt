package com.banking.bankinglibrary.model.request.beans

/**
 * Asks for the users of a business customer and their access; both values go into the URL.
 */
class UserAccessInfoObj : BaseInfoObj() {

    var FIID: String? = null

    var FICustomerId: String? = null

    init {
        requestType = 3022
    }
}
