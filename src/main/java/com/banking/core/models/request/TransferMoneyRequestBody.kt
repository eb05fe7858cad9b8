package com.banking.core.models.request

/**
 * Body of a transfer (and of its fee check). The amount is a plain number; the type, payment
 * option and category are the codes the transfer utilities give. [toRecipientId] is set for a
 * transfer to another member of the FI. The two product user ids are sent only for transfers
 * between the accounts of different tax ids.
 */
class TransferMoneyRequestBody @JvmOverloads constructor(
    val amount: Double,
    val fromAccountId: String?,
    val memo: String?,
    val transferType: String?,
    val paymentOption: String?,
    val transferCategory: String?,
    val toAccountId: String?,
    val toRecipientId: String?,
    val fromProductUserGuid: String? = null,
    val toProductUserGuid: String? = null,
)
