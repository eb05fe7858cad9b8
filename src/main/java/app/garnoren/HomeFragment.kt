/*
 * Runs home-screen startup work without a view of its own, since onCreateView returns null.
 * Creation fetches the notification handler and link handler and restores the accounts-loaded
 * flag; a first activity creation may start LoginService for accounts, and every creation prepares
 * biometric login. runStartupTasks, called from outside, runs Wear sync, pending links and
 * dialogs, and the last-login toast once, guarded by a flag kept across state saves. Quick Balance
 * status arrives through onStatusChanged, and biometric results arrive through onAuthResult, which
 * opens the fingerprint settings screen.
 */
package app.garnoren

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.credentials.FingerPrintLoginManager
import app.deeplink.DeeplinkHandler
import logging.Logger
import startup.AppInitializer
import notifications.NotificationHandler
import app.session2.AppSession
import app.wear.WearSync
import com.banking.R
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.branding.BrandingManager
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.bankinglibrary.utils.NavigationLinkHandler
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.QuickLinkUtils
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils

class HomeFragment : BaseBankingFragment(),
    QuickBalanceHelper.StatusListener,
    FingerPrintLoginManager.BiometricCallback {

    private val logTag = "HomeFragment"

    // Activity Restate State
    private val accountsLoadedKey = "ON_ACCOUNTS_LOADED_TASKS_DONE"

    /**
     * Set once runStartupTasks has run; it is saved and restored under accountsLoadedKey so a
     * recreated fragment does not repeat the startup tasks.
     */
    private var accountsLoaded = false

    /**
     * Holds loginRequestCode while a request waits for the next onResume; -1 means nothing is
     * pending.
     */
    private var pendingRequest: Int = -1

    private var pulsateManager: NotificationHandler? = null

    private val pendingAlerts = DeeplinkHandler()

    private val loginRequestCode = 1000

    /**
     * SharedPrefs key recording that the notification permission was already requested; unlike
     * accountsLoaded, it persists beyond this fragment's saved state.
     */
    private val pushDialogShownKey = "PUSH_NOTIFICATIONS_DIALOG_SHOWN"

    private var pushNotificationManager: NavigationLinkHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pulsateManager = AppInitializer.getNotificationHandler()
        pushNotificationManager = NavigationLinkHandler(requireContext())

        // Only a restored instance reads the flag; on a fresh start it stays false, so
        // runStartupTasks will run its tasks.
        savedInstanceState?.run { accountsLoaded = getBoolean(accountsLoadedKey) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On first creation, fetch the user's accounts if they are not available yet
        savedInstanceState ?: run {
            // LoginService is started with KEY_GET_ACCOUNT only when account access is missing; a
            // restored fragment skips this because its bundle is non-null.
            if (!Utils.hasAccountsAccess()) {
                Intent().apply {
                    putExtra("KEY_GET_ACCOUNT", true)
                    setClass(getFragmentContext(), LoginService::class.java)
                    startService(this)
                }
            }
        }

        // Runs on every activity creation, restored or not; its Boolean result is ignored here,
        // unlike in checkPendingAlerts.
        FingerPrintLoginManager.getInstance()
            .prepareBiometricLogin(requireContext(), this)
    }

    override fun onResume() {
        super.onResume()

        // Run the request that was deferred earlier
        if (pendingRequest == loginRequestCode) {
            // Cleared before the retry because retryPendingRequest can set it to loginRequestCode
            // again, in which case the next resume repeats this check.
            pendingRequest = -1
            retryPendingRequest()
        }

        // resetActivityController clears this flag before showing its dialog, so each time the
        // flag is set produces one dialog.
        if (AppSession.getInstance().isQuickBalanceEnabled) {
            resetActivityController()
        }
    }

    /**
     * Tries sources in a fixed order and acts only on the first that applies: an enabled quick
     * link, then a stored deeplink, then, only if prepareBiometricLogin returns false, the
     * notification handler's pending message and last in-app notification. For example, with no
     * quick link and a pending deeplink, the biometric check is never reached.
     */
    private fun checkPendingAlerts() {
        if (pushNotificationManager?.isQuickLinkEnabled() == true) {
            pushNotificationManager?.processPendingLink(activity as IFSActivityController?)
        } else if (pendingAlerts.hasPendingLink()) {
            pendingAlerts.openPendingLink(activity as IFSActivityController?)
        } else if (!FingerPrintLoginManager.getInstance()
                .prepareBiometricLogin(requireContext(), this)
        ) {
            Logger.debug(logTag, "Pulsate show pending feed and in app notifications.")
            pulsateManager?.run {
                showPendingUnauthorizedMessage()
                showLastInAppNotification()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(accountsLoadedKey, accountsLoaded)
    }

    fun runStartupTasks() {
        // Don't rerun any tasks that should be executed on initial startup
        if (!accountsLoaded) {
            // The flag is set only after all three calls return, so if one of them throws it stays
            // false and a later call runs the tasks again.
            startWearSync()
            showPendingDialogs()
            showLastLoginToast()
            accountsLoaded = true
        }
    }

    private fun showLastLoginToast() {
        // Show the toast only when the flag is set
        if (!AppSession.getInstance().isMfaRequired) {
            return
        }

        // reset the flag
        AppSession.getInstance().setMfaRequired(false)

        // convert the string date into the format we need
        val formattedDate = DateFormatter
            .formatDate(
                AppSession.getInstance().getDeviceId(),
                "yyyy-MM-dd",
                Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy)
            )

        // An empty formatted date skips the whole toast; the MFA flag has already been cleared
        // above, so the toast is not attempted again.
        if (!TextUtils.isEmpty(formattedDate)) {
            val mToastLayout =
                layoutInflater.inflate(R.layout.custom_last_login_toast_layout, null) as CardView

            // The card gets two colors: a plain section-header background, then a card background
            // that lightens the brand icon color by SECTION_HEADER_ALPHA.
            mToastLayout.setBackgroundColor(BrandingColors.getSectionHeaderColor())
            mToastLayout.setCardBackgroundColor(
                ColorConfig.lightenColor(
                    BrandingStyles.getBrandIconColor(),
                    BrandingManager.SECTION_HEADER_ALPHA
                )
            )

            //Display the last login message - is optional
            val mMessageTextView = mToastLayout.findViewById<TextView>(R.id.last_login_message)
            val mLabel: LocalizationLabel? = Utils.getLastLoginMessageLabel()
            // A missing label and a label with no text for the supported locale both give an empty
            // message, which hides the message view.
            val message = mLabel?.getStringForLocale(Utils.getSupportedLocale()) ?: ""
            if (!TextUtils.isEmpty(message)) {
                mMessageTextView.text = message
                mMessageTextView.visibility = View.VISIBLE
            } else {
                mMessageTextView.visibility = View.GONE
            }

            val mDateTextView = mToastLayout.findViewById<TextView>(R.id.last_login_date)
            val dateString = Utils.getStringResource(R.string.user_last_login_label)
            // The resource string is a format pattern that takes the formatted date as its only
            // argument.
            mDateTextView.text = String.format(dateString, formattedDate)

            // display toast
            val mToast = Toast(getFragmentContext())
            // Anchored at the bottom centre, raised by a 172-pixel vertical offset.
            mToast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 172)
            mToast.duration = Toast.LENGTH_LONG
            mToast.view = mToastLayout
            mToast.show()
        }
    }

    /**
     * Status 0 refreshes the registration state and sends the permission status to Wear; status 1
     * only refreshes the state; any other value does nothing.
     */
    override fun onStatusChanged(status: Int) {
        if (status == 0) {
            Utils.logDebug(logTag, "onAuth2TokenResponse - Success!")
            QuickBalanceHelper.getInstance().updateRegDDState()
            WearSync.WearMessenger.sendPermissionStatus()
        }
        if (status == 1) {
            Utils.logDebug(logTag, "onAuth2TokenResponse - Failure!")
            QuickBalanceHelper.getInstance().updateRegDDState()
        }
    }

    /**
     * When the activity is ready, the request is not run now but marked pending for the next
     * onResume; otherwise the open dialog is dismissed.
     */
    fun retryPendingRequest() {
        if (isActivityReady) {
            pendingRequest = loginRequestCode
        } else {
            dismissDialog()
        }
    }

    private fun resetActivityController() {
        // reset the status flag
        AppSession.getInstance().isQuickBalanceEnabled = false

        // Casts the host activity to IFSActivityController; a host of another type makes this cast
        // throw.
        QuickLinkUtils.showExpiredLinkDialog(requireActivity() as IFSActivityController)
    }

    //method to start Wear sync
    private fun startWearSync() {
        // Sync only when Quick Balance is configured, a request id is set, and either
        // Quick Balance is on for the current user, or Wear is enabled and permitted
        // while no enabled id is stored or it belongs to the current user
        val shouldSkipWearSync =
            !(QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled && AppSession.getInstance().getPendingRequestId() != 0 &&
                    (QuickBalanceHelper.getInstance().isEnabledForCurrentUser && QuickBalanceHelper.getInstance().isQuickBalanceOn
                            || QuickBalanceHelper.getInstance().isWearEnabled && SharedPrefs
                        .getBoolean("isWearPermissionEnabled") && (!QuickBalanceHelper.getInstance()
                        .hasEnabledId() || QuickBalanceHelper.getInstance().isEnabledForCurrentUser)))

        // For example, with Quick Balance configured, a pending request id of 5, and Quick Balance
        // on for the current user, the sync runs; with a request id of 0 it is skipped, whatever
        // the other flags say.
        if (shouldSkipWearSync) {
            return
        }
        // The fragment is already the helper's listener when the token fetch begins, and the
        // enabled id is saved before that fetch.
        QuickBalanceHelper.getInstance().setStatusListener(this)

        QuickBalanceHelper.getInstance().saveEnabledId()
        QuickBalanceHelper.getInstance().fetchOAuthToken()
        QuickBalanceHelper.getInstance().updateRegDDState()
    }

    private fun showPendingDialogs() {
        // Pending links are handled before the permission prompt is requested.
        checkPendingAlerts()

        // Ask for the notification permission only once
        if (!SharedPrefs.getBoolean(pushDialogShownKey)) {
            // The flag is written right after the request, whatever the user answers, so while the
            // preference stays set the prompt is not requested again; 7 is the request code.
            PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.POST_NOTIFICATIONS, 7)
            SharedPrefs.putBoolean(pushDialogShownKey, true)
        }
    }

    /**
     * The biometric result, true or false, is passed on as the switch state for the settings
     * screen.
     */
    override fun onAuthResult(success: Boolean) {
        applyFingerprintPrompt(success)
    }

    private fun applyFingerprintPrompt(switchOn: Boolean) {
        // Recreate menu to account for biometrics toggle
        requireActivity().invalidateOptionsMenu()
        startFingerprintSettings(switchOn)
    }

    private fun startFingerprintSettings(switchOn: Boolean) {
        val context = requireContext()

        // Opens the settings screen from the fragment's context with the switch state and the
        // index of the last active tab; an empty tab list gives -1.
        Intent(context, FingerPrintSettingsActivity::class.java).apply {
            // Pass switch intent
            putExtra("fingerprint_prompt_enable", switchOn)
            // Pass the last tab bar index as the bottom navigation selection
            putExtra(
                "BOTTOM_NAV_SELECTION_ID",
                NavigationManager.getActiveTabBarItems().size - 1
            )

            context.startActivity(this)
        }
    }
}
