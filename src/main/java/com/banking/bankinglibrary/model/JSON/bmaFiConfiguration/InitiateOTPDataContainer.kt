package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.google.gson.annotations.SerializedName

/** The MFA status a validated one-time passcode comes back with. */
const val ACCEPTED = "ACCEPTED"

/**
 * Result of a one-time passcode check for a business user: the MFA status and, when accepted,
 * the short-lived MFA token for the next request.
 */
class InitiateOTPDataContainer {
    @SerializedName("mfaStatus")
    var mfaStatus: String? = null

    @SerializedName("shortLivedMfaToken")
    var shortLivedMfaToken: String? = null

    /** The profile the reply is for, as the access token of a profile to link names it. */
    @SerializedName("fiCustomerId")
    var fiCustomerId: String? = null
}
