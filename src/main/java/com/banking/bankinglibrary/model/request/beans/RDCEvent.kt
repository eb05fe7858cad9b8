package com.banking.bankinglibrary.model.request.beans

/**
 * Details of one remote deposit event for the global log. Only the values the event knows are set.
 */
data class RDCEvent(
    val vendor: String? = null,
    val disposition: String? = null,
    val amount: Double? = null,
    val account: String? = null,
    val accountNumber: String? = null,
    val event: String? = null,
    val transactionId: String? = null
)
