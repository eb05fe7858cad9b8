package com.banking.bankinglibrary.model.request.beans

/**
 * Resets a business user's password; the new one is sent to the chosen destination.
 */
class UserResetPasswordInfoObj(
    val FIID: String?,
    val authId: String?,
    val userId: String?,
    val destinationId: String?
) : BaseInfoObj() {
    init {
        requestType = 3025
    }
}
