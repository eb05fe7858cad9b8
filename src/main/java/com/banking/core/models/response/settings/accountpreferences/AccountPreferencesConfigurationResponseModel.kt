package com.banking.core.models.response.settings.accountpreferences

/**
 * The account preferences configuration. No caller reads a field of it yet; the command hands it
 * on to its listener.
 */
class AccountPreferencesConfigurationResponseModel
