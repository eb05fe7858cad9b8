/*
 * Runs the remote check deposit flow inside one fragment container, showing either a TIN selection
 * screen or the deposit screen first, depending on the session's TIN flag. onCreate picks and adds
 * that first fragment and registers the RDCWrapper event receiver, which onDestroy unregisters.
 * The back key either opens the logout dialog, or pops the deposit screens and then finishes or
 * returns to TIN selection, where the RDC SDK is shut down. The session timer is paused while a
 * deposit screen is in front and resumed when it leaves, and is left alone while TIN selection is
 * shown.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.callbacks.ChooserCallbacks
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.RDCCheckDepositFragment
import com.banking.bankinglibrary.activities.fragment.RDCTinSelectionFragment
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.ControllableFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.lifecycle.AppLifecycleObserver
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.RDCWrapper
import com.banking.bankinglibrary.utils.SessionTimer
import com.alvetec.rdcframework.activities.DepositFragment
import logging.Logger
import app.session2.AppSession
import app.account.viewmodel.RDCCheckDepositViewModel

/**
 * Hosts the Alvetec RDC check deposit screens.
 */
class RDCCheckDepositActivity : IFSActivityController(), ChooserCallbacks {

    override fun getNavigationItem(): StaticNavigationItem {
        return if (AppSession.getInstance().isTinEnabled) {
            StaticNavigationItem.BMA_RDC
        } else {
            StaticNavigationItem.RDC
        }
    }

    val fragmentContainerId: Int = R.id.rdc_alvetec_fragment_container

    val viewModel: RDCCheckDepositViewModel by viewModels()

    /**
     * True only when the fragment now in the container carries the TIN selection tag; a null
     * fragment or null tag gives false, because Kotlin's equals on a nullable String compares like
     * ==.
     */
    val isTinSelectionShown: Boolean
        get() {
            val fragment = supportFragmentManager.findFragmentById(R.id.rdc_alvetec_fragment_container)
            return fragment != null && fragment.tag.equals("RDCTinSelectionFragment")
        }

    /**
     * The deposit fragment is looked up first, then the TIN fragment. Whichever is found and is a
     * ControllableFragment becomes currentDialogFragment and prepares the dialog. If neither is
     * found, showDialog still runs, without that preparation.
     */
    fun showLogoutDialog() {
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("RDCCheckDepositFragment")
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag("RDCTinSelectionFragment")
        }

        // 101 is the logout confirmation dialog
        if (fragment is ControllableFragment) {
            currentDialogFragment = fragment
            fragment.prepareDialog(101)
        }

        showDialog(101)
    }

    override fun onHeaderItemClicked(viewId: Int): Boolean {
        if (viewId == R.id.app_header_logout) {
            showLogoutDialog()
            return true
        }
        return super.onHeaderItemClicked(viewId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentTag = "IS_BOTTOM_NAVIGATION_MENU_ITEM"
        // Defaults to false when the extra is absent.
        canNavigate = intent.getBooleanExtra(intentTag, false)

        setActionBarVisibility(View.VISIBLE)

        AppLifecycleObserver.setListener(this)

        viewModel.initialize()

        // Sets the layout before any fragment is added, so the container view exists when
        // addFragmentWithTag targets fragmentContainerId.
        setLayoutWithFragments(R.layout.activity_rdc_check_deposit)

        val fragment: BaseBankingFragment
        val fragTag: String
        // For example, with isTinEnabled false the deposit fragment is added under
        // "RDCCheckDepositFragment", and isTinSelectionShown then stays false.
        if (!AppSession.getInstance().isTinEnabled) {
            fragment = RDCCheckDepositFragment()
            fragTag = "RDCCheckDepositFragment"
        } else {
            fragment = RDCTinSelectionFragment()
            fragTag = "RDCTinSelectionFragment"
        }

        addFragmentWithTag(fragment, fragmentContainerId, fragTag)

        RDCWrapper.registerEventReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("Destroy")
        RDCWrapper.unregisterEventReceiver(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If the back button exits the app, then show a dialog.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            // With no back button in the header, back would leave the flow, so the key opens the
            // logout dialog instead.
            if (!appHeader.isBackButtonShown()) {
                showLogoutDialog()
            } else {
                val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
                if (fragment is RDCCheckDepositFragment || fragment is DepositFragment) {
                    supportFragmentManager.popBackStack()

                    // A DepositFragment takes a second pop, so both it and the entry beneath it
                    // come off the stack.
                    if (fragment is DepositFragment) {
                        supportFragmentManager.popBackStack()
                    }

                    // Without a TIN selection screen to return to, leave the activity
                    if (supportFragmentManager.findFragmentByTag("RDCTinSelectionFragment") == null) {
                        // Remove the RDC fragment
                        unregisterFragment(fragmentContainerId)
                        finish()
                    } else {
                        // Back on the TIN selection screen: resume the session timer and shut down the RDC SDK
                        SessionTimer.getInstance().resume()

                        // Marks RDC as stopped before the SDK is shut down, so a later start from
                        // TIN selection begins again.
                        viewModel.setRdcStarted(false)
                        RDCWrapper.shutdownRdc()
                    }

                } else if (fragment is RDCTinSelectionFragment) {
                    // Remove the RDC fragment and finish
                    unregisterFragment(fragmentContainerId)
                    finish()
                } else {
                    // Any other fragment gets the default back handling, and its result is
                    // returned.
                    return super.onKeyDown(keyCode, event)
                }
            }

            // Consumes the back key for every handled case above.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Pausing here and resuming in onStop keeps the timer still while a deposit screen is in
        // front; on TIN selection the timer runs untouched.
        if (!isTinSelectionShown) {
            SessionTimer.getInstance().pause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!isTinSelectionShown) {
            SessionTimer.getInstance().resume()
        }
    }

    /**
     * The chooser callbacks follow the same pairing: dismissal resumes the timer and retry pauses
     * it, again skipped on TIN selection.
     */
    override fun onDismissed() {
        if (!isTinSelectionShown) {
            SessionTimer.getInstance().resume()
        }
    }

    override fun onRetry() {
        if (!isTinSelectionShown) {
            SessionTimer.getInstance().pause()
        }
    }
}
