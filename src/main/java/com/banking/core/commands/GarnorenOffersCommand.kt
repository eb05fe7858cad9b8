package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GarnorenZoneResponseModel

/**
 * Loads the offers of one Garnoren zone (at most [maxCount] of them when given) and hands them to
 * the callback.
 */
class GarnorenOffersCommand(
    context: Context,
    private val zoneId: String,
    private val maxCount: Int?,
    private val callback: GarnorenOffersCallback
) : RetrofitCommand<GarnorenZoneResponseModel>(callback, context) {

    override fun onExecute() {
        // The offers are asked for as data, not as a redirect to the offer page.
        service.getGarnorenZone("false", zoneId, maxCount).enqueue(this)
    }

    override fun onSuccess(responseData: GarnorenZoneResponseModel?) {
        callback.onOffersLoaded(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        callback.onOffersError(errorResponse)
    }

    /**
     * Told the zone's offers, or why there are none.
     */
    interface GarnorenOffersCallback : Command.CommandListener {
        fun onOffersLoaded(model: GarnorenZoneResponseModel?)
        fun onOffersError(response: ErrorResponse)
    }
}
