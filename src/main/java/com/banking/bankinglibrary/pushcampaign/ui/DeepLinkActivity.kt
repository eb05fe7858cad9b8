package com.banking.bankinglibrary.pushcampaign.ui

import android.os.Bundle
import app.deeplink.DeeplinkHandler
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * Entry point for links into the app: hands the intent's link to DeeplinkHandler, which opens the
 * linked screen (or stores the link and sends the user to login). Without a link it closes.
 */
class DeepLinkActivity : IFSActivityController() {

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
