/*
 * Wires the crypto transactions screen around a given controller by creating its view model,
 * presenter and interactor and linking them together. The presenter gets the interactor, a
 * TradeResourceProvider built from the controller's context, and the controller's router. The
 * interactor and the controller share one view model instance, and the controller keeps the
 * presenter.
 */
package app.crypto

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import interactor.CryptoTransactionsInteractor
import presenter.CryptoTransactionsPresenter
import provider.TradeResourceProvider
import viewmodel.CryptoTransactionsViewModel
import viewmodel.CryptoTransactionsViewModelFactory

object  CryptoTransactionsAssembler {

    @JvmStatic
    fun setupCryptoTransactions(controller: CryptoTransactionsFragmentController) {       

        val viewModelFactory = CryptoTransactionsViewModelFactory();
        // ViewModelProvider returns the view model already stored for this controller if there is
        // one, and only calls the factory when none exists.
        val vm = ViewModelProvider(controller, viewModelFactory).get(CryptoTransactionsViewModel::class.java)

        val presenter = CryptoTransactionsPresenter();
        val interactor = CryptoTransactionsInteractor()

        val context: Context = controller.requireContext();
        val dataSource = TradeResourceProvider(context)
        
        presenter.attachInteractor(interactor)
        presenter.attachResourceProvider(dataSource)
        presenter.attachRouter(controller.router())
        interactor.attachController(controller)
        interactor.attachViewModel(vm)
        controller.attachViewModel(vm)
        controller.attachPresenter(presenter)
        
    }

}
