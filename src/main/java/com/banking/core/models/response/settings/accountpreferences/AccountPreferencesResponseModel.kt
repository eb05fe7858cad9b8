package com.banking.core.models.response.settings.accountpreferences

import models.PreferenceModel

/** The user's accounts (internal or external, as asked) with their configured preferences. */
class AccountPreferencesResponseModel(val accountPreferences: List<PreferenceModel>?)
