package com.banking.bankinglibrary.activities

import android.os.Bundle
import app.deeplink.DeeplinkHandler
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * Opened when the user taps a push notification: the notification's link (the intent data) is
 * routed like any deep link. Without a link it closes.
 */
class PushNotificationLandingActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent?.data
        if (link == null) {
            finish()
            return
        }
        DeeplinkHandler().handleDeeplink(this, link, link.query)
    }
}
