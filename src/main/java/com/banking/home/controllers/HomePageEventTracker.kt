/*
 * Implements e_2: a marks accounts for refresh through Utils and then logs, while b only logs,
 * both under the GreenlightSDK tag.
 */
package com.banking.home.controllers

import android.annotation.SuppressLint
import com.banking.bankinglibrary.utils.Utils
import greenlight.e_2
import timber.log.Timber

class HomePageEventTracker : e_2 {
    @SuppressLint("VisibleForTests")
    override fun a() {
        Utils.markAccountsForRefresh()
        Timber.tag("GreenlightSDK").d("Sent Money invoked")
    }

    override fun b() {
        Timber.tag("GreenlightSDK").d("User Interaction")
    }
}
