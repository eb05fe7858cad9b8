package com.banking.nydig.flow.trade.models

/**
 * Outcome of loading the trading widget texts. [NotInitialized] is the state before any load.
 */
sealed class TradeWidgetConfigsResponse {
    object Success : TradeWidgetConfigsResponse()
    object ServerError : TradeWidgetConfigsResponse()
    object NotInitialized : TradeWidgetConfigsResponse()
}
