/*
 * A DialogConfirmationEvent carrying an integer dialog id that is fixed at construction and read
 * back through getDialogId.
 */
package com.banking.home.controllers

import com.banking.bankinglibrary.events.DialogConfirmationEvent

class HomePageDialogConfirmationEvent(private val dialogId: Int) : DialogConfirmationEvent() {

    fun getDialogId(): Int {
        return dialogId
    }
}
