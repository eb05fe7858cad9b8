package com.banking.nydig.flow.buy.controller

import com.banking.nydig.network.models.response.UserTradeConfigsModel

/**
 * The buy flow's screen, as its reference hands it the user's actions and the trade configuration.
 */
interface BuyController {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onConfigLoaded(tradeUserConfigs: UserTradeConfigsModel)
    fun onCancel()
    fun onRefresh()
}
