package com.banking.core.commands

import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * The behavioural-risk check of an action (BioCatchManager.start / verify run it).
 */
class BioCatchCommand {

    /**
     * Told the verdict of the risk check, or why there is none.
     */
    interface BioCatchCallback {
        fun onSuccess(responseModel: BioCatchResponseModel?)
        fun onError(errorResponse: ErrorResponse)
    }
}
