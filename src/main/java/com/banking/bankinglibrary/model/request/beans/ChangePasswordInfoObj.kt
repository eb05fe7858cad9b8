package com.banking.bankinglibrary.model.request.beans

/**
 * Changes the user's password.
 *
 * @property currentPassword the password entered now, or the stored temporary password
 */
class ChangePasswordInfoObj(
    val userId: String?,
    val newPassword: String?,
    val currentPassword: String?
) : BaseInfoObj() {
    init {
        requestType = 3021
    }
}
