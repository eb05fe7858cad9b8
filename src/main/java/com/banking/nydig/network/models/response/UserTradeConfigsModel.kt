package com.banking.nydig.network.models.response

/**
 * The user's trade configuration. Trading needs at least one checking account; a null list and an
 * empty one both mean none. The flags say whether the user's address allows trading and whether
 * the user may buy and sell.
 */
data class UserTradeConfigsModel(
    val checkingAccounts: List<String>?,
    val isValidAddress: Boolean = true,
    val isBuyEligible: Boolean = true,
    val isSellEligible: Boolean = true,
)
