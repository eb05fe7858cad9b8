/*
 * Turns AccountPreferencesActions calls into LiveData values for the screen to observe, and keeps
 * the presenter alive as long as the ViewModel. Every setter uses postValue, so it can be called
 * from any thread; values arrive on the main thread, and several posts to one LiveData before that
 * can collapse into only the last. Each LiveData is created lazily on first access with its
 * private backing field as the starting value. Those fields are never reassigned here, so every
 * LiveData starts at null, false or 0 until a setter posts.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import models.AccountsState
import models.ErrorState
import models.PreferenceHeader
import presenters.AccountPreferencesPresenter

class AccountPreferencesStateManager : ViewModel(), AccountPreferencesActions {
    // State
    private val _currentLoadingState by lazy { MutableLiveData(loading) }
    private val _currentSavingState by lazy { MutableLiveData(savingState) }
    private val _currentEditState by lazy { MutableLiveData(editState) }
    private var editState: Boolean? = null
    private val _currentAccountsViewModel by lazy { MutableLiveData(accountsViewModel) }
    private var accountsViewModel: AccountsState? = null
    private val _externalAccountsLiveData by lazy { MutableLiveData(externalAccounts) }
    private val _externalAccountsLoadingState by lazy { MutableLiveData(externalAccountsLoading) }
    private var externalAccounts: AccountsState? = null
    private var externalAccountsLoading = false
    private val _currentLocalizationViewModel by lazy { MutableLiveData(localizationViewModel) }
    private var localizationViewModel: PreferenceHeader? = null
    private val _currentUpdatePreferenceModelID by lazy {
        MutableLiveData(updatePreferenceModelId)
    }
    private var updatePreferenceModelId: String? = null
    private val _editButtonState by lazy { MutableLiveData(editButtonEnabled) }
    private var editButtonEnabled = false
    private val _externalAccountErrorLiveData by lazy {
        MutableLiveData(
            externalAccountError
        )
    }
    private var externalAccountError: ErrorState? = null
    private val _showOrHideExternalAccountError by lazy {
        MutableLiveData(showExternalAccountError)
    }
    private var showExternalAccountError: Boolean? = null
    private val _showOrHideInternalAccountError by lazy {
        MutableLiveData(showInternalAccountError)
    }
    private var showInternalAccountError: Boolean? = null
    private val _configErrorLiveData by lazy { MutableLiveData(configError) }
    private var configError: ErrorState? = null

    private val _internalAccountErrorLiveData by lazy { MutableLiveData(internalAccountError) }
    private var internalAccountError: ErrorState? = null

    private var loading: Boolean = false
    private var savingState = 0

    /**
     * Assigned once through setPresenter by AccountPreferencesSetup; a null value is how attach
     * tells that no presenter graph exists yet.
     */
    private var presenter: AccountPreferencesPresenter? = null

    /**
     * The whole AccountsState is posted as one value, replacing the previous one.
     */
    override fun setAccounts(accounts: AccountsState) {
        getAccountsLiveData().postValue(accounts)
    }

    /**
     * These getters hand out the MutableLiveData itself, so any holder can post to it as well as
     * observe it.
     */
    fun getConfigErrorLiveData() = _configErrorLiveData

    fun getAccountsLiveData() = _currentAccountsViewModel

    fun getCurrentEditStateLiveData() = _currentEditState
    fun getCurrentLoadingStateLiveData() = _currentLoadingState

    override fun setEditButtonEnabled(enabled: Boolean) {
        getEditButtonStateLiveData().postValue(enabled)
    }

    fun getCurrentLocalizationLiveData() = _currentLocalizationViewModel

    fun getCurrentSavingStateLiveData() = _currentSavingState

    fun getCurrentUpdateModelIdLiveData() = _currentUpdatePreferenceModelID

    fun getEditButtonStateLiveData() = _editButtonState

    fun getExternalAccountErrorLiveData() = _externalAccountErrorLiveData

    fun getExternalAccountsLiveData() = _externalAccountsLiveData

    fun getExternalAccountsLoadingLiveData() = _externalAccountsLoadingState

    fun getPresenter() = presenter

    fun getInternalAccountErrorLiveData() = _internalAccountErrorLiveData

    fun getShowExternalAccountErrorLiveData() = _showOrHideExternalAccountError
    fun getShowInternalAccountErrorLiveData() = _showOrHideInternalAccountError
    override fun setLocalization(localizationViewModel: PreferenceHeader) {
        getCurrentLocalizationLiveData().postValue(localizationViewModel)
    }

    fun setPresenter(presenter: AccountPreferencesPresenter) {
        this.presenter = presenter
    }

    /**
     * Posted as given; nothing here checks its range.
     */
    override fun setSavingState(state: Int) {
        getCurrentSavingStateLiveData().postValue(state)
    }

    /**
     * startLoading and stopLoading share one LiveData, so the later post wins.
     */
    override fun startLoading() {
        getCurrentLoadingStateLiveData().postValue(true)
    }

    override fun setConfigError(viewModel: ErrorState) {
        getConfigErrorLiveData().postValue(viewModel)
    }

    override fun stopLoading() {
        getCurrentLoadingStateLiveData().postValue(false)
    }

    override fun setExternalAccountError(viewModel: ErrorState) {
        getExternalAccountErrorLiveData().postValue(viewModel)
    }

    override fun setUpdatePreferenceModelId(modelId: String) {
        getCurrentUpdateModelIdLiveData().postValue(modelId)
    }

    /**
     * true posts true to the external error visibility; false posts true to the internal one, and
     * neither branch posts false.
     */
    override fun setShowOrHideExternalAccountError(show: Boolean) {
        if (show) {
            getShowExternalAccountErrorLiveData().postValue(true)
        } else {
            getShowInternalAccountErrorLiveData().postValue(true)
        }
    }

    override fun startEditing() {
        getCurrentEditStateLiveData().postValue(true)
    }

    override fun setExternalAccounts(accounts: AccountsState) {
        getExternalAccountsLiveData().postValue(accounts)
    }

    override fun hideExternalAccountsLoading() {
        getExternalAccountsLoadingLiveData().postValue(false)
    }

    override fun showExternalAccountsLoading() {
        getExternalAccountsLoadingLiveData().postValue(true)
    }

    override fun stopEditing() {
        getCurrentEditStateLiveData().postValue(false)
    }

    /**
     * Only the two visibility flags are cleared; the ErrorState values stay in their LiveData for
     * the next time an error is shown.
     */
    override fun resetErrors() {
        getShowExternalAccountErrorLiveData().postValue(false)
        getShowInternalAccountErrorLiveData().postValue(false)
    }

    override fun setInternalAccountError(viewModel: ErrorState) {
        getInternalAccountErrorLiveData().postValue(viewModel)
    }
}
