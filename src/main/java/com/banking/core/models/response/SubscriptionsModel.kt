package com.banking.core.models.response

/**
 * The scheduled transfers (one page of them, or the one just created or updated). A missing list
 * stays null.
 */
data class SubscriptionsModel(
    val subscriptions: List<SubscriptionModel>?,
)
