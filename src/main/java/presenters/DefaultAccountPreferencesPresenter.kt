/*
 * Acts as the listener of each command it starts, so answers return through its success and
 * failure callbacks. The view is reached only through the helper's actions and the context only
 * through the coordinator; both must be set before start, and release drops them. Accounts of both
 * lists share one list, with a copy of each kept by id, and save compares the two to find the
 * user's changes.
 */
package presenters

import accountpreferences.GetAccountPreferencesCommand
import accountpreferences.GetAccountPreferencesConfigurationCommand
import accountpreferences.PutNicknameUpdateCommand
import accountpreferences.PutSortOrderUpdateCommand
import accountpreferences.PutVisibilityUpdateCommand
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import coordinators.AccountPreferencesCoordinator
import helpers.AccountPreferencesHelper
import models.AccountsState
import models.ErrorState
import models.PreferenceHeader
import models.PreferenceModel

/**
 * Loads the configuration, then the internal (and, when configured, the external) accounts with
 * their preferences; Edit lets the user change them and Done saves what changed (visibility,
 * nicknames, order), one update each, with the saving state 1 while they run, 2 when all were
 * taken and 3 when one was refused.
 */
class DefaultAccountPreferencesPresenter : AccountPreferencesPresenter,
    GetAccountPreferencesConfigurationCommand.GetAccountPreferencesConfigurationCommandListener,
    GetAccountPreferencesCommand.GetInternalAccountPreferencesCommandListener,
    GetAccountPreferencesCommand.GetExternalAccountPreferencesCommandListener,
    PutVisibilityUpdateCommand.PutVisibilityUpdateCommandListener,
    PutNicknameUpdateCommand.PutNicknameUpdateCommandListener,
    PutSortOrderUpdateCommand.PutSortOrderUpdateCommandListener {

    /**
     * Null before setHelper and after release; every view call goes through a safe call, so it is
     * skipped while null.
     */
    private var helper: AccountPreferencesHelper? = null
    private var coordinator: AccountPreferencesCoordinator? = null
    /**
     * Flipped on each Edit tap: true is edit mode, and the tap that sets it back to false saves.
     */
    private var editing = false
    /**
     * Internal and external accounts together, in arrival order; select, remove and reorder must
     * get these same objects for save to see the change.
     */
    private val accounts = mutableListOf<PreferenceModel>()
    /** The accounts as the server has them, to find what the user changed. */
    private val saved = HashMap<String, PreferenceModel>()
    /**
     * Answers still awaited for the current save, 0 to 3: set by save and counted down by updated.
     */
    private var pending = 0
    private var refused = false

    fun setHelper(helper: AccountPreferencesHelper) {
        this.helper = helper
    }

    fun setCoordinator(coordinator: AccountPreferencesCoordinator) {
        this.coordinator = coordinator
    }

    fun start() {
        val context = coordinator?.context() ?: return
        helper?.actions()?.startLoading()
        GetAccountPreferencesConfigurationCommand(context, this).execute()
    }

    override fun onConfigurationSuccess(model: AccountPreferencesConfigurationResponseModel?) {
        val context = coordinator?.context() ?: return
        helper?.actions()?.setLocalization(PreferenceHeader(model?.nicknameHint))
        // The second command, built with an extra true, runs only when externalAccountsEnabled is
        // true; a null model or a null flag skips it.
        GetAccountPreferencesCommand(context, this, this).execute()
        if (model?.externalAccountsEnabled == true) {
            helper?.actions()?.showExternalAccountsLoading()
            GetAccountPreferencesCommand(context, this, this, true).execute()
        }
    }

    override fun onConfigurationFailure(errorResponse: ErrorResponse) {
        helper?.actions()?.stopLoading()
        helper?.actions()?.setConfigError(ErrorState(false, errorResponse.code))
    }

    override fun onInternalSuccess(model: AccountPreferencesResponseModel?) {
        helper?.actions()?.stopLoading()
        val list = keep(model)
        // A missing or empty list shows the NO_ACCOUNTS error instead of an empty section, and
        // only a non-empty list enables Edit.
        if (list.isEmpty()) {
            helper?.actions()?.setInternalAccountError(ErrorState(false, NO_ACCOUNTS))
        } else {
            helper?.actions()?.setAccounts(AccountsState(list, true))
            helper?.actions()?.setEditButtonEnabled(true)
        }
    }

    override fun onInternalFailure(errorResponse: ErrorResponse) {
        helper?.actions()?.stopLoading()
        helper?.actions()?.setInternalAccountError(ErrorState(false, errorResponse.code))
    }

    override fun onExternalSuccess(model: AccountPreferencesResponseModel?) {
        helper?.actions()?.hideExternalAccountsLoading()
        val list = keep(model)
        if (list.isEmpty()) {
            helper?.actions()?.setExternalAccountError(ErrorState(true, NO_ACCOUNTS))
        } else {
            helper?.actions()?.setExternalAccounts(AccountsState(list, true))
            helper?.actions()?.setEditButtonEnabled(true)
        }
    }

    override fun onExternalFailure(errorResponse: ErrorResponse) {
        helper?.actions()?.hideExternalAccountsLoading()
        helper?.actions()?.setExternalAccountError(ErrorState(true, errorResponse.code))
    }

    @Synchronized
    private fun keep(model: AccountPreferencesResponseModel?): List<PreferenceModel> {
        // Sorted ascending by sortOrder, so orders 2, 0, 1 come out as 0, 1, 2; a null model or
        // list yields an empty list and changes nothing.
        val list = model?.accountPreferences.orEmpty().sortedBy { it.sortOrder }
        accounts.addAll(list)
        // Copies, so edits to the shown objects leave this baseline as served; a repeated id keeps
        // only the last copy.
        list.forEach { saved[it.id] = it.copy() }
        return list
    }

    override fun selectAccount(account: PreferenceModel) {
        account.isVisible = true
    }

    override fun removeAccount(account: PreferenceModel) {
        account.isVisible = false
    }

    /** The accounts of one list in their new order. */
    override fun updateAccounts(accounts: List<PreferenceModel>) {
        // Sets sortOrder to the position within this list alone: moving C to the top of A, B, C
        // gives C 0, A 1, B 2.
        accounts.forEachIndexed { index, account -> account.sortOrder = index }
    }

    override fun onEditClicked() {
        editing = !editing
        if (editing) {
            helper?.actions()?.startEditing()
        } else {
            helper?.actions()?.stopEditing()
            save()
        }
    }

    @Synchronized
    private fun save() {
        val context = coordinator?.context() ?: return
        // Compares each account with its saved copy by id; with no copy the comparison is against
        // null, so visibility and order count as changed.
        val visibility = accounts.filter { it.isVisible != saved[it.id]?.isVisible }
            .map { AccountPreferenceUpdateVisibilityRequestBody.Visibility(it.id, it.isVisible) }
        // Null and empty nicknames count as equal, and a cleared nickname is sent as an empty
        // string.
        val nicknames = accounts.filter { it.nickname.orEmpty() != saved[it.id]?.nickname.orEmpty() }
            .map { AccountPreferenceUpdateNicknameRequestBody.Nickname(it.id, it.nickname.orEmpty()) }
        val sortOrders = accounts.filter { it.sortOrder != saved[it.id]?.sortOrder }
            .map { AccountPreferenceUpdateSortOrderRequestBody.SortOrder(it.id, it.sortOrder) }
        // One request per kind of change: a hidden account plus a renamed one gives pending 2 and
        // no order request.
        pending = listOf(visibility, nicknames, sortOrders).count { it.isNotEmpty() }
        refused = false
        if (pending == 0) return
        helper?.actions()?.setSavingState(1)
        if (visibility.isNotEmpty()) {
            PutVisibilityUpdateCommand(context, AccountPreferenceUpdateVisibilityRequestBody(visibility), this).execute()
        }
        if (nicknames.isNotEmpty()) {
            PutNicknameUpdateCommand(context, AccountPreferenceUpdateNicknameRequestBody(nicknames), this).execute()
        }
        if (sortOrders.isNotEmpty()) {
            PutSortOrderUpdateCommand(context, AccountPreferenceUpdateSortOrderRequestBody(sortOrders), this).execute()
        }
    }

    /** One update answered; once all are, the saving state says whether the server took them. */
    @Synchronized
    private fun updated(taken: Boolean) {
        // One refusal makes the whole save refused, whatever the other answers say.
        refused = refused || !taken
        // With pending 2, the first answer leaves 1 and returns; the second reaches 0 and finishes
        // the save.
        if (--pending > 0) return
        // The baseline moves to the current values only when all were taken; otherwise the next
        // Done sends all remaining differences again, accepted kinds included.
        if (!refused) accounts.forEach { saved[it.id] = it.copy() }
        helper?.actions()?.setSavingState(if (refused) 3 else 2)
    }

    override fun onVisibilityUpdateSuccess() = updated(true)

    override fun onVisibilityUpdateFailure(errorResponse: ErrorResponse) = updated(false)

    override fun onNicknameUpdateSuccess() = updated(true)

    override fun onNicknameUpdateFailure(errorResponse: ErrorResponse) = updated(false)

    override fun onSortOrderUpdateSuccess() = updated(true)

    override fun onSortOrderUpdateFailure(errorResponse: ErrorResponse) = updated(false)

    override fun release() {
        helper = null
        coordinator = null
    }

    private companion object {
        /** The error code the screen shows as "no accounts". */
        const val NO_ACCOUNTS = 1007
    }
}
