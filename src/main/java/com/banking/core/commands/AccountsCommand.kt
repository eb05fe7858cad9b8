package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * The accounts command of the screens; see [BaseAccountsCommand]. The screen-specific commands
 * (transfer, deposit, retail ...) are kinds of it with their own cached answer, and report to an
 * [AccountsCommand.Listener].
 */
open class AccountsCommand(
    context: Context,
    viewId: String,
    summary: Boolean,
    includeExternalAccounts: Boolean,
    clearCache: Boolean,
    listener: BaseAccountsCommand.Listener
) : BaseAccountsCommand(context, viewId, summary, includeExternalAccounts, clearCache, listener) {

    constructor(
        context: Context,
        viewId: String,
        summary: Boolean,
        includeExternalAccounts: Boolean,
        clearCache: Boolean,
        listener: Listener
    ) : this(context, viewId, summary, includeExternalAccounts, clearCache, ListenerAdapter(listener))

    interface Listener : Command.CommandListener {
        /** The accounts answered; a listener implements this or [onAccountsLoaded]. */
        fun updateAccountInfo(model: AccountsResponseModel?) = onAccountsLoaded(model)

        /** Same as [updateAccountInfo]. */
        fun onAccountsLoaded(model: AccountsResponseModel?) {}

        fun onAccountsError(errorResponse: ErrorResponse)
    }

    private class ListenerAdapter(private val listener: Listener) : BaseAccountsCommand.Listener {
        override fun onSuccess(response: AccountsResponseModel?) = listener.updateAccountInfo(response)
        override fun onError(response: ErrorResponse) = listener.onAccountsError(response)
    }
}
