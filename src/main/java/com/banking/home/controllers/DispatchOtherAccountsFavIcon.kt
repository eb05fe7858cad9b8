/*
 * Wraps HomePageController.updateOtherAccountsFavIcon as an (Int) -> Unit callback.
 */
package com.banking.home.controllers

private class DispatchOtherAccountsFavIcon(private val receiver: HomePageController) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        dispatchOtherAccountsFavIcon(
            p1,
        )
    }
    /**
     * The integer is forwarded unchanged.
     */
    fun dispatchOtherAccountsFavIcon(p1: Int): Unit = receiver.updateOtherAccountsFavIcon(
        p1,
    )
}
