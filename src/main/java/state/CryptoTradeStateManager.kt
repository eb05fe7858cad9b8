/*
 * Holds the trade screen's state as LiveData in a ViewModel, so it outlives configuration changes.
 * The accessor functions hand out the mutable holders themselves, so whoever has the manager can
 * both post and observe. The loading, error, refresh and speedbump flags start false, and the
 * three responses start as NotInitialized until something posts them.
 */
package state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import interactors.CryptoTradeInteractor

/**
 * The trade screen's state, posted by its interactor and observed by the screen.
 */
class CryptoTradeStateManager : ViewModel() {
    /**
     * ActivityConfigurator sets this only while it is null, so a recreated screen reuses the same
     * interactor.
     */
    var interactor: CryptoTradeInteractor? = null
    private val loading = MutableLiveData(false)
    private val error = MutableLiveData(false)
    private val refresh = MutableLiveData(false)
    private val speedbump = MutableLiveData(false)
    private val cryptoUser = MutableLiveData<CryptoCurrencyUserResponse>(CryptoCurrencyUserResponse.NotInitialized)
    private val tradeWidgetConfigs = MutableLiveData<TradeWidgetConfigsResponse>(TradeWidgetConfigsResponse.NotInitialized)
    private val userTradeConfigs = MutableLiveData<UserTradeConfigsResponse>(UserTradeConfigsResponse.NotInitialized)

    fun interactor() = interactor
    fun loadingState() = loading
    fun errorState() = error
    fun refreshState() = refresh
    fun speedbumpState() = speedbump
    fun cryptoCurrencyUserResponse() = cryptoUser
    fun tradeWidgetConfigsResponse() = tradeWidgetConfigs
    fun userTradeConfigsResponse() = userTradeConfigs
}
