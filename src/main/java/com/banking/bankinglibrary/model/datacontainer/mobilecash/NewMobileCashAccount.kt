package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.google.gson.annotations.SerializedName

/**
 * Request body that opens a mobile cash account on one of the user's accounts.
 */
data class NewMobileCashAccount(
    @SerializedName("sessionKey")
    val sessionKey: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("accountNumber")
    val accountNumber: String?,
    @SerializedName("visaInfo")
    val visaInfo: MobileCashVisaInfo
)
