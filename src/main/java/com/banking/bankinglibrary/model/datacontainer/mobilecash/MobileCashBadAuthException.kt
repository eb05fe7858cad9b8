package com.banking.bankinglibrary.model.datacontainer.mobilecash

/**
 * The mobile cash service rejected the session; the user has to sign in again.
 */
class MobileCashBadAuthException(message: String? = null) : Exception(message)
