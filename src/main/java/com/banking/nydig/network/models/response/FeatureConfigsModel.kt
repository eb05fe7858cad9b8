package com.banking.nydig.network.models.response

/**
 * Crypto feature switches.
 */
data class FeatureConfigsModel(
    val isNydigSpeedbumpEnabled: Boolean,
)
