package com.banking.home.controllers

import android.annotation.SuppressLint
import com.banking.bankinglibrary.utils.Utils
import greenlight.e_2
import nt.a_2

/**
 * Handles both e_2 callbacks by writing a message under "GreenlightSDK".
 */
class HomePageEventTracker : e_2 {
    @SuppressLint("VisibleForTests")
    override fun a() {
        // Accounts are flagged for refresh before the log call, since money was sent.
        Utils.markAccountsForRefresh()
        a_2.a.q("GreenlightSDK").a("Sent Money invoked")
    }

    override fun b() {
        a_2.a.q("GreenlightSDK").a("User Interaction")
    }
}
