/*
 * Connects web page calls about push notification destinations and Pulsate marketing subscriptions
 * to the native registries, and answers each one by running a named JavaScript function in the
 * WebView. Construction registers the bridge as an NSCallback with the shared NSCoordinator. Its
 * onSuccess and onFailure send DELETE outcomes to deletePushDestinationComplete and every other
 * tag to the register result or error function. Registration may first need an FCM token, so
 * setupPushDestination can run later from the FCM callback.
 */
package com.banking.bankinglibrary.webinterface

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.banking.bankinglibrary.notifications.ns.Destination
import com.banking.bankinglibrary.notifications.ns.NSCallback
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.utils.Utils
import destinations.PushDestinationStore
import fcm.FcmRegistry
import logging.Logger
import preferences.LoginPreferences
import startup.AppInitializer
import app.session2.AppSession

class PushDestinationBridge(
    private val context: Context,
    private val webView: WebView
) : NSCallback {

    private val coordinator = NSCoordinator.instance

    private val tracker = LoginPreferences()

    /**
     * Posted because JavascriptInterface methods are called on a background thread and
     * evaluateJavascript must run on the UI thread; the script's return value is ignored.
     */
    fun runJavascript(javascript: String) {
        webView.post {
            webView.evaluateJavascript(javascript, null)
        }
    }

    /**
     * An existing destination is reported at once as EXISTING with null details. A pending update
     * returns silently and leaves the report to the coordinator callback. In every other case the
     * page gets an error tagged UPDATE.
     */
    fun setupPushDestination() {
        Logger.info("Setting up push destination for device...")

        if (FcmRegistry.hasDestination()) {
            Logger.info("Push destination ${FcmRegistry.getUserFCMDestinationId()} already exists... ")
            notifyRegisterResult(NSCoordinator.NSEnum.EXISTING)
        } else if (FcmRegistry.isUpdatePending()) {
            // nothing to do - we are awaiting for a callback
        } else {
            registerFailure(NSCoordinator.NSEnum.UPDATE)
        }
    }

    /**
     * Returns null for a null destination. The text is a JavaScript object literal with unquoted
     * keys and single-quoted values, pasted directly into the script, not a JSON string.
     */
    fun destinationJson(destination: Destination?): String? {
        return destination?.let {
            "{contactId: '${it.contactId}'," +
                    "contactInfo: '${it.contactInfo}'," +
                    "protocol: '${it.protocol.mValue}'}"
        }
    }

    fun notifyRegisterError(errorMessage: String) {
        Logger.error("registerPushDestination completed with an error: $errorMessage")
        runJavascript("registerPushDestinationError('$errorMessage')")
    }

    fun notifyDeleteComplete(deleteCompleted: Boolean) {
        runJavascript("deletePushDestinationComplete($deleteCompleted)")
    }

    /**
     * For example, EXISTING with no details runs registerPushDestinationResult('EXISTING', null),
     * and a null tag is sent as the string 'null'.
     */
    fun notifyRegisterResult(nse: NSCoordinator.NSEnum?, destinationJson: String? = null) {
        Logger.info("registerPushDestination completed successfully: $nse")
        runJavascript("registerPushDestinationResult('${nse?.name}', $destinationJson)")
    }

    fun notifyToggleComplete(isOn: Boolean) {
        // The flag is sent quoted, so the page receives the string 'true' or 'false'.
        runJavascript("togglePulsateComplete('$isOn')")
    }

    fun notifyPulsateStatus(status: String) {
        runJavascript("returnPulsateStatus('$status')")
    }

    /**
     * Runs after coordinator and tracker are set, because property initializers and init blocks
     * execute in declaration order.
     */
    init {
        coordinator.register(this)
    }

    fun release() {
        coordinator.unregister(this)
        tracker.clear()
    }

    /**
     * Creates a push destination for the device and user.
     */
    @JavascriptInterface
    fun registerPushDestination() {

        // With a token present, setup runs now. Otherwise FCM is enabled first, and an
        // unsuccessful task reports nothing to the page.
        if (!Utils.isBlankString(NSCoordinator.deviceToken)) {
            setupPushDestination()
        } else {
            Logger.info("Device toke does not exist. Enabling FCM.")
            // Enable FCM first; set up the destination once that succeeds
            FcmRegistry.register(context) { task ->
                if (task.isSuccessful) {
                    // Token is ready - setup push destination
                    setupPushDestination()
                }
            }
        }
    }

    /**
     * Deletes the push destination for user/device.
     */
    @JavascriptInterface
    fun deletePushDestination(destinationId: String) {
        // A matching id sends no completion from this method, while any other id reports false at
        // once.
        if (destinationId == FcmRegistry.getUserFCMDestinationId()) {
            FcmRegistry.clearDestination()
        } else {
            // Not this device's destination. Let the web page know we are done
            notifyDeleteComplete(false)
        }
    }

    /**
     * Toggles Pulsate on or off, only if marketing notifications are enabled.
     */
    @JavascriptInterface
    fun togglePulsate(isOn: Boolean) {
        // True means the subscription update was requested; it is not the new subscription state.
        if (Utils.isMarketingNotificationsEnabled()) {
            AppInitializer.pulsate().updateSubscription(isOn)
            notifyToggleComplete(true)
        } else {
            notifyToggleComplete(false)
        }
    }

    /**
     * Gets the current status of Pulsate.
     */
    @JavascriptInterface
    fun getPulsateStatus() {
        // Stays disabled unless marketing notifications are on and TIN is off; only then does the
        // Pulsate subscription choose active or inactive.
        var status = "disabled"
        if (Utils.isMarketingNotificationsEnabled() && !AppSession.instance.isTinEnabled) {
            status = if (AppInitializer.pulsate().isSubscribed) "active" else "inactive"
        }

        notifyPulsateStatus(status)
    }


    fun registerFailure(nse: NSCoordinator.NSEnum) {
        notifyRegisterError("NS Failure with tag $nse")
    }

    fun registerSuccess(nse: NSCoordinator.NSEnum) {
        val destination = PushDestinationStore.find(FcmRegistry.getUserFCMDestinationId())
        notifyRegisterResult(nse, destinationJson(destination))
    }

    override fun onSuccess(nse: NSCoordinator.NSEnum) {
        when (nse) {
            NSCoordinator.NSEnum.DELETE -> {
                Logger.info("deletePushDestination completed successfully")
                notifyDeleteComplete(true)
            }

            else -> {
                registerSuccess(nse)
            }
        }
    }

    override fun onFailure(nse: NSCoordinator.NSEnum) {
        when (nse) {
            NSCoordinator.NSEnum.DELETE -> {
                Logger.error("deletePushDestination completed with an error")
                notifyDeleteComplete(false)
            }

            else -> {
                registerFailure(nse)
            }
        }
    }

    /**
     * Syncs client side destinations with the device's push destination
     */
    @JavascriptInterface
    fun syncDestinations(destinations: Array<String>) {
        // A destination missing from the page's list is removed from the store and FCM is reset,
        // so an empty list removes any existing destination.
        if (FcmRegistry.hasDestination() && !destinations.contains(FcmRegistry.getUserFCMDestinationId())) {
            // client doesn't know this destination, so remove it and reset
            PushDestinationStore.remove(FcmRegistry.getUserFCMDestinationId())
            FcmRegistry.reset()
        }
    }
}
