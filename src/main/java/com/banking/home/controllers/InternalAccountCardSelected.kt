/*
 * Public wrapper that turns HomePageController.onAccountCardSelected into a callback taking a
 * nullable AccountCardModel.
 */
package com.banking.home.controllers

import com.banking.accounts.models.AccountCardModel

class InternalAccountCardSelected(private val receiver: HomePageController) : (AccountCardModel?) -> Unit {
    override fun invoke(p1: AccountCardModel?) {
        dispatchAccountCardSelected(
            p1,
        )
    }
    /**
     * A null card is passed through as is.
     */
    fun dispatchAccountCardSelected(p1: AccountCardModel?): Unit = receiver.onAccountCardSelected(
        p1,
    )
}
