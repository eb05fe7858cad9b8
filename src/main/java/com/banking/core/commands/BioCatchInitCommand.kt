package com.banking.core.commands

import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * Setting up the behavioural-risk checks for the session (BioCatchManager.initialize runs it).
 */
class BioCatchInitCommand {

    /**
     * Told whether the set-up succeeded.
     */
    interface BioCatchCallback {
        fun onBioCatchInitSuccess(result: BioCatchResponseModel?)
        fun onBioCatchInitFailure(errorResponse: ErrorResponse)
    }
}
