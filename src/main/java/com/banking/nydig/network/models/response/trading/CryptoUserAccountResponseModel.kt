package com.banking.nydig.network.models.response.trading

/**
 * The crypto account shown by the balance widget: its balance in bitcoin and its value in dollars.
 */
data class CryptoUserAccountResponseModel(
    val id: String?,
    val balance: String?,
    val fiatValue: String?,
)
