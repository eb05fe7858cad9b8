package com.banking.nydig.flow.base.controller

/**
 * A crypto screen that can show its error screen.
 */
interface BaseController {
    fun showErrorScreen()
}
