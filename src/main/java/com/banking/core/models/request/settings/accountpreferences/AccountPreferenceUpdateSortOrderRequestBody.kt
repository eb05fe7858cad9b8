package com.banking.core.models.request.settings.accountpreferences

/** Body of the account preference update that changes accounts' places in the list. */
class AccountPreferenceUpdateSortOrderRequestBody(val accountPreferences: List<SortOrder>) {
    class SortOrder(val id: String, val sortOrder: Int)
}
