package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.google.gson.annotations.SerializedName

/**
 * Card details sent when a mobile cash account is created.
 */
data class MobileCashVisaInfo(
    @SerializedName("name")
    val name: String
)
