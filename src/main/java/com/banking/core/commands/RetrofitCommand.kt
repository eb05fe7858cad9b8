package com.banking.core.commands

import android.content.Context
import app.di.ApiProvider
import app.network2.BankingApi
import locator.ServiceLocator

/**
 * A network command that calls the bank's REST API (the Retrofit [BankingApi] built by ApiClient
 * for the environment's base URL) and enqueues its call with itself as the callback.
 */
abstract class RetrofitCommand<T>(
    commandListener: Command.CommandListener,
    context: Context
) : BaseNetworkCommand<T>(commandListener, context) {

    val service: BankingApi = ServiceLocator.get(context, ApiProvider::class.java).bankApi

    /**
     * The same API as [service].
     */
    val api: BankingApi
        get() = service
}
