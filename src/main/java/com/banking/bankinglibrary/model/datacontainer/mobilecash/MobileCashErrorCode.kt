package com.banking.bankinglibrary.model.datacontainer.mobilecash

/**
 * Error codes of the mobile cash service that the app reacts to.
 */
enum class MobileCashErrorCode {
    CUSTOMER_NOT_FOUND,
    ACCOUNT_NOT_FOUND
}
