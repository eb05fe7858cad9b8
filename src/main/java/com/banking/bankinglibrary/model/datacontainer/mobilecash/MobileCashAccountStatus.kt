package com.banking.bankinglibrary.model.datacontainer.mobilecash

/**
 * State of a mobile cash account; only an enabled account can be used.
 */
enum class MobileCashAccountStatus {
    ENABLED,
    DISABLED
}
