package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.network.models.response.trading.CryptoTransactionModel

/**
 * The transactions page's state: the crypto account's transactions, posted by its interactor.
 */
class CryptoTransactionsViewModel : ViewModel() {
    val transactions = MutableLiveData<List<CryptoTransactionModel>>()
}
