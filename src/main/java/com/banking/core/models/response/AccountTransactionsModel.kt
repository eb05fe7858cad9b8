package com.banking.core.models.response

/**
 * Response of the account transactions history call. No caller reads a field of it yet.
 */
class AccountTransactionsModel
