/*
 * Answers every view model request with a new CryptoTransactionsViewModel, cast to the requested
 * class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the transactions page's view model.
 */
class CryptoTransactionsViewModelFactory : ViewModelProvider.Factory {
    /**
     * A class that CryptoTransactionsViewModel does not extend or implement makes the cast throw
     * ClassCastException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(CryptoTransactionsViewModel())!!
}
