package com.banking.core.models.response.settings.accountpreferences

/**
 * The body of a preference update, which carries no data; only success or failure matters.
 */
class EmptyResponseModel
