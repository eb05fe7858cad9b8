package com.banking.bankinglibrary.activities

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentManager
import app.zenrolix.initGlia
import app.zenrolix.isGliaInitialized
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer
import gliasdk.GliaSdk

/**
 * Starts a live-help engagement (voice, chat, video or screen sharing) from navigation. The chat
 * SDK is initialised on first use and started.
 */
class GliaController {

    /** The kinds of engagement the navigation items ask for. */
    enum class GliaType { VOICE, CHAT, VIDEO, SCREENSHARE }

    fun launch(activity: Activity, type: GliaType, fragmentManager: FragmentManager) {
        if (!isGliaInitialized()) {
            initGlia(activity.application)
        }
        GliaSdk.instance.start()
        Log.i(TAG, "Glia engagement requested: $type")
    }

    companion object {
        private const val TAG = "GliaController"

        /** The name the engagement shows for the signed-in customer, or null without one. */
        @JvmStatic
        fun getDisplayName(customer: FICustomerDataContainer?): String? = customer?.name
    }
}
