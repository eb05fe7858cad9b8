/*
 * Wraps HomePageController.updateFavAccountsFavIcon as an (Int) -> Unit callback.
 */
package com.banking.home.controllers

private class DispatchFavAccountsFavIcon(private val receiver: HomePageController) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        dispatchFavAccountsFavIcon(
            p1,
        )
    }
    /**
     * The integer is forwarded unchanged.
     */
    fun dispatchFavAccountsFavIcon(p1: Int): Unit = receiver.updateFavAccountsFavIcon(
        p1,
    )
}
