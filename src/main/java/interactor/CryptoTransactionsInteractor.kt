/*
 * Loads the user's crypto transactions from the bank API and places them in the view model's
 * transactions value. A failure sets an empty list and asks the host activity to show its error
 * dialog. attachController and attachViewModel must both be called before loadTransactions. Until
 * then the lateinit fields are unset, and reading them throws.
 */
package interactor

import app.cache.SessionCache
import app.di.ApiProvider
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import com.banking.nydig.network.models.response.trading.CryptoTransactionModel
import locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import viewmodel.CryptoTransactionsViewModel

/**
 * Loads the transactions of the user's crypto account from the bank into the view model; a failed
 * load shows the trade screen's error dialog.
 */
class CryptoTransactionsInteractor {

    /**
     * Used for its context when resolving the API, and for its activity when showing an error.
     */
    private lateinit var controller: CryptoTransactionsFragmentController
    private lateinit var viewModel: CryptoTransactionsViewModel

    fun attachController(controller: CryptoTransactionsFragmentController) {
        this.controller = controller
    }

    fun attachViewModel(viewModel: CryptoTransactionsViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Sends one asynchronous request. The callbacks write to the view model and do not check
     * whether the screen is still around.
     */
    fun loadTransactions() {
        // Uses the first account of the cached crypto user. With no user accounts, or a null id,
        // an empty id is sent.
        val accountId = SessionCache.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        // requireContext fails if the controller has no context at the moment of the call.
        ServiceLocator.get(controller.requireContext(), ApiProvider::class.java).bankApi.getCryptoTransactions(accountId)
            .enqueue(object : Callback<List<CryptoTransactionModel>> {
                override fun onResponse(call: Call<List<CryptoTransactionModel>>, response: Response<List<CryptoTransactionModel>>) {
                    val transactions = response.body()
                    if (response.isSuccessful && transactions != null) {
                        viewModel.transactions.value = transactions
                    } else {
                        // A non-2xx code or a missing body goes down the failure path, so it gets
                        // the same empty list and dialog as a network error.
                        onFailure(call, IllegalStateException("HTTP ${response.code()}"))
                    }
                }

                override fun onFailure(call: Call<List<CryptoTransactionModel>>, t: Throwable) {
                    // Cleared before the dialog, so observers never keep a list from an earlier
                    // load.
                    viewModel.transactions.value = emptyList()
                    (controller.activity as? CryptoTradeController)?.showErrorDialog()
                }
            })
    }
}
