package com.banking.bankinglibrary.model.request.beans

/**
 * Asks the receipts service for the integration user of the signed-in user.
 */
class IntegrationUserInfoObj : BaseInfoObj() {
    init {
        requestType = 1097
    }
}
