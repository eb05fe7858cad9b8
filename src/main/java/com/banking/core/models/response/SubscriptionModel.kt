package com.banking.core.models.response

/**
 * One scheduled (recurring) transfer. The screens hand it on to the transfer utilities without
 * reading it.
 */
class SubscriptionModel
