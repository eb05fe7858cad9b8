package com.banking.bankinglibrary.login

import androidx.compose.runtime.MutableState
import com.banking.bankinglibrary.utils.SharedPrefs

/**
 * Dismiss handler for the Message of the Day banner. Hides the banner and records that the user
 * has interacted with the login message.
 */
class PreLoginMessageDismissAction(private val isMessageOfDayBannerVisible: MutableState<Boolean>) : () -> Unit {
    /**
     * Hides the banner, then stores the interaction under "isInteractedWithLoginMessage"; readers
     * of that flag must use the same key.
     */
    override fun invoke() {
        isMessageOfDayBannerVisible.value = false
        SharedPrefs.putBoolean("isInteractedWithLoginMessage", true)
    }
}
