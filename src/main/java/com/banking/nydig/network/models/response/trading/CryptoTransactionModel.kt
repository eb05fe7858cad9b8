package com.banking.nydig.network.models.response.trading

/**
 * One transaction of a crypto account: a BUY or SELL of an amount of bitcoin, its dollar value and
 * its date.
 */
data class CryptoTransactionModel(
    val type: String?,
    val amount: String?,
    val fiatAmount: String?,
    val date: String?,
)
