/*
 * Callbacks by which presenters report header data, aspects, errors and the start of loading to
 * the home page state.
 */
package com.banking.home.controllers

import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import headermodel.HeaderViewModel

interface HomePageListener {
    fun onHeaderModelReady(viewModel: HeaderViewModel)
    fun onAspectsReady(aspectsResponseModel: AspectsResponseModel)
    fun onError(errorResponse: ErrorResponse)
    fun onLoadingStarted()
}
