package com.banking.core.models.request.settings.accountpreferences

/**
 * Body of the account preference update that changes an account's sort order. No caller in the app
 * builds one yet, so it carries no fields.
 */
class AccountPreferenceUpdateSortOrderRequestBody
