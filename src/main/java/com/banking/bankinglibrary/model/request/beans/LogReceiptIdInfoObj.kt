package com.banking.bankinglibrary.model.request.beans

/**
 * Tells the receipts service about a receipt the user captured.
 */
class LogReceiptIdInfoObj(val receiptId: String) : BaseInfoObj() {
    init {
        requestType = 1099
    }
}
