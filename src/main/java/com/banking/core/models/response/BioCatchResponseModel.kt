package com.banking.core.models.response

/**
 * The behavioural-risk check result. Anything other than an "ALLOW" policy action (any case),
 * including none, blocks the secured command.
 */
data class BioCatchResponseModel(
    val policyAction: String?,
)
