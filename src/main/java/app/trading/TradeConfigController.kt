/*
 * Reads the trade configs cached in the session and shows either the configs or a
 * no-checking-accounts state through the presenter. Assign presenter and dataSource before calling
 * checkAccountsAndProceed.
 */
package app.trading

import app.cache.SessionCache
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import provider.TradeResourceProvider
import trade.TradePresenter

class TradeConfigController {

    lateinit var presenter: TradePresenter
    lateinit var dataSource: TradeResourceProvider

    fun checkAccountsAndProceed() {
        // If no configs are cached, nothing is called on the presenter, not even
        // onAccountsChecked.
        if (SessionCache.hasUserTradeConfigs()) {
            presenter.showProgress()

            val configs: UserTradeConfigsModel = SessionCache.userTradeConfigsModel
            val accounts = configs.checkingAccounts

            if (accounts.isNullOrEmpty()) {
                presenter.hideProgress()
                presenter.showNoCheckingAccounts()
            } else {
                presenter.showTradeConfigs(configs)
            }
            // Both branches reach this point, so progress is hidden and onAccountsChecked runs
            // whenever configs exist.
            presenter.hideProgress()
            presenter.onAccountsChecked()
        }
    }
}
