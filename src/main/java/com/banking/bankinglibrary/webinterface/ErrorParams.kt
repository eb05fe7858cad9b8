package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonClass
import devicewallet.DeviceWallet

/**
 * An error sent to the cards web page: the card it concerns, an error code and message, or the
 * device wallet whose state caused it. Moshi writes it through [ErrorParamsJsonAdapter].
 */
@JsonClass(generateAdapter = true)
class ErrorParams(
    val cardId: String,
    val code: Int? = null,
    val message: String? = null,
    val deviceWallet: DeviceWallet? = null,
)
