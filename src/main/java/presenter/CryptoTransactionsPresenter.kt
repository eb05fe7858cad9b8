/*
 * Passes loading straight to its interactor and turns each transaction into one text row through
 * the resource provider. The three attach calls must come first, because reading a lateinit field
 * before it is set throws.
 */
package presenter

import com.banking.nydig.network.models.response.trading.CryptoTransactionModel
import interactor.CryptoTransactionsInteractor
import provider.TradeResourceProvider
import routing.HomePageRouter

/**
 * The transactions page's presenter: asks its interactor for the transactions and words them as
 * rows.
 */
class CryptoTransactionsPresenter {

    private lateinit var interactor: CryptoTransactionsInteractor
    private lateinit var resourceProvider: TradeResourceProvider
    private lateinit var router: HomePageRouter

    fun attachInteractor(interactor: CryptoTransactionsInteractor) { this.interactor = interactor }
    fun attachResourceProvider(resourceProvider: TradeResourceProvider) { this.resourceProvider = resourceProvider }
    fun attachRouter(router: HomePageRouter) { this.router = router }

    fun loadTransactions() = interactor.loadTransactions()

    /**
     * Keeps the input's order and size; an empty list yields no rows.
     */
    fun rows(transactions: List<CryptoTransactionModel>) = transactions.map(resourceProvider::transactionRow)
}
