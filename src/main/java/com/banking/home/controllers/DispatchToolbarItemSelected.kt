/*
 * Wraps the HomePageToolbar.ToolbarItem overload of HomePageController.onToolbarItemSelected as a
 * function-typed callback.
 */
package com.banking.home.controllers

import com.banking.home.ui.HomePageToolbar

private class DispatchToolbarItemSelected(private val receiver: HomePageController) : (HomePageToolbar.ToolbarItem) -> Unit {
    override fun invoke(p1: HomePageToolbar.ToolbarItem) {
        dispatchToolbarItemSelected(
            p1,
        )
    }
    /**
     * The ToolbarItem argument type decides which controller overload runs.
     */
    fun dispatchToolbarItemSelected(p1: HomePageToolbar.ToolbarItem): Unit = receiver.onToolbarItemSelected(
        p1,
    )
}
