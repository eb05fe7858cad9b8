package com.banking.bankinglibrary.model.request.beans

/**
 * Unlocks a locked business user.
 */
class UserUnlockInfoObj(val FIID: String?, val authId: String?, val userId: String?) : BaseInfoObj() {
    init {
        requestType = 3024
    }
}
