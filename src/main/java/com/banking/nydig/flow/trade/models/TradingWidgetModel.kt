package com.banking.nydig.flow.trade.models

/**
 * The texts of the trading widget. The five restriction texts are always sent; the speed-bump
 * modal is shown only when both its title and text are present.
 */
data class TradingWidgetModel(
    val invalidAddressText: String,
    val invalidAccountText: String,
    val invalidSellText: String,
    val invalidBuyText: String,
    val invalidBuySellText: String,
    val actionRestrictedButtonText: String?,
    val nydigModalTitle: String?,
    val nydigModalText: String?,
    val continueButtonText: String?,
    val cancelButtonText: String?,
)
