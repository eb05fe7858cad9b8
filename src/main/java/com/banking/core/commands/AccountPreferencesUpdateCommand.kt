/*
 * Sends the favourites update as one asynchronous call and turns its outcome into one of two
 * listener callbacks. Nothing in the response body is used: success calls onFavoriteSuccess
 * without it.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel

/**
 * Saves which accounts the user marked as favourites.
 */
class AccountPreferencesUpdateCommand(
    context: Context,
    private val requestBody: AccountPreferencesUpdateFavoritesRequestBody,
    private val listener: Listener
) : RetrofitCommand<EmptyResponseModel>(listener, context) {

    override fun onExecute() {
        // enqueue(this) passes the command itself as the call's callback and returns at once.
        service.updateAccountFavorites(requestBody).enqueue(this)
    }

    override fun onSuccess(responseData: EmptyResponseModel?) {
        listener.onFavoriteSuccess()
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onFavoriteFailed(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onFavoriteSuccess()
        fun onFavoriteFailed(response: ErrorResponse)
    }
}
