/*
 * Shows the profile-linking disclosure screen, with a close header action and no back button.
 * Closing logs out first when the session says a retail profile is being linked. It then finishes
 * this activity and opens settings through Utils.openSettings.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import routing.HomePageRouter

@AndroidEntryPoint(IFSActivityController::class)
class ProfileLinkingDisclosureActivity : Hilt_ProfileLinkingDisclosureActivity() {

    @Inject
    lateinit var profileRepository: HomePageRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutInternal(
            R.layout.activity_profile_linking_disclosure,
            intArrayOf(R.id.fragment_profile_linking_disclosure),
            false
        )

        setupHeader()
    }

    override fun onActionItemSelected(id: Int): Boolean {
        return if (id == R.id.app_header_close) {
            // Logout runs only when linkingRetailProfile is true; in both cases the activity
            // finishes and settings open.
            val profileSwitched = AppSession.getInstance().linkingRetailProfile
            if (profileSwitched) {
                logout()
            }
            finish()
            Utils.openSettings(this)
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
        setHeaderTitle(resources.getString(R.string.enable_profile_linking_title))
        actionBarWrapper.setBackEnabled(false)
        actionBarWrapper.setHeaderAction(R.id.app_header_close, 0)
    }
}
