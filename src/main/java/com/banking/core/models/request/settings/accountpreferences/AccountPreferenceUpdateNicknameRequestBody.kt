package com.banking.core.models.request.settings.accountpreferences

/**
 * Body of the account preference update that changes an account's nickname. No caller in the app
 * builds one yet, so it carries no fields.
 */
class AccountPreferenceUpdateNicknameRequestBody
