package models

/** The accounts of one list (internal or external) and whether they can be edited. */
class AccountsState(private val accounts: List<PreferenceModel>, private val editable: Boolean) {
    fun accounts() = accounts
    fun isEditable() = editable
}
