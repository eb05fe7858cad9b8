package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * Loads the user's accounts. With [summary] it asks for the internal accounts (plus the external
 * ones when [includeExternalAccounts]); without it, only the external accounts' mobile section.
 * An answer is kept in the [CacheManager] under the command's class name and reused by later runs
 * of the same command until it is cleared; [clearCache] skips the kept answer and asks the server
 * to revalidate its own caches too. The external accounts' section is neither kept nor reused: it
 * would share the internal accounts' entry, kept under the same class name.
 */
abstract class BaseAccountsCommand(
    context: Context,
    private val viewId: String,
    private val summary: Boolean,
    private val includeExternalAccounts: Boolean,
    private val clearCache: Boolean,
    private val listener: Listener
) : RetrofitCommand<AccountsResponseModel>(listener, context) {

    @Volatile
    private var running = false

    override val cachePolicy: CachePolicy
        get() = if (clearCache || !summary) CachePolicy.NO_CACHE else CachePolicy.SESSION

    /**
     * False while an earlier run of this command still waits for its answer.
     */
    fun canExecute(): Boolean = !running

    override fun onExecute() {
        running = true
        val call = when {
            !summary -> service.getExternalAccounts(viewId)
            clearCache -> service.getUpdatedInternalAccounts(
                viewId, external = includeExternalAccounts, includeAccountsHiddenByUser = null
            )
            else -> service.getInternalAccounts(
                viewId, external = includeExternalAccounts, includeAccountsHiddenByUser = null
            )
        }
        call.enqueue(this)
    }

    override fun onSuccess(responseData: AccountsResponseModel?) {
        running = false
        if (responseData != null && summary) {
            CacheManager.put(cacheKey, responseData)
        }
        listener.onSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        running = false
        listener.onError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onSuccess(response: AccountsResponseModel?)
        fun onError(response: ErrorResponse)
    }
}
