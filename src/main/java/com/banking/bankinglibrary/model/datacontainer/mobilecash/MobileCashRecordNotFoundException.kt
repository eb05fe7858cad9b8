package com.banking.bankinglibrary.model.datacontainer.mobilecash

/**
 * The mobile cash service found no record for the request; [error] tells which record is missing.
 */
class MobileCashRecordNotFoundException(val error: Error) : Exception(error.message) {

    /**
     * Error body of the service: its code and message.
     */
    data class Error(
        val code: MobileCashErrorCode?,
        val message: String? = null
    )
}
