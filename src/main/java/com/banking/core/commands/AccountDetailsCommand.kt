package com.banking.core.commands

import android.content.Context

/**
 * Accounts for the check deposit screen. Its answer is cached apart from the other accounts commands.
 */
class AccountDetailsCommand(
    context: Context,
    viewId: String,
    summary: Boolean,
    includeExternalAccounts: Boolean,
    clearCache: Boolean,
    listener: AccountsCommand.Listener
) : AccountsCommand(context, viewId, summary, includeExternalAccounts, clearCache, listener) {
}
