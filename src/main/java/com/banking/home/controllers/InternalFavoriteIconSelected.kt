/*
 * Public wrapper that turns HomePageController.onFavoriteIconSelected into an (IconTitleIconModel)
 * -> Unit callback.
 */
package com.banking.home.controllers

import uimodels.IconTitleIconModel

class InternalFavoriteIconSelected(private val receiver: HomePageController) : (IconTitleIconModel) -> Unit {
    override fun invoke(p1: IconTitleIconModel) {
        dispatchFavoriteIconSelected(
            p1,
        )
    }
    /**
     * The model is forwarded unchanged.
     */
    fun dispatchFavoriteIconSelected(p1: IconTitleIconModel): Unit = receiver.onFavoriteIconSelected(
        p1,
    )
}
