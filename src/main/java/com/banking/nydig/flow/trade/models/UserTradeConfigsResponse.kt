package com.banking.nydig.flow.trade.models

/**
 * Outcome of loading the user's trade configuration: success, a server error, or the reason the
 * user may not trade. [NotInitialized] is the state before any load.
 */
sealed class UserTradeConfigsResponse {
    object Success : UserTradeConfigsResponse()
    object ServerError : UserTradeConfigsResponse()
    object InvalidAddress : UserTradeConfigsResponse()
    object InvalidCheckingAccount : UserTradeConfigsResponse()
    object IsNotSellEligible : UserTradeConfigsResponse()
    object IsNotBuyEligible : UserTradeConfigsResponse()
    object IsNotBuyAndSellEligible : UserTradeConfigsResponse()
    object NotInitialized : UserTradeConfigsResponse()
}
