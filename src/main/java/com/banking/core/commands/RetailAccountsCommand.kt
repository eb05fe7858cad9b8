package com.banking.core.commands

import android.content.Context

/**
 * Retail (personal) accounts for the push notification settings. Its answer is cached apart from the other accounts commands.
 */
class RetailAccountsCommand(
    context: Context,
    viewId: String,
    summary: Boolean,
    includeExternalAccounts: Boolean,
    clearCache: Boolean,
    listener: AccountsCommand.Listener
) : AccountsCommand(context, viewId, summary, includeExternalAccounts, clearCache, listener) {
}
