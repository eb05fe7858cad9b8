package presenters

import models.PreferenceModel

/** What the account preferences screen asks of its presenter. */
interface AccountPreferencesPresenter {
    fun selectAccount(account: PreferenceModel)
    fun removeAccount(account: PreferenceModel)
    fun updateAccounts(accounts: List<PreferenceModel>)
    fun onEditClicked()
    fun release()
}
