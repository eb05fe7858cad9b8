package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A checking account the user may open a mobile cash account for.
 */
data class MobileCashEligibleAccount(
    @SerializedName("accountNumber")
    val accountNumber: String? = null
) : Serializable
