package com.banking.core.models.response

/**
 * One scheduled (recurring) transfer as the Epoxy service answers it: its id, status ("A" active,
 * "E" expired), event type, schedule conditions and actions, each with its details by key.
 */
class SubscriptionModel(
    val id: String?,
    val status: String?,
    val eventTypeId: String?,
    val subscriptionEventConditions: Map<String, String>?,
    val subscriptionActions: List<Action>?,
) {
    class Action(val actionTypeId: String?, val subscriptionActionDetails: Map<String, String>?)
}
