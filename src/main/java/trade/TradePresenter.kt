package trade

import com.banking.nydig.network.models.response.UserTradeConfigsModel

/**
 * The trade screen as the trade configuration check drives it.
 */
interface TradePresenter {
    fun showProgress()
    fun hideProgress()
    fun showNoCheckingAccounts()
    fun showTradeConfigs(configs: UserTradeConfigsModel)
    fun onAccountsChecked()
}
