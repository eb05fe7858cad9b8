package com.banking.nydig.network.models.response

/**
 * The user's trade configuration. Trading needs at least one checking account; a null list and an
 * empty one both mean none.
 */
data class UserTradeConfigsModel(
    val checkingAccounts: List<String>?,
)
