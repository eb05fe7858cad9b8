package com.banking.core.models.request.settings.accountpreferences

/** Body of the account preference update that changes accounts' nicknames. */
class AccountPreferenceUpdateNicknameRequestBody(val accountPreferences: List<Nickname>) {
    class Nickname(val id: String, val nickname: String)
}
