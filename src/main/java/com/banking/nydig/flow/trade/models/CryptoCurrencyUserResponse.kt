package com.banking.nydig.flow.trade.models

/**
 * Outcome of loading the crypto user. [NotInitialized] is the state before any load.
 */
sealed class CryptoCurrencyUserResponse {
    object Success : CryptoCurrencyUserResponse()
    object UserDoesNotExist : CryptoCurrencyUserResponse()
    object ServerError : CryptoCurrencyUserResponse()
    object NotInitialized : CryptoCurrencyUserResponse()
}
