/*
 * Keeps home page state in a view model, taking presenter callbacks and republishing them as
 * LiveData; every result or error callback clears the loading flag.
 */
package com.banking.home.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.aspects.AspectInteractor
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import homeinteractor.HomePageInteractor
import headermodel.HeaderViewModel

class HomePageStateManager : ViewModel(), HomePageListener {
    /**
     * Set by HomePageInitializer and retained along with this view model.
     */
    var presenter: AspectInteractor? = null
    var headerPresenter: HomePageInteractor? = null

    /**
     * Updated synchronously while loadingLiveData is only posted, so this can read ahead of what
     * observers have seen.
     */
    var loading = false
        private set

    var headerReady = false

    private var headerModel: HeaderViewModel? = null

    private var aspectsModel: AspectsResponseModel? = null

    /**
     * Created on first access and seeded from the current field value.
     */
    val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(loading)
    }

    val headerModelLiveData: MutableLiveData<HeaderViewModel?> by lazy {
        MutableLiveData(headerModel)
    }

    val errorLiveData: MutableLiveData<ErrorResponse> by lazy {
        MutableLiveData()
    }

    val aspectsLiveData: MutableLiveData<AspectsResponseModel?> by lazy {
        MutableLiveData(aspectsModel)
    }

    override fun onHeaderModelReady(viewModel: HeaderViewModel) {
        // postValue defers delivery to the main thread, so callers may be on any thread; several
        // posts before it runs deliver only the last one.
        headerModelLiveData.postValue(viewModel)
        loading = false
        loadingLiveData.postValue(false)
    }

    override fun onAspectsReady(aspectsResponseModel: AspectsResponseModel) {
        aspectsLiveData.postValue(aspectsResponseModel)
        loading = false
        loadingLiveData.postValue(false)
    }

    override fun onError(errorResponse: ErrorResponse) {
        errorLiveData.postValue(errorResponse)
        loading = false
        loadingLiveData.postValue(false)
    }

    override fun onLoadingStarted() {
        loading = true
        loadingLiveData.postValue(true)
    }
}
