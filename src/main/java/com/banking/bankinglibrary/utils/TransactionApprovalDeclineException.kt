/*
 * An exception whose only payload is its decline error type, with no message.
 */
package com.banking.bankinglibrary.utils

class TransactionApprovalDeclineException(
    val type: TransactionApprovalDeclineErrorType,
) : Exception()
