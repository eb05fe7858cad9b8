package com.banking.core.models.response

/**
 * Response of a transfer (or of its fee check).
 */
data class TransferResponseModel(
    val transferResponse: TransferResponse?,
) {
    /**
     * The transfer result as the transfer screens copy it into the transfer data container.
     * Amounts come as text. [regE] is the confirmation text shown to the user.
     */
    data class TransferResponse(
        val fromAccountId: String?,
        val toAccountId: String?,
        val fromAccountAvailableBalance: String?,
        val toAccountBalance: String?,
        val fromAccountBalance: String?,
        val regE: String?,
        val toAccountAvailableBalance: String?,
        val toAcctPayOffAmount: String?,
        val transferFee: String?,
        val transferStatus: String?,
    )
}
