/*
 * Lets a caller ask for an info dialog with a title, a summary and one button.
 */
package com.banking.nydig.flow.balance.controller

interface BalanceDialogListener {
    fun showInfoDialog(
        title: String,
        summary: String,
        buttonText: String
    )
}
