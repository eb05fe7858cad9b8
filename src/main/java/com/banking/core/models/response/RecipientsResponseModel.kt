package com.banking.core.models.response

/**
 * The transfer recipients of the user's FI. A missing list stays null.
 */
data class RecipientsResponseModel(
    val recipientsList: List<RecipientModel>?,
)
