package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel

/**
 * Accounts offered as transfer sources and targets. Its answer is cached apart from the other accounts commands.
 */
class TransferAccountsCommand(
    context: Context,
    viewId: String,
    summary: Boolean,
    includeExternalAccounts: Boolean,
    clearCache: Boolean,
    listener: AccountsCommand.Listener
) : AccountsCommand(context, viewId, summary, includeExternalAccounts, clearCache, listener) {

    /**
     * True when no answer of this command is kept, so running it will call the server.
     */
    fun needsRefresh(): Boolean = CacheManager.get<AccountsResponseModel>(CachePolicy.SESSION, cacheKey) == null
}
