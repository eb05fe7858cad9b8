/*
 * Public wrapper that turns HomePageController.onActionLinkSelected into a callback taking the
 * aliased ActionLinkModel.
 */
package com.banking.home.controllers

import cardmodels.ActionLinkModel as ActionUtilityModel

class ExternalActionLinkSelected(private val receiver: HomePageController) : (ActionUtilityModel) -> Unit {
    override fun invoke(p1: ActionUtilityModel) {
        dispatchActionLinkSelected(
            p1,
        )
    }
    /**
     * invoke forwards here unchanged.
     */
    fun dispatchActionLinkSelected(p1: ActionUtilityModel): Unit = receiver.onActionLinkSelected(
        p1,
    )
}
