/*
 * Shows the profile-linking confirmation screen, with a close action in the header in place of
 * back. Closing turns off the session's remember-me flag, finishes this activity and opens a
 * settings navigation item. "MySettings.Page" is used when the navigation manager knows it;
 * otherwise it falls back to "Settings". When neither item is found, closing only finishes the
 * activity.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import dagger.hilt.android.AndroidEntryPoint
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils

@AndroidEntryPoint(IFSActivityController::class)
class ProfileLinkingConfirmationActivity : Hilt_ProfileLinkingConfirmationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutInternal(
            R.layout.activity_profile_linking_confirmation,
            intArrayOf(R.id.fragment_profile_linking_confirmation),
            false
        )

        setupHeader()
    }

    override fun onActionItemSelected(id: Int): Boolean {
        return if (id == R.id.app_header_close) {
            // Remember-me is cleared before leaving, so every close through the header resets it.
            AppSession.getInstance().rememberMe = false
            // finish() only schedules the activity to close, so this stays usable as the context
            // for the navigation request built afterwards.
            finish()
            openNavigationItem()
            true
        } else {
            super.onActionItemSelected(id)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // With a null menu, no close action is added but the menu is still reported as handled.
        menu ?: return true
        actionBarWrapper.addActionItem(R.id.app_header_close, BrandingStyles.getBrandHeaderColor(), R.string.close_title)
        return true
    }

    private fun setupHeader() {
        setHeaderTitle(Utils.getStringResource(R.string.enable_profile_linking_title))
        actionBarWrapper.setBackEnabled(false)
        actionBarWrapper.setHeaderAction(R.id.app_header_close, 0)
    }

    private fun openNavigationItem() {
        val navMgr = NavigationManager
        val menuItem = navMgr.findNavigationItem("Settings")

        // Looks up "MySettings.Page" and uses it when present; for example, with only "Settings"
        // registered, that item opens, and with neither, nothing is navigated to.
        var item = if (navMgr.findNavigationItem("MySettings.Page") != null) {
            navMgr.findNavigationItem("MySettings.Page")
        } else {
            menuItem
        }

        if (item != null) {
            navMgr.handleNavigationInfo(
                NavigationRequest.NavigationRequestBuilder(this)
                    .item(item!!)
                    .speedBump(navMgr.hasSpeedBumpText(item))
                    .sessionKey(Utils.getCurrentSessionKey())
                    .build()
            )
        }
    }
}
