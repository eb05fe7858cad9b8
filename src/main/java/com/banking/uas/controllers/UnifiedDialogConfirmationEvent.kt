/*
 * Dialog confirmation event whose integer id tells UnifiedAccountSummaryController which action to
 * take.
 */
package com.banking.uas.controllers

import com.banking.bankinglibrary.events.DialogConfirmationEvent

class UnifiedDialogConfirmationEvent(private val dialogId: Int) : DialogConfirmationEvent() {
    fun getDialogId(): Int {
        return dialogId
    }
}
