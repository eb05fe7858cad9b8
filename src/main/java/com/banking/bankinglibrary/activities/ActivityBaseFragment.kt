package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * A screen shown in a NestedFragmentActivity's container. The activity hands it the back key and
 * the action bar's home button, and the fragment's answer is the activity's result for them.
 */
abstract class ActivityBaseFragment : BaseFragment() {

    /**
     * The hosting activity. Throws when the fragment is not attached to an IFSActivityController.
     */
    fun getActivityController(): IFSActivityController = requireActivity() as IFSActivityController

    /**
     * Goes back one screen by default.
     *
     * @return true when the back key was handled
     */
    open fun onBackKeyPressed(): Boolean {
        @Suppress("DEPRECATION")
        requireActivity().onBackPressed()
        return true
    }

    /**
     * The home (up) button goes back like the back key by default.
     *
     * @return true when the home button was handled
     */
    open fun onHomePressed(): Boolean = onBackKeyPressed()
}
