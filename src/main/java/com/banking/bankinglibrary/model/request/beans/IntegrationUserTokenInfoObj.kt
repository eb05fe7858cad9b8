package com.banking.bankinglibrary.model.request.beans

/**
 * Asks the receipts service for an integration access token.
 *
 * @property oldToken the last token known to the app, or null; sent so the service can tell a
 * renewal from a first request.
 */
class IntegrationUserTokenInfoObj(val oldToken: String?) : BaseInfoObj() {
    init {
        requestType = 1098
    }
}
