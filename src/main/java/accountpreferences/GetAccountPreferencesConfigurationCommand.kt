/*
 * Loads the account preferences configuration and hands the result to a single listener. onExecute
 * enqueues the request with this command as its callback, after which the RetrofitCommand base
 * calls onSuccess or onFailure, each of which logs and forwards to the matching listener method.
 */
package accountpreferences

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import logging.Logger

/**
 * The same listener is also given to the RetrofitCommand base, so it receives these callbacks as
 * well as whatever the base reports through Command.CommandListener.
 */
class GetAccountPreferencesConfigurationCommand(
    private var context: Context,
    private var listener: GetAccountPreferencesConfigurationCommandListener
) : RetrofitCommand<AccountPreferencesConfigurationResponseModel>(listener, context) {
    /**
     * The model is nullable and is passed on unchecked, so the listener must cope with a null
     * body.
     */
    override fun onSuccess(model: AccountPreferencesConfigurationResponseModel?) {
        Logger.info("Account Preferences Configuration response data received!")
        listener.onConfigurationSuccess(model)
    }

    override fun onExecute() {
        Logger.info("Account Preferences executing get configuration request.")
        api.getAccountPreferencesConfiguration().enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Account Preferences Configuration response error: ${errorResponse.message}")
        listener.onConfigurationFailure(errorResponse)
    }

    interface GetAccountPreferencesConfigurationCommandListener :
        Command.CommandListener {
        fun onConfigurationSuccess(model: AccountPreferencesConfigurationResponseModel?)

        fun onConfigurationFailure(errorResponse: ErrorResponse)

    }
}
