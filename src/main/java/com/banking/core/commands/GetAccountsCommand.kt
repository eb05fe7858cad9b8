package com.banking.core.commands

import android.content.Context

/**
 * Accounts reloaded by the transfer screen after a change. Its answer is cached apart from the other accounts commands.
 */
class GetAccountsCommand(
    context: Context,
    viewId: String,
    summary: Boolean,
    includeExternalAccounts: Boolean,
    clearCache: Boolean,
    listener: AccountsCommand.Listener
) : AccountsCommand(context, viewId, summary, includeExternalAccounts, clearCache, listener) {
}
