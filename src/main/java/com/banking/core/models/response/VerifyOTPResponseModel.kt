package com.banking.core.models.response

/**
 * Credentials issued after a verified one-time passcode (or a client-credentials request).
 */
data class VerifyOTPResponseModel(
    val consumerKey: String?,
    val consumerSecret: String?,
)
