/*
 * Hosts a React Native unified accounts view inside a native activity and connects it to the app
 * session, navigation and logout flow. When profile linking is available, onCreate waits for the
 * React context. It then hands the view a launch bundle that nests an auth bundle built from the
 * session and request headers, and shows a tagged loading dialog that stays up until
 * dismissLoadingDialog2 is called. Pause, resume and destroy are forwarded to the React Native
 * manager, and onResume can send a refresh event driven by a shared preference flag. Back presses
 * either finish the screen or raise a confirmation dialog whose event id 1 leads to
 * navigateAfterLogout.
 */
package com.banking.uas.controllers

import am.h_2
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.banking.IFSApplication
import com.banking.R
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.XSellActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.LogoutWorker
import com.banking.home.controllers.HomeEventEmitter
import com.banking.home.controllers.whenReactContextReady
import com.banking.uas.ui.RNUnifiedAccountView
import app.network.RequestHeaderProvider
import app.session2.AppSession
import auth.AuthHeaderBuilder
import logging.Logger
import reactnative.ReactNativeManager
import react.x
import navigation.NavigationItemLookup
import java.lang.ref.WeakReference

class UnifiedAccountSummaryController : IFSActivityController() {
    /**
     * Taken from the application component in onCreate and null before that, so every use goes
     * through a safe call.
     */
    private var rnManager: ReactNativeManager? = null
    private var reactView:RNUnifiedAccountView? = null
    /**
     * Shared by showLoadingDialog2 and dismissLoadingDialog2 so both find the same fragment in the
     * support fragment manager.
     */
    val loadingDialogTag = "Loading_Dialog"
    private fun showLoadingDialog2() {
        // Looking the dialog up by tag first means repeated calls, such as from onCreate and then
        // a refresh in onResume, reuse one dialog instead of stacking a second one.
        val fragment = supportFragmentManager.findFragmentByTag(loadingDialogTag) as DialogFragment?
        fragment?.isCancelable = false

        // A new non-cancelable dialog is created and shown under the tag only when no tagged
        // fragment exists yet.
        fragment ?: DialogFragment(R.layout.loading_dialog_fragment).apply {
            isCancelable = false
            show(supportFragmentManager, loadingDialogTag)
        }
    }
    /**
     * Collects session and request-header values as string extras for the React Native side, built
     * fresh on each launch so it reflects the current session.
     */
    private fun buildAuthBundle(): Bundle {
        val fiCustomer = AppSession.getInstance().fiCustomer
        val provider = RequestHeaderProvider()
        return Bundle().apply {
            putString("loginId", UserIdFormatter.format(provider.getLoginId()))
            putString("oauthVersion", "1.0")
            // Keys are added in order, so if any getter here throws, the keys after it are left
            // out, while the signature method and demo flag below are still set.
            try {
                putString("oauthConsumerKey", provider.secondarySessionKey)
                putString("oauthConsumerSecret", provider.sessionKey)
                putString("clientAppCode", provider.deviceId)

                putString("appId", provider.buildVersion)
                putString("offeringId", provider.deviceName)

                putString("sessionId", provider.userId)

                putString("oauthAccessToken", provider.accessToken2)

                putString("oauthAccessTokenSecret", provider.tokenSecret2)
                putString("userId", provider.sessionCookie)
                putString("institutionId", provider.fiidValue)
                putString("userAgent", provider.userAgent)
                putString("locale", provider.acceptLanguage)
                putString("fiId", provider.convertedFiid)
                putString("appDIID", Utils.getStringResource(R.string.fiid))

                putString("baseURL", provider.baseUrl)
                // Falls back to the first word of the full name
                putString("firstName", fiCustomer.person?.personName?.firstName ?: fiCustomer.name.split(" ")[0])

                putString("oauthRealm", Utils.getStringResource(R.string.service_url))
                putString("oauthAppToken", provider.deviceToken)
                // A missing exchange token is sent as an empty string, and only whether it is
                // non-empty is logged, never its value.
                val exchangeToken = AppSession.getInstance().exchangeToken ?: ""
                putString("exchangeToken", exchangeToken)
                Logger.writer.log("exchange token present: %s", exchangeToken.isNotEmpty())
                putString("apigeeURL", Utils.getBffApigeeUrl())
                putString("fiDomainUrl", Utils.getStringResource(R.string.fi_domain))
            } catch (ex: Exception) {
            }
            putString("oauthSignatureMethod", AuthHeaderBuilder.getBuilder().signatureMethod)
            putBoolean("isDemoUser", Utils.networkOverride)


        }
    }

    /**
     * Does nothing when no fragment carries the tag or the tagged fragment is not a
     * DialogFragment.
     */
    fun dismissLoadingDialog2() {
        val fragment = supportFragmentManager.findFragmentByTag(loadingDialogTag)
        if (fragment is DialogFragment) {
            fragment.dismiss()
        }
    }
    companion object {
        /**
         * Held weakly so this static field does not keep a destroyed activity alive; the reference
         * returned by getActiveController can already be cleared.
         */
        private var instance: WeakReference<UnifiedAccountSummaryController>? = null
        fun getActiveController(): WeakReference<UnifiedAccountSummaryController>? = instance

    }
    /**
     * Top-level launch props for the React Native view, with the auth values nested under authInfo
     * rather than flattened.
     */
    private fun buildLaunchBundle(): Bundle {
        return Bundle().apply {
            val container = GliaController.getDisplayName(AppSession.getInstance().fiCustomer)
            val productUserId = AppSession.getInstance().getProductUserGuid()
            putString("app", "MBA")
            putString("feature", "unifiedAccounts")
            putString("displayName", container)
            putString("ficustomerId", productUserId)
            putBoolean("uasToggleStatus", AppSession.getInstance().getAutoLoginEnabled())
            putBundle("authInfo", buildAuthBundle())
            putString("preLoginConfig", AppSession.getInstance().getOsVersion())
            putString("postLoginConfig", AppSession.getInstance().getDeviceModel())

        }
    }

