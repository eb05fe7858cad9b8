/*
 * Screen where users link their personal profile, built with Hilt on top of IFSActivityController
 * through the generated Hilt_LinkPersonalProfileActivity base. The header title depends on
 * AppSession's rememberMe and biometric flags. Both flags are cleared when the close action is
 * chosen and again in onDestroy, so leaving this screen in any way resets them.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import app.session2.AppSession

/**
 * ActionBar Activity to allow the users to begin linking there personal profile
 *
 */

@AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class LinkPersonalProfileActivity : Hilt_LinkPersonalProfileActivity(){

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        if(menu == null)
            return true
        // The close item is added with the brand header colour. Returning true keeps the menu
        // displayed, even when the menu is null.
        actionBarWrapper.addMenuItem(R.id.app_header_close, BrandingStyles.getBrandHeaderColor(), R.string.close_title)
        return true
    }

    override fun onActionItemSelected(id: Int): Boolean {
        // Closing turns off remember-me and biometrics, opens the settings screen and finishes
        // this activity, then reports the item as handled.
        return if(id == R.id.app_header_close){
            AppSession.getInstance().rememberMe = false
            AppSession.getInstance().enableBiometric(false)
            Utils.openSettings(this)
            finish()
            true
        }else super.onActionItemSelected(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutInternal(R.layout.activity_link_personal_profile,
            intArrayOf(R.id.fragment_link_personal_profile), false)

        updateHeaderTitle()
    }

    override fun onDestroy() {
        // The flags are reset before super.onDestroy(), which also covers back navigation and
        // system-driven destruction.
        AppSession.getInstance().rememberMe = false
        AppSession.getInstance().enableBiometric(false)
        super.onDestroy()
    }

    fun updateHeaderTitle() {
        // With both flags set, or with neither set, the enable-linking title is shown. With
        // biometrics only, the authenticate title is shown. The back button and close item
        // settings are the same in all three cases.
        if(AppSession.getInstance().rememberMe && AppSession.getInstance().biometricEnabled){
            setHeaderTitle(resources.getString(R.string.enable_profile_linking_title))
            actionBarWrapper.setBackButtonVisible(false)
            actionBarWrapper.setMenuItemVisibility(R.id.app_header_close, 0)

        }
        else if(AppSession.getInstance().biometricEnabled){
            setHeaderTitle(resources.getString(R.string.authenticate_linked_profile_title))
            actionBarWrapper.setBackButtonVisible(false)
            actionBarWrapper.setMenuItemVisibility(R.id.app_header_close, 0)
        }
        else{
            setHeaderTitle(resources.getString(R.string.enable_profile_linking_title))
            actionBarWrapper.setBackButtonVisible(false)
            actionBarWrapper.setMenuItemVisibility(R.id.app_header_close, 0)
        }
    }

}
