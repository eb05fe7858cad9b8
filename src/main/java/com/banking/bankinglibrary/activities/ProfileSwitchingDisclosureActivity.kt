/*
 * Shows the profile-switching disclosure screen, titled as the linked personal profile
 * confirmation, with a close header action and no back button. Closing finishes this activity and
 * opens settings. Unlike the linking disclosure screen, it does not read or change session state.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import routing.HomePageRouter

@AndroidEntryPoint(IFSActivityController::class)
class ProfileSwitchingDisclosureActivity : Hilt_ProfileSwitchingDisclosureActivity() {

    @Inject
    lateinit var profileRepository: HomePageRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutInternal(
            R.layout.activity_profile_switching_disclosure,
            intArrayOf(R.id.fragment_profile_switching_disclosure),
            false
        )

        setupHeader()
    }

    override fun onActionItemSelected(id: Int): Boolean {
        return if (id == R.id.app_header_close) {
            // finish() only schedules the close, so this still serves as the context for opening
            // settings.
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
        setHeaderTitle(resources.getString(R.string.linked_personal_profile_confirmation_title))
        actionBarWrapper.setBackEnabled(false)
        actionBarWrapper.setHeaderAction(R.id.app_header_close, 0)
    }


}
