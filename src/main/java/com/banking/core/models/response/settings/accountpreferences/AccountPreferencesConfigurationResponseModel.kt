package com.banking.core.models.response.settings.accountpreferences

/**
 * The account preferences configuration: whether external accounts are listed too, and the hint
 * of the nickname field.
 */
class AccountPreferencesConfigurationResponseModel(val externalAccountsEnabled: Boolean, val nicknameHint: String?)
