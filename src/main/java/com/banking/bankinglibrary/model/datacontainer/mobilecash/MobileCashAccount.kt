package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A mobile cash account of the user as the mobile cash service returns it.
 */
data class MobileCashAccount(
    @SerializedName("status")
    val status: MobileCashAccountStatus? = null
) : Serializable
