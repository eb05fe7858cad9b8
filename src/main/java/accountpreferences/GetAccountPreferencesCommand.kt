/*
 * Fetches account preferences for either internal or external accounts, choosing which by the
 * isExternal flag fixed at construction. onExecute enqueues the request with the command itself as
 * callback, and the RetrofitCommand base later calls onSuccess or onFailure. Each of these routes
 * the result to exactly one of the two listeners. Both listeners must be supplied even though a
 * command only ever calls one of them, and only the internal listener is passed to the base class.
 */
package accountpreferences

import android.content.Context
import com.banking.core.commands.Command
import com.banking.core.commands.RetrofitCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import logging.Logger

/**
 *  This command handles getting a list of accounts and their configured account preferences.
 */

class GetAccountPreferencesCommand(
    private var context: Context,
    private var internalListener: GetInternalAccountPreferencesCommandListener,
    private var externalListener: GetExternalAccountPreferencesCommandListener,
    private val isExternal: Boolean = false
) : RetrofitCommand<AccountPreferencesResponseModel>(internalListener, context) {
    override fun onSuccess(model: AccountPreferencesResponseModel?) {
        Logger.info("Account Preferences Configuration response data received!")

        if(!isExternal){
            internalListener.onInternalSuccess(model)
        } else{
            externalListener.onExternalSuccess(model)
        }
    }

    override fun onExecute() {
        Logger.info("Account Preferences executing get configuration request.")
        // The two flags are always opposite: the default isExternal = false sends (false, true),
        // and true sends (true, false).
        api.getAccountPreferences(isExternal, !isExternal).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Account Preferences data response error: ${errorResponse.message}")

        if(!isExternal) {
            internalListener.onInternalFailure(errorResponse)
        } else{
            externalListener.onExternalFailure(errorResponse)
        }
    }

    interface GetInternalAccountPreferencesCommandListener :
        Command.CommandListener {
        fun onInternalSuccess(model: AccountPreferencesResponseModel?)
        fun onInternalFailure(errorResponse: ErrorResponse)

    }

    interface GetExternalAccountPreferencesCommandListener :
        Command.CommandListener {
        fun onExternalSuccess(model: AccountPreferencesResponseModel?)
        fun onExternalFailure(errorResponse: ErrorResponse)
    }
}
