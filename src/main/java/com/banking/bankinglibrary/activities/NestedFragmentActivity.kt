/*
 * Base for activities that show their screens in one container: the back key and the home header
 * action go first to the fragment currently in fragmentContainerId when it is an
 * ActivityBaseFragment. Otherwise back either opens the logout dialog, when canNavigate is set, or
 * goes back normally, and home falls through to the parent. Subclasses supply the container id and
 * may use the shared logout and network-error helpers.
 */
package com.banking.bankinglibrary.activities

import android.app.Dialog
import android.view.KeyEvent
import android.widget.Toast
import androidx.annotation.IdRes
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController

abstract class NestedFragmentActivity : IFSActivityController() {

    @get:IdRes
    abstract val fragmentContainerId: Int

    /**
     * Only KEYCODE_BACK is intercepted; the fragment's return value becomes the handled flag, and
     * a null event goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
        val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
        if (fragment is ActivityBaseFragment) {
            fragment.onBackKeyPressed()
        } else if (canNavigate) {
            showLogoutDialog()
            true
        } else {
            onBackPressed()
            true
        }
    } else {
        super.onKeyDown(keyCode, event)
    }

    override fun onActionItemSelected(id: Int): Boolean = when (id) {
        android.R.id.home -> {
            val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
            if (fragment is ActivityBaseFragment) {
                fragment.onHomePressed()
            } else {
                super.onActionItemSelected(id)
            }
        }
        R.id.app_header_logout -> {
            showLogoutDialog()
            true
        }
        else -> super.onActionItemSelected(id)
    }

    fun showLogoutDialog() {
        // Requires a BaseFragment in the container: an empty container or another fragment type
        // makes this cast throw.
        currentDialogFragment = supportFragmentManager.findFragmentById(fragmentContainerId) as BaseFragment
        // 101 identifies the logout dialog
        currentDialogFragment.setDialogId(101)
        showDialog(101)
    }

    /**
     * Hides the given progress dialog before logging out, so it does not stay on screen, then
     * shows the network error toast.
     */
    fun showNetworkError(progress: Dialog) {
        progress.hide()
        performLogout()
        Toast.makeText(this, R.string.Network_Error, Toast.LENGTH_LONG).show()
    }

}
