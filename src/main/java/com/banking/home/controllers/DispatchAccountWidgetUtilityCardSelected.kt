/*
 * Wraps HomePageController.onAccountWidgetUtilityCardSelected as an (ActionModel) -> Unit function
 * so it can be passed as a callback.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ActionModel

private class DispatchAccountWidgetUtilityCardSelected(private val receiver: HomePageController) : (ActionModel) -> Unit {
    override fun invoke(p1: ActionModel) {
        dispatchAccountWidgetUtilityCardSelected(
            p1,
        )
    }
    /**
     * invoke forwards here unchanged.
     */
    fun dispatchAccountWidgetUtilityCardSelected(p1: ActionModel): Unit = receiver.onAccountWidgetUtilityCardSelected(
        p1,
    )
}
