package com.banking.core.models.request.settings.accountpreferences

/** Body of the account preference update that shows or hides accounts. */
class AccountPreferenceUpdateVisibilityRequestBody(val accountPreferences: List<Visibility>) {
    class Visibility(val id: String, val isVisible: Boolean)
}
