package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * Loads the image of a deposit slip. [requestParams] holds the query values under their names
 * ("depositSlipIdentifier", "dateTransaction", "accountId", "allowAccountsCall", "fiId",
 * "locationId"); a missing or null value is sent empty.
 */
class DepositSlipImageCommand(
    context: Context,
    private val requestParams: Map<String, String?>,
    private val listener: Listener
) : RetrofitCommand<DepositSlipImageResponseModel>(listener, context) {

    override fun onExecute() {
        service.getDepositSlipImage(
            requestParams["depositSlipIdentifier"].orEmpty(),
            requestParams["dateTransaction"].orEmpty(),
            requestParams["accountId"].orEmpty(),
            requestParams["allowAccountsCall"].orEmpty(),
            requestParams["fiId"].orEmpty(),
            requestParams["locationId"].orEmpty()
        ).enqueue(this)
    }

    override fun onSuccess(responseData: DepositSlipImageResponseModel?) {
        listener.onDepositSlipImageResponse(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        fun onDepositSlipImageResponse(depositSlipImageResponse: DepositSlipImageResponseModel?)
        fun onError(error: ErrorResponse)
    }
}
