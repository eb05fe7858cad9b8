package com.banking.core.models.request

import com.banking.core.models.response.SubscriptionModel

/**
 * Body of creating or updating a scheduled transfer: the subscription being saved (no id when it
 * is new), in the shape the service answers it.
 */
class ScheduleTransferRequestBody(
    val id: String?,
    val eventTypeId: String?,
    val subscriptionEventConditions: Map<String, String>,
    val subscriptionActions: List<SubscriptionModel.Action>,
)
