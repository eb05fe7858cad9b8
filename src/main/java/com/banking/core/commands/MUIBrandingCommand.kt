/*
 * Fetches the branding model with a call that takes no arguments. The outcome goes to the
 * listener: onBrandingReceived with the model, which may be null, or onError with the failure.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.MUIBrandingResponseModel

/**
 * Loads the FI's current branding (colours, fonts, images) for the modern UI.
 */
class MUIBrandingCommand(
    context: Context,
    private val listener: Listener
) : RetrofitCommand<MUIBrandingResponseModel>(listener, context) {

    override fun onExecute() {
        service.getMuiBranding().enqueue(this)
    }

    override fun onSuccess(responseData: MUIBrandingResponseModel?) {
        listener.onBrandingReceived(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        listener.onError(errorResponse)
    }

    interface Listener : Command.CommandListener {
        /**
         * The model is not checked before it gets here, so a null body arrives as null.
         */
        fun onBrandingReceived(model: MUIBrandingResponseModel?)
        fun onError(response: ErrorResponse)
    }
}
