/*
 * Wraps the ActionModel overload of HomePageController.onToolbarItemSelected as an (ActionModel)
 * -> Unit callback.
 */
package com.banking.home.controllers

import com.banking.core.models.response.ActionModel

private class DispatchToolbarActionSelected(private val receiver: HomePageController) : (ActionModel) -> Unit {
    override fun invoke(p1: ActionModel) {
        dispatchToolbarActionSelected(
            p1,
        )
    }
    /**
     * The ActionModel argument selects this overload.
     */
    fun dispatchToolbarActionSelected(p1: ActionModel): Unit = receiver.onToolbarItemSelected(
        p1,
    )
}
