/*
 * ViewModel that turns each BalanceCallbacks call into a postValue on a LiveData that the fragment
 * observes. postValue lets the callbacks arrive on any thread, while observers receive values on
 * the main thread; several quick posts may merge into the last one. Each LiveData is created
 * lazily and seeded from the matching private field, so a new observer starts with false loading,
 * a false error and an Empty response.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.balance.controller.BalanceCallbacks
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import interactors.CryptoBalanceInteractor
import responses.CryptoAccountResponse

class CryptoBalanceStateManager : ViewModel(), BalanceCallbacks {
    private var accountResponse = CryptoAccountResponse.Empty
    private var loading: Boolean = false
    private var tradingWidgetModel: TradingWidgetModel? = null
    /**
     * Optional here, but CryptoBalanceFragmentController reads it with !!, so set it before
     * handing this object to setStateManager.
     */
    var interactor: CryptoBalanceInteractor? = null
    val loadingLiveData : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(loading)
    }
    val errorLiveData : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }
    private val featureConfigurationLiveData : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(loading)
    }
    val accountResponseLiveData : MutableLiveData<CryptoAccountResponse> by lazy {
        MutableLiveData<CryptoAccountResponse>(accountResponse)
    }
    private val tradingWidgetLiveData : MutableLiveData<TradingWidgetModel?> by lazy {
        MutableLiveData<TradingWidgetModel?>(tradingWidgetModel)
    }

    override fun onAccountResponse(cryptoUserAccountResponse: CryptoAccountResponse) {
        accountResponseLiveData.postValue(cryptoUserAccountResponse)
    }

    override fun showLoading() {
        loadingLiveData.postValue(true)
    }

    override fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    override fun showError() {
        errorLiveData.postValue(true)
    }

    /**
     * Returns the same object as errorLiveData, typed as read-only LiveData for observers.
     */
    fun getErrorObservable(): LiveData<Boolean> = errorLiveData
}
