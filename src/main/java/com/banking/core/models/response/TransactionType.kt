package com.banking.core.models.response

/**
 * Transaction types a deposit-slip image may be shown for, read by name from the FI settings.
 * No type name appears in the app's code yet.
 */
enum class TransactionType
