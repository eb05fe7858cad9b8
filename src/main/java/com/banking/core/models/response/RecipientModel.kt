package com.banking.core.models.response

/**
 * One transfer recipient of the user's FI, as the recipients list and the recipient lookup return
 * it; the screens hand it on to the recipient data container.
 */
data class RecipientModel(
    val id: String?,
    val accountId: String?,
    val displayAccountNumber: String?,
    val accountType: String?,
    val name: String?,
    val nickname: String?,
    val passCode: String?,
)
