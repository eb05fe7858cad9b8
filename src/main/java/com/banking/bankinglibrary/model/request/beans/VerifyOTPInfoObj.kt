package com.banking.bankinglibrary.model.request.beans

/**
 * Verifies the one-time passcode the user typed.
 */
class VerifyOTPInfoObj : BaseInfoObj() {

    var oneTimePasscode: String? = null

    init {
        requestType = 2024
    }
}
