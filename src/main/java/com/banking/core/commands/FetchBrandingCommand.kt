package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.MUIBrandingResponseModel

/**
 * Loads the default (native base) branding, used while no FI branding is cached; reports to the
 * same listener as [MUIBrandingCommand].
 */
class FetchBrandingCommand(
    context: Context,
    private val listener: MUIBrandingCommand.Listener
) : RetrofitCommand<MUIBrandingResponseModel>(listener, context) {

    override fun onExecute() {
        service.getDefaultMuiBranding().enqueue(this)
    }

    override fun onSuccess(responseData: MUIBrandingResponseModel?) {
        listener.onBrandingReceived(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onError(errorResponse)
    }
}