    /**
     * CLEAR_TOP brings an existing instance of the target forward and finishes the activities
     * above it in the task; keyRestartGroup is set for the target to read.
     */
    fun createIntent(targetActivity: Class<*>): Intent {
        return Intent(applicationContext, targetActivity).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("keyRestartGroup", true)
        }
    }
    private fun navigateAfterLogout() {
        if (Utils.isCrossSellEnabled()) {
            startActivity(createIntent(XSellActivity::class.java))
        } else {
            // The logout work waits for a connected network, and with KEEP a second enqueue is
            // ignored while uas-logout is still pending or running, so repeated exits queue no
            // duplicate logout.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // Work is enqueued only while the app is in the foreground, but the login screen is
            // started in either case.
            if(Utils.isAppInForeground()){
                val workRequest = OneTimeWorkRequest.Builder(LogoutWorker::class.java)
                    .setConstraints(constraints)
                    .build()
                WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork("uas-logout", ExistingWorkPolicy.KEEP, workRequest)
            }
            startActivity(createIntent(LoginActivity::class.java))
        }
    }

    @SuppressLint("VisibleForTests")
    private fun refreshAccounts(reason: String) {
        // The dialog goes up before the event is sent and stays until dismissLoadingDialog2 is
        // called; a null rnManager passes a null context on.
        showLoadingDialog2()
        HomeEventEmitter().sendRefreshEvent(
            rnManager?.reactContext,
            eventName = reason
        )
    }
    private fun showExitConfirmation() {
        // The Yes button carries event id 1, which onDialogConfirmation maps to
        // navigateAfterLogout; the No button has no event.
        val dialog = AlertDialogFragment.newInstance(
            Utils.getStringResource(R.string.AlertTitle_Confirmation),
            Utils.getStringResource(R.string.Exit_confirmation_temp),
            Utils.getStringResource(R.string.AlertButton_Yes),
            UnifiedDialogConfirmationEvent(1),
            Utils.getStringResource(R.string.AlertButton_No),
            null
        )
        dialog.isCancelable = true
        dialog.show(supportFragmentManager, UnifiedAccountSummaryController::class.java.name)
    }
    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        // With profile linking available the saved state is dropped, so super.onCreate restores no
        // fragments from an earlier instance and the view is rebuilt from scratch.
        val state = if (Utils.isProfileLinkingAvailable()) {
            null
        } else {
            savedInstanceState
        }
        super.onCreate(state)
        Utils.setPendingContext(this)
        // Replaces any earlier reference, so getActiveController points at the most recently
        // created instance.
        instance = WeakReference(this)
        setLayoutWithFragments(R.layout.activity_uas_page_rn, null)
        val appContext = application as IFSApplication
        rnManager = appContext.component.reactNativeManager
        if (Utils.isProfileLinkingAvailable()) {
            reactView = findViewById(R.id.uas_rn_view)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            reactView?.setId(View.NO_ID)
            val context = application as IFSApplication
            rnManager = context.component.reactNativeManager
            // Starts the React Native app once its context is available
            rnManager?.whenReactContextReady { _ ->
                reactView?.v(
                    rnManager,
                    "Mobile",
                    buildLaunchBundle()
                )
            }
            // Shown at once and not dismissed anywhere in this class; it stays until
            // dismissLoadingDialog2 is called.
            showLoadingDialog2()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // rnManager is set in every onCreate but reactView only when profile linking is available,
        // so the second call does nothing otherwise.
        rnManager?.unbind(this)
        reactView?.x()
    }
    @h_2
    fun onDialogConfirmation(event: UnifiedDialogConfirmationEvent?) {
        Logger.writer.log("onDialogConfirmation");
        // Only id 1 is acted on; a null event or any other id is ignored.
        when (event?.getDialogId()) {
            1 -> {
                navigateAfterLogout()
            }
            else -> {}
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed in both branches: on the root screen the activity finishes directly,
        // and elsewhere the user must confirm through the exit dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (NavigationItemLookup.isRootScreen()) {
                finish()
            } else {
                showExitConfirmation()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onPause() {
        super.onPause()
        rnManager?.pause(this)
    }
    override fun onResume() {
        super.onResume()
        rnManager?.resume(this)
        // The back button is always shown but enabled only on the root screen, which matches
        // onKeyDown finishing there without a prompt.
        actionBarWrapper.setBackVisible(true)
        actionBarWrapper.setBackEnabled(false)
        if (NavigationItemLookup.isRootScreen()) {
            actionBarWrapper.setBackEnabled(true)
        }
        applyInsets()
        if (Utils.isProfileLinkingAvailable()) {
            rnManager?.resume(this)
            // The flag is read on every resume and not cleared here, so while it stays true each
            // resume brings up the loading dialog and sends another refresh.
            if (SharedPrefs.getBoolean("refreshUASAccounts")) {
                refreshAccounts("refreshUASAccounts")
            }
        }
    }
    override fun onStart() {
        super.onStart()
        Logger.writer.log("Register for events")
        // Mirrored by the l call in onStop, so the two calls bracket the time the activity is
        // started.
        Utils.getCachedInstance().j(this)
    }

    override fun onStop() {
        super.onStop()
        Logger.writer.log("Deregister for events.")
        Utils.getCachedInstance().l(this)
    }
}
