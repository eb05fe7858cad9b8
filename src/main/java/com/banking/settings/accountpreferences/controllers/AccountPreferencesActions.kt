/*
 * The write-only side of the account preferences screen state, through which callers push
 * accounts, errors, localization and loading or editing flags. Flags come in paired calls such as
 * startLoading and stopLoading or showExternalAccountsLoading and hideExternalAccountsLoading, and
 * the caller is responsible for closing each one it opens.
 */
package com.banking.settings.accountpreferences.controllers

import models.AccountsState
import models.ErrorState
import models.PreferenceHeader

/**
 * State updates that are posted to the account preferences screen's live data.
 */
interface AccountPreferencesActions {
    fun setAccounts(
        accounts: AccountsState
    )
    fun setEditButtonEnabled(
        enabled: Boolean
    )
    fun setLocalization(
        localizationViewModel: PreferenceHeader
    )
    /**
     * The Int is passed through unchanged; its meaning is set by whoever observes it.
     */
    fun setSavingState(
        state: Int
    )
    fun startLoading()
    fun setConfigError(
        viewModel: ErrorState
    )
    fun stopLoading()
    fun setExternalAccountError(
        viewModel: ErrorState
    )
    fun setUpdatePreferenceModelId(
        modelId: String
    )
    /**
     * The flag selects which error is shown rather than hiding one; resetErrors is the call that
     * clears both.
     */
    fun setShowOrHideExternalAccountError(
        show: Boolean
    )
    fun startEditing()
    fun setExternalAccounts(accountsViewModel: AccountsState)
    fun hideExternalAccountsLoading()
    fun showExternalAccountsLoading()
    fun stopEditing()
    fun resetErrors()
    fun setInternalAccountError(viewModel: ErrorState)
}
