package com.banking.core.models.response.settings.accountpreferences

/**
 * The user's accounts with their configured preferences. No caller reads a field of it yet; the
 * commands hand it on to their listeners.
 */
class AccountPreferencesResponseModel
