/*
 * Starts branding fetches and acts as their listener: fetchBranding and refreshBranding each pass
 * this object to a command, a non-null result goes to MUIBrandingManager.updateBranding, and
 * errors are only logged.
 */
package com.banking.bankinglibrary.branding

import android.content.Context
import com.banking.core.commands.FetchBrandingCommand
import com.banking.core.commands.MUIBrandingCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.MUIBrandingResponseModel
import logging.Logger

class BrandingLoader(private val context: Context) : MUIBrandingCommand.Listener {
    fun fetchBranding() {
        FetchBrandingCommand(context, this).execute()
    }

    fun refreshBranding() {
        MUIBrandingCommand(context, this).execute()
    }

    override fun onBrandingReceived(model: MUIBrandingResponseModel?) {
        // A null model is ignored, so the current branding stays in place.
        model?.let {
            Logger.log("Received MUI Branding response")
            MUIBrandingManager.updateBranding(it)
        }
    }

    override fun onError(response: ErrorResponse) {
        Logger.log("Failed MUI Branding response: response code  %s response message %s ", response.code, response.message)
    }
}
