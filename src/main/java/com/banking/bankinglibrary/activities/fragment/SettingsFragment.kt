/*
 * Builds the settings screen and drives linking, switching and unlinking between a business
 * profile and the personal profile linked to it. setupAllRows rebuilds every row from AppSession,
 * configuration and feature flags each time the view is created or resumed, and the row setters
 * record visibility flags that hideEmptyCards reads last. A switch is a chain of callbacks:
 * initiation returns a nonce, a scheduled logout comes back through dispatchMessage, the session
 * is reset and the target profile is authenticated, and LoginService then signs that profile in
 * before accounts are launched. Confirmation dialogs report back through numbered events handled
 * in onConfirmationEvent and onRejectionEvent, which the fragment registers for in onResume and
 * unregisters from in onPause.
 */
package com.banking.bankinglibrary.activities.fragment

import tracking.AnalyticsTracker
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import config.AppConfig
import biocatch.BioCatchManager
import callbacks.ActivityCallbacks
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity
import com.banking.bankinglibrary.activities.MySettingsActivity
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity
import com.banking.bankinglibrary.activities.PushNotificationActivity
import com.banking.bankinglibrary.activities.QuickAccessActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.appprofiles.ProfileManager
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.DialogNeutralEvent
import com.banking.bankinglibrary.events.DialogRejectionEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.AccountsLauncher
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.ApiHeaders
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.CustomTabHelper
import com.banking.bankinglibrary.utils.DateFormatter
import com.banking.bankinglibrary.utils.FeatureFlags2
import com.banking.bankinglibrary.utils.LoginIdFormatter
import com.banking.bankinglibrary.utils.PermissionUtils
import com.banking.bankinglibrary.utils.PreferenceStore
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.BioCatchCommand
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import com.google.android.material.materialswitch.MaterialSwitch
import config.ConfigManager
import config.ConfigProvider
import app.credentials.CredentialKeys
import app.credentials.FingerPrintLoginManager
import databinding.SettingsFragmentBinding
import am.h_2 as Subscribe
import routing.HomePageRouter
import logging.Logger
import navigation.NavigationItemLookup
import app.profile.commands.ProfileUnlinkCommand
import app.profile.commands.SwitchAuthenticationsCommand
import app.profile.commands.SwitchInitiationCommand
import app.session2.AppSession
import startup.AppInitializer
import vault.CryptoUtils
import vault.VaultProvider
import java.util.HashMap
import javax.inject.Inject

/**
 * ProfileManager reports the unlink, switch-initiation and switch-authentication results to the
 * three listener interfaces implemented here. The onSwitchProfileLogin and onLoginSuccess
 * overrides finish a switch once LoginService has run.
 */
class SettingsFragment : HiltSettingsInjectableFragment(), ProfileUnlinkCommand.ProfileUnlinkListener,
    SwitchInitiationCommand.SwitchInitiationListener, SwitchAuthenticationsCommand.SwitchAuthenticationsListener,
    ActivityCallbacks {

    /**
     * Assigned only in showRememberDeviceRow. The handlers for dialog events 4 and 5 and the row's
     * click listener cast or dereference it, so they depend on that row having been shown at least
     * once.
     */
    private var rememberDeviceSwitch: MaterialSwitch? = null

    /**
     * Filled only when the My Settings row is available and passed as an extra by openMySettings;
     * it stays null otherwise.
     */
    private var mySettingsLabel: String? = null

    /**
     * Filled together with the label from the configured settings URL and sent as the request URL
     * extra by openMySettings.
     */
    private var mySettingsUrl: String? = null

    /**
     * Kept from onNonceReceived until handleSwitchFlowLogout passes it to
     * authenticateTargetProfile, after the scheduled logout has run.
     */
    private var switchInitiationResponse: UserProfileSwitchInitiationResponseModel? = null

    /**
     * Value of the first additional-info entry of the initiation response.
     * authenticateTargetProfile requires it to be non-null, and onSwitchAuthSuccess forwards it to
     * LoginService.
     */
    private var currentUserName: String? = null

    /**
     * This flag and the five below are written by their row setters during setupAllRows and read
     * by hideEmptyCards, which collapses a card when all of its rows are hidden.
     */
    private var mySettingsVisible: Boolean = false

    private var accountPreferencesVisible: Boolean = false

    private var biometricVisible: Boolean = false

    private var rememberDeviceVisible: Boolean = false

    private var notificationsVisible: Boolean = false

    private var quickBalanceVisible: Boolean = false

    /**
     * Assigned in onCreateView. Every row setter reads it, so setupAllRows must not run before the
     * view has been created.
     */
    private lateinit var binding: SettingsFragmentBinding

    /**
     * Injected navigation used for login, the switching disclosure, account preferences and the
     * accounts launch.
     */
    @Inject
    lateinit var router: HomePageRouter

    /**
     * Builds the rows once the host activity exists. onResume builds them again, so changes made
     * on other screens show up when the user returns.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAllRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        SettingsFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }
        return binding.root
    }

    @Subscribe
    fun onConfirmationEvent(dialogConfirmationEvent: DialogConfirmationEvent) {
        // Positive buttons by event id: 2 is the speedbump's read-disclosure button, 4 confirms
        // turning remember-device off, 6 confirms unlinking, 7 is the OK of the unlink-success
        // dialog, and 8 is the OK of an error raised after the switch had already logged out.
        when (dialogConfirmationEvent.eventId) {
            2 -> {
                // The read-disclosure button is added only when the disclosure is enabled, and the
                // same check guards the navigation here.
                if (isSwitchingDisclosureEnabled()) {
                    router.showSwitchingDisclosure(requireActivity())
                }
            }
            4 -> {
                // The user confirmed turning remember-device off, so keys are no longer cleared
                // and the switch stays unchecked.
                AppSession.getInstance().setClearKeys(false)
                (rememberDeviceSwitch as SwitchCompat).isChecked = false
            }
            6 -> unlinkProfile()
            7 -> {
                // Navigation caches are dropped before accounts are relaunched, so the accounts
                // screen starts from fresh caches after the unlink.
                NavigationManager.clearCaches()
                AccountsLauncher.launchWithOptions(router, activity, Intent(activity, AccountDetailActivity::class.java), true, false, false, true)
                Logger.instance.log("Unlink successful")
            }
            // The OK of an error shown after the switch's logout ends the half-finished switch
            // with a full logout.
            8 -> handleUnsuccessfulSwitchWithLogout()
        }
    }

    @Subscribe
    fun onNeutralEvent(event: DialogNeutralEvent) {
        // The speedbump's cancel button sends neutral event 3, and nothing further is done with it
        // here.
        val i = event.eventId
    }

    override fun onPause() {
        // Pairs with the register in onResume.
        Utils.getCachedInstance().unregister(this)
        super.onPause()
    }

    @Subscribe
    fun onRejectionEvent(event: DialogRejectionEvent) {
        val i = event.eventId
        // Negative buttons: 1 is the speedbump's continue button, which starts the switch, and 5
        // declines turning remember-device off, so the switch is checked again. Rejection event 3
        // from the unlink dialog's cancel has no case.
        when (i) {
            1 -> startProfileSwitching()
            5 -> (rememberDeviceSwitch as SwitchCompat).isChecked = true
        }
    }

    /**
     * Registers for dialog events and again as the logout listener on every resume, then rebuilds
     * the rows. A previous registration made by onSwitchAuthSuccess or handleLogoutMessage is
     * therefore renewed here.
     */
    override fun onResume() {
        Logger.instance.log("onResume called!")
        Utils.getCachedInstance().register(this)
        super.onResume()
        // Listener id for logout notifications
        AppSession.getInstance().putNetworkListenerById(
            21112L,
            this
        )
        setupAllRows()
    }

    /**
     * Resets AppSession but keeps the identities of both profiles. The signed-in pair (session key
     * and refresh token), the linked pair (challenge and token secret) and the first-time-login
     * flag are read before the reset and written back afterwards. All four identity values must be
     * non-null, or the !! throws after the session has already been reset.
     */
    private fun clearSessionData() {
        removeBiometricStrings()
        NSCoordinator.shutdown()
        MAISCoordinator.shutdown()
        CustomTabHelper.resetBindFailure()
        Utils.invalidateCachedContainers()
        val str = AppSession.getInstance().getSessionKey()
        val refreshToken = AppSession.getInstance().getRefreshToken()
        val challenge = AppSession.getInstance().getChallenge()
        val tokenSecret = AppSession.getInstance().getTokenSecret()
        val firstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        // reset clears everything, which is why the values are captured above and restored below.
        AppSession.getInstance().reset()
        saveOriginalProfileDetails(str!!, refreshToken!!)
        saveLinkedProfileDetails(challenge!!, tokenSecret!!)
        AppSession.getInstance().setFirstTimeLogin(firstTimeLogin)
    }

    /**
     * Shows the link-personal-profile row only to a logged-in business user who has linking
     * enabled, has no linked profile and has the first-time-login flag false. The linked row, the
     * unlink row and their dividers are always hidden here, so this also serves as the view after
     * a successful unlink.
     */
    private fun setupPersonalProfileRow() {
        val isTinEnabled = AppSession.getInstance().isTinEnabled()
        val isFirstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        val z2 = (userProfileLinkingEnabled() && !isProfileLinked() && BaseBankingFragment.isUserLoggedIn() && isTinEnabled
                && !isFirstTimeLogin)
        binding.linkPersonalProfileRow.visibility = if (z2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.linkPersonalProfileRow.setOnClickListener {
            // Setting remember-me before the login marks the coming logout as part of linking.
            // handleLogoutMessage then takes its first branch, re-registers and clears the flag,
            // instead of continuing a switch or running a regular logout.
            AppSession.getInstance().setRememberMe(true)
            AppSession.getInstance().setBiometricEnabled(true)
            router.showLogin(requireActivity())
        }
        binding.switchProfilesLabel.text = localizeLabel(getString(R.string.switch_profiles))
        if (Utils.isAutoEnrollEnabled()) {
            binding.switchProfilesLabel.typeface = BrandingStyles.getTypefaceForWeight()
            binding.switchProfilesLabel.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        binding.linkPersonalProfileLabel.text = localizeLabel(getString(R.string.link_personal_profile))
        if (Utils.isAutoEnrollEnabled()) {
            binding.linkPersonalProfileLabel.typeface = BrandingStyles.getTypefaceForWeight()
            binding.linkPersonalProfileLabel.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        binding.linkedProfileDivider.visibility = View.GONE
        binding.unlinkProfileDivider.visibility = View.GONE
        binding.linkedProfileRow.visibility = View.GONE
        binding.unlinkProfileRow.visibility = View.GONE
    }

    /**
     * Picks the identity that is signed in now. With the first-time-login flag false it is the
     * session key, which setupLinkedProfileRow sets to the username. After a switch flips the flag
     * it is the challenge, which held the linked login id. Whichever value is chosen must be
     * non-null.
     */
    private fun getActiveLoginId(): String {
        val firstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        val sessionKey = AppSession.getInstance().getSessionKey()
        val challenge = AppSession.getInstance().getChallenge()
        return if (firstTimeLogin!!) challenge!! else sessionKey!!
    }

    private fun getFiSpecificConfiguration(): FISpecificConfiguration {
        // The cast requires ConfigManager to return this configuration type; any other object
        // throws ClassCastException.
        return ConfigManager.getConfiguration(FISpecificConfiguration::class.java) as FISpecificConfiguration
    }

    /**
     * For a linked profile, records both identities in AppSession and shows the linked-profile row
     * with the linked display name and icon. With the first-time-login flag false, the challenge
     * and token secret take the linked login id and customer type, and the session key and refresh
     * token take the signed-in username and type. Once a switch has set the flag, these pairs are
     * left as clearSessionData restored them.
     */
    private fun setupLinkedProfileRow() {
        val z =
            if (userProfileLinkingEnabled() && isProfileLinked() && BaseBankingFragment.isUserLoggedIn()) {
            true
        } else {
            false
        }
        if (!z) {
            binding.linkedProfileRow.visibility = View.GONE
            binding.unlinkProfileRow.visibility = View.GONE
            return
        }
        if (!AppSession.getInstance().getFirstTimeLogin()) {
            val loginId =
                if (getLinkedUserProfile() != null) getLinkedUserProfile()!!.getLoginId() else ""
            val customerType =
                if (getLinkedUserProfile() != null) getLinkedUserProfile()!!.getCustomerType() else ""
            AppSession.getInstance().setChallenge(loginId)
            AppSession.getInstance().setTokenSecret(customerType)
            // Session key and refresh token hold the signed-in profile's login id and type.
            AppSession.getInstance().setSessionKey(AppSession.getInstance().getUsername())
            // For a business user this stores BUSINESS. After switching to the personal profile
            // the flag flips, so getSwitchUserType reads this value and getTargetDeviceId resolves
            // the business key for switching back.
            AppSession.getInstance().setRefreshToken(if (AppSession.getInstance().isTinEnabled()) "BUSINESS" else "PERSONAL")
        }
        var displayName = ""
        if (getLinkedUserProfile() != null) {
            displayName = getLinkedUserProfile()!!.getDisplayName()
        }
        binding.switchProfilesLabel.text = localizeLabel(getString(R.string.switch_profiles))
        if (Utils.isAutoEnrollEnabled()) {
            binding.switchProfilesLabel.typeface = BrandingStyles.getTypefaceForWeight()
            binding.switchProfilesLabel.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        binding.linkPersonalProfileLabel.text = localizeLabel(getString(R.string.link_personal_profile))
        if (Utils.isAutoEnrollEnabled()) {
            binding.linkPersonalProfileLabel.typeface = BrandingStyles.getTypefaceForWeight()
            binding.linkPersonalProfileLabel.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        binding.linkPersonalProfileRow.visibility = View.GONE
        binding.linkedProfileRow.visibility = View.VISIBLE
        binding.linkedProfileDivider.visibility = View.VISIBLE
        binding.linkedProfileName.text = displayName
        if (Utils.isAutoEnrollEnabled()) {
            binding.linkedProfileName.typeface = BrandingStyles.getTypefaceForWeight()
            binding.linkedProfileName.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        binding.linkedProfileIcon.setImageResource(getProfileIconRes())
        // The icon is tinted gray, the same as the account profile icon.
        binding.linkedProfileIcon.setColorFilter(Color.GRAY)
        setupUnlinkProfileRow()
        // Set on every pass, so a tap always goes through the linked-key check in
        // onLinkedProfileClicked.
        binding.linkedProfileRow.setOnClickListener { onLinkedProfileClicked() }
    }

    /**
     * Icon for the linked profile, which has the other type: a business session shows the retail
     * icon, the reverse of the choice in setupAccountProfileRow.
     */
    private fun getProfileIconRes(): Int {
        return if (AppSession.getInstance().isTinEnabled()) {
            R.drawable.ic_retail
        } else {
            R.drawable.ic_business
        }
    }

    private fun getLinkedUserProfile(): UserProfileConfiguration.LinkedUserProfile? {
        // Returns the first linked profile, or null when the configuration has no container or
        // list of linked profiles. An empty list makes get(0) throw IndexOutOfBoundsException.
        return getUserProfileConfiguration().getLinkedUserProfiles()?.getLinkedUserProfileList()?.get(0)
    }

    private fun setupLogoutRow() {
        // Shown only while logged in. A tap hands the logout to the host activity's logout method.
        val cardView: CardView = binding.settingsLogoutRow
        val textView: TextView = binding.logoutRow
        if (Utils.isAutoEnrollEnabled()) {
            textView.typeface = BrandingStyles.getTypefaceForWeight()
            textView.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        cardView.radius = BrandingStyles.getCornerRadius()
        // Without rounded corners the card is flattened to the zero-elevation dimension. Every
        // card on this screen follows the same pattern.
        if (!BrandingStyles.isRoundedCornersEnabled()) {
            cardView.cardElevation = getApplicationContext().resources.getDimension(R.dimen.zero_elevation)
        }
        if (BaseBankingFragment.isUserLoggedIn()) {
            cardView.visibility = View.VISIBLE
        } else {
            cardView.visibility = View.GONE
        }
        cardView.setOnClickListener { getIFSActivity().logout() }
    }

    private fun getLinkedUserProfileList2(): List<UserProfileConfiguration.LinkedUserProfile> {
        // Has no null handling. It is reached only through unlinkProfile, which comes from the
        // unlink row, and that row is shown only when a profile is linked.
        return getUserProfileConfiguration().getLinkedUserProfiles().getLinkedUserProfileList()
    }

    /**
     * Back navigation runs for both outcomes. A null model is treated as a failed unlink and shows
     * the unlink-failed dialog, but unlike handleFailedUnlink it leaves app state as it is.
     */
    override fun onUnlinkSuccess(userProfileResponseModel: UserProfileResponseModel?) {
        Logger.instance.log("Profile Unlinked Successful.")
        handleBackNavigation()
        if (userProfileResponseModel == null) {
            Logger.instance.log("Profile Unlinking Response is null")
            showErrorDialog(Utils.getStringResource(R.string.unlink_personal_profile_failed), false)
            return
        }
        unlinkProfileSuccess()
    }

    /**
     * Shows the row when Utils reports the configured settings URL as available, and keeps the
     * label and URL for openMySettings. When it is hidden, the flag stays false for
     * hideEmptyCards.
     */
    private fun setupMySettingsRow() {
        val settingsUrl = Utils.getMySettingsConfig()
        val cardView: CardView = binding.settingsBlock1
        val textView: TextView = binding.mySettingsRow
        cardView.radius = BrandingStyles.getCornerRadius()
        if (!BrandingStyles.isRoundedCornersEnabled()) {
            cardView.cardElevation = getApplicationContext().resources.getDimension(R.dimen.zero_elevation)
        }
        if (Utils.isMySettingsAvailable(settingsUrl)) {
            mySettingsLabel = localizeLabel(Utils.getMySettingsTitle())
            textView.text = mySettingsLabel
            if (Utils.isAutoEnrollEnabled()) {
                textView.typeface = BrandingStyles.getTypefaceForWeight()
                textView.setTextColor(BrandingStyles.getBrandButtonColor())
            }
            textView.contentDescription = mySettingsLabel
            textView.setOnClickListener(this)
            mySettingsUrl = settingsUrl.getMySettingsURL().toString()
            mySettingsVisible = true
        } else {
            textView.visibility = View.GONE
            mySettingsVisible = false
        }
        // This listener replaces the one set above, so a tap always goes to openMySettings. The
        // same replacement happens in the notification, quick balance and account preference rows.
        textView.setOnClickListener { openMySettings() }
    }

    /**
     * Reads the stored credential key of the profile to switch to. Before a switch (flag false) it
     * uses the linked-profile key name. After a switch (flag true) it resolves the key for the
     * original profile's type; for example BUSINESS leads to resolveProfileKey(true, false). An
     * absent vault entry returns an empty string, which onLinkedProfileClicked and
     * startProfileSwitching treat as not linked on this device.
     */
    private fun getTargetDeviceId(): String {
        val isBusiness = getSwitchUserType().equals("BUSINESS", ignoreCase = true)
        val firstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        val fingerPrintkey = if (firstTimeLogin!!) {
            CredentialKeys.resolveProfileKey(isBusiness, false)
        } else {
            CredentialKeys.getLinkedProfileKeyName()
        }
        Logger.instance.log("TargetDeviceId / FingerPrint Key : %s", fingerPrintkey)
        val vault = VaultProvider.open(CryptoUtils.getVaultKey())
        return vault.read(fingerPrintkey) ?: ""
    }

    /**
     * First step of a switch. The response and the current user name are kept, and ProfileManager
     * schedules the logout whose notification reaches dispatchMessage and continues in
     * handleSwitchFlowLogout. A null response stops before any logout has happened, so the error
     * dialog is not the logout variant.
     */
    override fun onNonceReceived(response: UserProfileSwitchInitiationResponseModel?) {
        if (response == null) {
            Logger.instance.warn("User Profile Switch Initiation process is successful but the response is null")
            clearAppState()
            showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), false)
            return
        }
        Logger.instance.log("User Profile Switch Initiation process is successful")
        // Touch id is enabled for the duration of the switch, and handleSwitchFlowLogout turns it
        // off again once the logout arrives.
        AppSession.getInstance().setTouchIdEnabled(true)
        switchInitiationResponse = response
        // Takes the value of the first additional-info entry; an empty entry list throws at
        // get(0).
        currentUserName = response.getAdditionalInfo().getEntry().get(0).getValue().toString()
        Logger.instance.log("Vault Details before Logging out")
        CryptoUtils.logVaultDetails()
        ProfileManager.instance.scheduleLogoutWorker()
    }

    /**
     * Type of the profile being switched to: the linked type (token secret) while the flag is
     * false, and the original type (refresh token) once a switch has flipped it. Callers compare
     * the result with BUSINESS, ignoring case. Both values must be non-null.
     */
    private fun getSwitchUserType(): String {
        val firstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        val refreshToken = AppSession.getInstance().getRefreshToken()
        val tokenSecret = AppSession.getInstance().getTokenSecret()
        return if (firstTimeLogin!!) {
            refreshToken!!
        } else {
            tokenSecret!!
        }
    }

    private fun setupNotificationsRow() {
        val textView: TextView = binding.pushNotificationsRow
        val cardView: CardView = binding.settingsBlock2
        cardView.radius = BrandingStyles.getCornerRadius()
        if (!BrandingStyles.isRoundedCornersEnabled()) {
            cardView.cardElevation = getApplicationContext().resources.getDimension(R.dimen.zero_elevation)
        }
        // Shown only when logged in, push is enabled and the comm hub is off. If TPV retail alerts
        // are on, marketing notifications must be on as well. For example, TPV on with marketing
        // off hides the row, while TPV off shows it whatever the marketing setting.
        if (BaseBankingFragment.isUserLoggedIn() && Utils.isPushEnabled()
            && !Utils.isCommHubEnabled()
            && ((Utils.isTpvRetailAlertEnabled() && Utils.isMarketingNotificationsEnabled())
                    || !Utils.isTpvRetailAlertEnabled())
        ) {
            binding.pushNotificationsRow.text = localizeLabel(getString(R.string.settings_notification_text))
            if (Utils.isAutoEnrollEnabled()) {
                textView.typeface = BrandingStyles.getTypefaceForWeight()
                textView.setTextColor(BrandingStyles.getBrandButtonColor())
            }
            textView.visibility = View.VISIBLE
            textView.isClickable = true
            textView.setOnClickListener(this)
            notificationsVisible = true
        } else {
            textView.visibility = View.GONE
            textView.isClickable = false
            notificationsVisible = false
        }
        textView.setOnClickListener { openPushNotifications() }
    }

    /**
     * Only under auto-enroll does Utils change the first letter; otherwise the resource string
     * comes back unchanged.
     */
    private fun localizeLabel(str: String): String {
        var str2 = str
        if (Utils.isAutoEnrollEnabled()) {
            str2 = Utils.capitalizeFirst(str)
        }
        return str2
    }

    private fun getUserProfileConfiguration(): UserProfileConfiguration {
        // The cast requires ConfigProvider to return this type. Every linking and switching check
        // reads through here.
        return ConfigProvider.getConfiguration(UserProfileConfiguration::class.java) as UserProfileConfiguration
    }

    private fun setupQuickBalanceRow() {
        val isTinEnabled: Boolean = AppSession.getInstance().isTinEnabled()
        val textView: TextView = binding.quickBalanceRow
        // Offered only to non-business users, and only when QuickBalanceHelper reports the feature
        // as enabled. The divider is shown and hidden together with the row.
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2() && !isTinEnabled) {
            binding.quickBalanceRow.text = localizeLabel(getString(R.string.qb_text))
            if (Utils.isAutoEnrollEnabled()) {
                textView.typeface = BrandingStyles.getTypefaceForWeight()
                textView.setTextColor(BrandingStyles.getBrandButtonColor())
            }
            textView.visibility = View.VISIBLE
            binding.quickBalanceDivider.visibility = View.VISIBLE
            textView.setOnClickListener(this)
            quickBalanceVisible = true
        } else {
            textView.visibility = View.GONE
            binding.quickBalanceDivider.visibility = View.GONE
            quickBalanceVisible = false
        }
        textView.setOnClickListener { openQuickAccess() }
    }

    /**
     * Under auto-enroll, opens the modern preferences URL in SSOBrowserActivity with a title, SSO
     * headers and a hidden toolbar, and an empty URL opens nothing. Otherwise the current session
     * key is tagged, the router shows the preferences screen, and the launch is tracked.
     */
    private fun openAccountPreferences() {
        if (Utils.isAutoEnrollEnabled()) {
            val href =
                Utils.getModernAccountPreferences().getModernAccountPreferencesURL().toString()
            if (!TextUtils.isEmpty(href)) {
                val ssoIntent = Intent(activity, SSOBrowserActivity::class.java).apply {
                    flags = 268435456
                    putExtra("KEY_SSO_WEBVIEW_TITLE", getString(R.string.account_preferences_label))
                    putExtra("KEY_SSO_REQUEST_URL", href)
                    putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", false)
                    putExtra("KEY_SSO_HIDE_TOOLBAR", true)
                    // The cast requires ApiHeaders to return a HashMap, because this putExtra
                    // overload takes a Serializable and HashMap is one.
                    putExtra("KEY_SSO_REQUEST_HEADER", ApiHeaders.getSsoHeaders() as HashMap<String?, String?>)
                }
                startActivity(ssoIntent)
            }
        } else {
            Utils.setCurrentSessionKey("Account_preferences")
            router.showAccountPreferences(requireActivity())
            AnalyticsTracker.track(IfsAppState.TRACK_ACCOUNT_PREFERENCES_LAUNCH)
        }
    }

    /**
     * Second step of a switch, run after the session has been reset. It authenticates the target
     * profile with its stored key and the user name kept from the nonce. A null response shows the
     * logout-variant error, because the original session is already gone; currentUserName must be
     * set or the !! throws.
     */
    private fun authenticateTargetProfile(initiationResponse: UserProfileSwitchInitiationResponseModel?) {
        if (initiationResponse == null) {
            Logger.instance.warn("Authenticating with Target User Profile but the switch initiation process response is null")
            clearAppState()
            showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), true)
            return
        }
        ProfileManager.instance.startProfileSwitchAuthentications(
            getTargetDeviceId(),
            currentUserName!!,
            initiationResponse,
            this
        )
    }

    /**
     * Hides the row when logged out, for username login without a remembered device, and for
     * fingerprint login without FINGERPRINT_OOB. Any other preferred login, including none stored,
     * shows it. For example, fingerprint_login with FINGERPRINT_OOB true shows the switch.
     */
    private fun updateRememberDeviceRow() {
        if (!BaseBankingFragment.isUserLoggedIn()) {
            hideRememberDeviceRow()
            return
        }
        // The preference store is opened with the vault's preferences key, because FINGERPRINT_OOB
        // is read from it and not from SharedPrefs.
        val preferences = PreferenceStore(CryptoUtils.getPreferencesKey())
        val preferredLoginKeyWithDefaults = CredentialKeys.resolvePreferredLoginKeyWithDefaults()
        val string = SharedPrefs.getString(preferredLoginKeyWithDefaults)
        if (isUsernameLoginWithoutRemember(string)) {
            Logger.instance.log("Hiding RememberDevice row for Username Login")
            hideRememberDeviceRow()
        } else if (isFingerprintLoginWithoutOob(string, preferences)) {
            Logger.instance.log("Hiding RememberDevice row for Fingerprint Login")
            hideRememberDeviceRow()
        } else {
            Logger.instance.log("Showing RememberDevice row")
            showRememberDeviceRow()
        }
    }

    private fun openFingerprintSettings() {
        // The feature is marked as known only when logged in, but the settings screen opens either
        // way.
        if (BaseBankingFragment.isUserLoggedIn()) {
            Utils.markFeatureKnown("fingerprint_feature")
        }
        Utils.setCurrentSessionKey("Fingerprint_Unlock")
        startActivity(Intent(getApplicationContext(), FingerPrintSettingsActivity::class.java))
    }

    /**
     * A pending disclosure acceptance is handled first. hideEmptyCards must follow every row
     * setter, because it reads the visibility flags they write in this pass.
     */
    private fun setupAllRows() {
        handleSwitchingDisclosure()
        setupLinearLayoutMargins()
        setupAccountProfileRow()
        setupLastLoginRow()
        setupSwitchProfileCard()
        setupMySettingsRow()
        setupAccountPreferencesRow()
        setupBiometricRow()
        updateRememberDeviceRow()
        setupNotificationsRow()
        setupQuickBalanceRow()
        hideEmptyCards()
        setupLogoutRow()
        setupAppVersionRow()
    }

    private fun handleFailedUnlink() {
        Logger.instance.log("Handling failed unlinking profile")
        // App state is cleared before the failure dialog, unlike the null-response case in
        // onUnlinkSuccess.
        clearAppState()
        showErrorDialog(Utils.getStringResource(R.string.unlink_personal_profile_failed), false)
    }

    /**
     * The card appears for a logged-in user with linking enabled who either has a linked profile
     * or is a business user. For example, an unlinked retail user sees no card, while an unlinked
     * business user sees the card and then goes through setupPersonalProfileRow's own checks.
     */
    private fun setupSwitchProfileCard() {
        val cardView: CardView = binding.settingsSwitchProfileCard
        val shouldShowSwitchProfile = shouldShowSwitchProfileCard()
        cardView.radius = BrandingStyles.getCornerRadius()
        if (!BrandingStyles.isRoundedCornersEnabled()) {
            cardView.cardElevation = getApplicationContext().resources.getDimension(R.dimen.zero_elevation)
        }
        if (!shouldShowSwitchProfile) {
            cardView.visibility = View.GONE
            return
        }
        cardView.visibility = View.VISIBLE
        if (isProfileLinked()) {
            setupLinkedProfileRow()
        } else {
            setupPersonalProfileRow()
        }
    }

    /**
     * When no target key is stored, linking runs instead of a switch. Otherwise the speedbump
     * dialog, if enabled, asks the user first, and its continue button leads to
     * startProfileSwitching.
     */
    private fun onLinkedProfileClicked() {
        Logger.instance.log("Linked Profile Clicked")
        CryptoUtils.logVaultDetails()
        if (TextUtils.isEmpty(getTargetDeviceId())) {
            startProfileLinking()
        } else if (isSwitchingSpeedbumpEnabled()) {
            Logger.instance.log("Switching Speed bump enabled so showing profile switch dialog")
            showSwitchingSpeedbump()
        } else {
            Logger.instance.log("Switching Speed bump not enabled so starting the Profile switching process")
            startProfileSwitching()
        }
    }

    /**
     * Unlinking is offered only on the business side with the first-time-login flag false. The
     * click listener is attached even when the row is hidden.
     */
    private fun setupUnlinkProfileRow() {
        val isTinEnabled: Boolean = AppSession.getInstance().isTinEnabled()
        val isFirstTimeLogin = AppSession.getInstance().getFirstTimeLogin()
        val z =
            userProfileLinkingEnabled() && isProfileLinked() && isTinEnabled && !isFirstTimeLogin
        val textView2: TextView = binding.unlinkProfileRow
        if (z) {
            textView2.visibility = View.VISIBLE
            if (Utils.isAutoEnrollEnabled()) {
                textView2.typeface = BrandingStyles.getTypefaceForWeight()
                textView2.setTextColor(BrandingStyles.getBrandButtonColor())
            }
            binding.unlinkProfileDivider.visibility = View.VISIBLE
        } else {
            textView2.visibility = View.GONE
            binding.unlinkProfileDivider.visibility = View.GONE
        }
        textView2.setOnClickListener { showUnlinkConfirmation() }
        Logger.instance.log("Unlinking profile")
    }

    /**
     * Key code 4 always runs onBackPressed. When logged out it also navigates back and consumes
     * the event; for a logged-in user the event still goes to the base class.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent): Boolean {
        if (i == 4) {
            onBackPressed()
            if (!BaseBankingFragment.isUserLoggedIn()) {
                onBackNavigation()
                return true
            }
        }
        return super.onKeyDown(i, keyEvent)
    }

    /**
     * Decides what a logout notification means. If remember-me was set by the link row, the logout
     * belongs to linking, so the listener is registered again and the flag cleared. If both login
     * checks still report a session, it is the switch's scheduled logout and the switch continues.
     * Anything else is an ordinary logout. remember-me must be non-null.
     */
    private fun handleLogoutMessage(message: Message) {
        val isLoggedIn = !AppSession.getInstance().isLoginStateUnset()
        val rememberMe = AppSession.getInstance().getRememberMe()
        when {
            rememberMe!! -> {
                Logger.instance.log("Resetting the Logout listener")
                AppSession.getInstance().putNetworkListenerById(21112L,
                    this
                )
                Logger.instance.log("Logging out the target user - Linking profile")
                AppSession.getInstance().setRememberMe(false)
            }
            isLoggedIn && BaseBankingFragment.isUserLoggedIn() -> {
                handleSwitchFlowLogout()
            }
            else -> {
                handleRegularLogout(message)
            }
        }
    }

    /**
     * Uses the label and URL kept by setupMySettingsRow, which are null if that row was not
     * available.
     */
    private fun openMySettings() {
        Utils.markFeatureKnown("my_settings_feature")
        Utils.setCurrentSessionKey("My_Settings")
        val mySettingsIntent = Intent(getApplicationContext(), MySettingsActivity::class.java)
        mySettingsIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", mySettingsLabel)
        mySettingsIntent.putExtra("KEY_SSO_REQUEST_URL", mySettingsUrl)
        startActivity(mySettingsIntent)
    }

    /**
     * Only under auto-enroll are the side margins reset to zero, and applyTabletMargins may then
     * replace them.
     */
    private fun setupLinearLayoutMargins() {
        val lp = binding.settingsLinearLayout.layoutParams as ViewGroup.MarginLayoutParams
        if (Utils.isAutoEnrollEnabled()) {
            lp.marginStart = 0
            lp.marginEnd = 0
            applyTabletMargins()
        }
    }

    /**
     * Runs when no target key exists. A business user with a linked entry is sent to sign in to
     * the linked profile. A retail user is told to authenticate from the business side. A missing
     * linked entry shows the generic switch error.
     */
    private fun startProfileLinking() {
        Logger.instance.info("Linked User key & Secrete not available so User needs to go through Linking Process.")
        val isProfileLinkingNeeded = getLinkedUserProfile() != null && TextUtils.isEmpty(getTargetDeviceId())
        when {
            AppSession.getInstance().isTinEnabled() && isProfileLinkingNeeded -> {
                Logger.instance.log("For a Business user, LinkedProfile is not empty but the targetDeviceId is empty so authenticate linked profile")
                authenticateUser(getLinkedUserProfile()!!.getLoginId())
            }
            !AppSession.getInstance().isTinEnabled() && isProfileLinkingNeeded -> {
                Logger.instance.log("For a Retail user, LinkedProfile is not empty but the targetDeviceId is empty so authentication of linked profile is needed form business side")
                showRetailAuthenticationNeeded()
            }
            else -> {
                showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), false)
            }
        }
    }

    /**
     * Null inputs count as no match, which leaves the row shown.
     */
    private fun isFingerprintLoginWithoutOob(str: String?, preferenceStore: PreferenceStore?): Boolean {
        if (str == null || preferenceStore == null) {
            return false
        }
        val areEqual = str == "fingerprint_login"
        val fingerprintOob =
            preferenceStore.getBoolean("FINGERPRINT_OOB", false)
        return areEqual && !fingerprintOob
    }

    private fun openPostLoginConditions() {
        Logger.instance.log("Handling post-login conditions after switching.")
        val postLoginIntent =
            Intent(getApplicationContext(), PostLoginConditionsActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK replaces the whole task, so the settings screen is not
                // kept beneath the post-login screen.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        startActivity(postLoginIntent)
    }

    /**
     * With username_login, the row hides only when rememberDevice in SharedPrefs is false. A null
     * login type counts as no match.
     */
    private fun isUsernameLoginWithoutRemember(str: String?): Boolean {
        if (str == null) {
            return false
        }
        val areEqual = str == "username_login"
        val rememberDevice = SharedPrefs.getBoolean("rememberDevice")
        return areEqual && !rememberDevice
    }

    /**
     * Fails after the logout and reset, so remember-me is cleared and the error's OK runs a full
     * logout through event 8.
     */
    override fun onSwitchAuthFailure(errorResponse: ErrorResponse) {
        AppSession.getInstance().setRememberMe(false)
        Logger.instance.warn("User Profile Switch Authentications Failed.")
        clearAppState()
        showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), true)
    }

    /**
     * Starts the initiation call, after handleTimeout, when both a linked profile and a stored
     * target key exist. With no linked entry it shows an error, and with no key it falls back to
     * linking. The result arrives in onNonceReceived or onNonceFailure.
     */
    private fun startProfileSwitching() {
        Logger.instance.log("handle Profile Switching")
        val linkedUserProfile = getLinkedUserProfile()
        if (linkedUserProfile == null) {
            showNotLinkedError()
            return
        }
        val targetDeviceId = getTargetDeviceId()
        val activeLoginId = getActiveLoginId()
        if (!TextUtils.isEmpty(targetDeviceId)) {
            Logger.instance.log("TargetDeviceId/ConsumerKey found so starting profile switching")
            handleTimeout()
            ProfileManager.instance.startProfileSwitchInitiation(targetDeviceId, linkedUserProfile, activeLoginId, this)
            return
        }
        Logger.instance.warn("No targetDeviceId/ConsumerKey found")
        startProfileLinking()
    }

    private fun shouldShowSwitchProfileCard(): Boolean {
        return (userProfileLinkingEnabled() && BaseBankingFragment.isUserLoggedIn()
                && (isProfileLinked() || AppSession.getInstance().isTinEnabled()))
    }

    /**
     * The target key is read before ProfileManager deletes the stored credentials with it. The
     * card is then redrawn as the link row, and the success dialog's OK (event 7) relaunches
     * accounts.
     */
    private fun unlinkProfileSuccess() {
        Logger.instance.log("Deleting user credentials from respective Vault.")
        ProfileManager.instance.unlinkProfileFromDevice(getTargetDeviceId(), getUserProfileConfiguration())
        setupPersonalProfileRow()
        showUnlinkSuccessDialog()
    }

    /**
     * The OK button carries no event, so closing the dialog triggers nothing in this fragment.
     */
    private fun showRetailAuthenticationNeeded() {
        val message = Utils.getStringResource(R.string.authenticate_linked_business_profile_message)
        AlertDialogFragment.Builder(message).setCancelable(false)
            .setPositiveButton(Utils.getStringResource(R.string.core_dialog_ok), null).build()
            .show(requireActivity().supportFragmentManager, SettingsFragment::class.java.getName())
    }

    private fun openPushNotifications() {
        // Status 0 from PermissionUtils opens the notification screen through SettingsActivity's
        // launcher, which requires the host to be a SettingsActivity or the cast throws. Any other
        // status shows a dialog that points to the notification settings.
        if (PermissionUtils.getPermissionStatus(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") == 0) {
            Utils.markFeatureKnown("push_notification_feature")
            Utils.setCurrentSessionKey("Push_Notification")
            val notificationIntent = Intent(getApplicationContext(), PushNotificationActivity::class.java)
            (getActivity() as SettingsActivity).getNotificationLauncher().launch(notificationIntent)
        } else {
            Utils.showNotificationSettingsDialog(activity)
        }
    }

    /**
     * The message comes from the FI configuration. The continue button is wired as the negative
     * button with rejection event 1, which onRejectionEvent turns into startProfileSwitching.
     * Cancel is neutral event 3, and read disclosure (event 2) is added only when the disclosure
     * is enabled.
     */
    private fun showSwitchingSpeedbump() {
        val title = Utils.getStringResource(R.string.linked_personal_profile_confirmation_title)
        val message = getFiSpecificConfiguration().getUserProfile().getSwitching().getSpeedbump().getMessage().getString()
        val readDisclosure = Utils.getStringResource(R.string.linked_personal_profile_confirmation_read_disclosure)
        val buttonPositive = Utils.getStringResource(R.string.linked_personal_profile_confirmation_continue)
        val buttonNeutral = Utils.getStringResource(R.string.linked_personal_profile_confirmation_cancel)
        val builder = AlertDialogFragment.Builder(message).setTitle(title)
            .setNeutralButton(buttonNeutral, DialogNeutralEvent(3))
            .setNegativeButton(buttonPositive, DialogRejectionEvent(1))
        if (isSwitchingDisclosureEnabled()) {
            builder.setPositiveButton(
                readDisclosure, DialogConfirmationEvent(2)
            )
        }
        builder.build()
            .show(requireActivity().supportFragmentManager, SettingsFragment::class.java.getName())
    }

    private fun openQuickAccess() {
        Utils.setCurrentSessionKey("Quick_Balance")
        startActivity(Intent(getApplicationContext(), QuickAccessActivity::class.java))
    }

    /**
     * Continue sends confirmation 6, which runs unlinkProfile. Cancel sends rejection 3, which no
     * case in onRejectionEvent handles.
     */
    private fun showUnlinkConfirmation() {
        val title = Utils.getStringResource(R.string.unlink_personal_profile_confirmation_title)
        val message = Utils.getStringResource(R.string.unlink_personal_profile_confirmation_details)
        val continuelinkProfile = Utils.getStringResource(R.string.unlink_personal_profile_confirmation_continue)
        val cancelUnlinkProfile = Utils.getStringResource(R.string.linked_personal_profile_confirmation_cancel)
        AlertDialogFragment.Builder(message).setTitle(title)
            .setPositiveButton(continuelinkProfile, DialogConfirmationEvent(6))
            .setNegativeButton(cancelUnlinkProfile, DialogRejectionEvent(3)).build()
            .show(requireActivity().supportFragmentManager, SettingsFragment::class.java.getName())
    }

    private fun handleRegularLogout(message: Message) {
        Logger.instance.log("Regular Logout in progress...")
        // The base class handles the logout message first, and then the fragment navigates back.
        super.dispatchMessage(message)
        onBackNavigation()
    }

    /**
     * The switch starts checked when AppSession reports shouldClearKeys. It is tinted with the
     * brand link colour under auto-enroll and with the primary colour otherwise. Both listeners
     * are set here, so a switch that was never shown has none.
     */
    private fun showRememberDeviceRow() {
        val label = binding.rememberDeviceRow
        if (Utils.isAutoEnrollEnabled()) {
            label.typeface = BrandingStyles.getTypefaceForWeight()
            label.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        val switchView = binding.rememberDeviceSwitch
        rememberDeviceSwitch = switchView
        switchView.isChecked = AppSession.getInstance().shouldClearKeys()
        if (Utils.isAutoEnrollEnabled()) {
            Utils.tintSwitchTrack(rememberDeviceSwitch, BrandingStyles.getBrandLinkColor())
        } else {
            Utils.tintSwitchTrack(rememberDeviceSwitch, BrandingColors.getPrimaryColor())
        }
        rememberDeviceSwitch!!.setOnClickListener(rememberDeviceClickListener)
        rememberDeviceSwitch!!.setOnTouchListener(rememberDeviceTouchListener)
        rememberDeviceVisible = true
    }

    /**
     * Order matters: touch id is turned off, clearSessionData resets the session but keeps both
     * identities, the base session is reset, and only then is the target authenticated with the
     * kept nonce response.
     */
    private fun handleSwitchFlowLogout() {
        Logger.instance.log("Switch Flow Logout in progress...")
        AppSession.getInstance().setTouchIdEnabled(false)
        clearSessionData()
        resetSession(false)
        authenticateTargetProfile(switchInitiationResponse)
    }

    /**
     * The flag selects event 8 for errors raised after the switch's logout, so OK completes a full
     * logout; otherwise OK carries a confirmation event built without arguments. The dialog cannot
     * be cancelled, so the user must press OK.
     */
    private fun showErrorDialog(message: String, setupAsProfileUnlinkedDialog: Boolean) {
        val positiveButton = Utils.getStringResource(R.string.core_dialog_ok)
        val dialogEventTag = if (setupAsProfileUnlinkedDialog) {
            DialogConfirmationEvent(8)
        } else {
            DialogConfirmationEvent()
        }
        AlertDialogFragment.Builder(message).setCancelable(false).setPositiveButton(positiveButton, dialogEventTag)
            .build().show(requireActivity().supportFragmentManager, SettingsFragment::class.java.getName())
    }

    override fun onUnlinkFailure(errorResponse: ErrorResponse) {
        Logger.instance.warn(
            "Profile Unlink Error response received! : %s",
            errorResponse.getMessage()
        )
        // Back navigation runs before the failure handling, as in onUnlinkSuccess.
        handleBackNavigation()
        handleFailedUnlink()
    }

    /**
     * The switched profile is signed in, so the session the switch's logout ended is active again
     * (as a login's refreshSession makes it), which the tab bar and these rows read. Business users
     * go straight to onLoginSuccess; others first fetch the FI customer through LoginService.
     */
    override fun onSwitchProfileLogin() {
        Logger.instance.log("Switch Profile Login")
        BaseBankingFragment.setSessionActive(true)
        AppSession.getInstance().setSwitchingProfile(true)
        if (AppSession.getInstance().isTinEnabled()) {
            onLoginSuccess()
        } else {
            SharedPrefs.putBoolean("updateAcc", false)
            val loginServiceIntent = Intent()
            loginServiceIntent.putExtra("KEY_GET_FI_CUSTOMER", true)
            loginServiceIntent.setClass(getApplicationContext(), LoginService::class.java)
            startLoginService(loginServiceIntent)
        }
    }

    /**
     * A message containing Re-authentication on the business side sends the user to log in to the
     * linked profile, with the formatted linked login id as the challenge. On the retail side, and
     * for any other message, the generic switch error is shown. A null message throws at the !!.
     */
    private fun handleProfileLinkError(errorResponse: ErrorResponse) {
        handleBackNavigation()
        if (errorResponse.getMessage()!!.contains("Re-authentication")) {
            Logger.instance.warn("Re-Authentication of personal profile is needed.")
            if (AppSession.getInstance().isTinEnabled()) {
                AppSession.getInstance().setBiometricEnabled(true)
                val linkedUserProfile = getLinkedUserProfile()
                if (linkedUserProfile != null) {
                    AppSession.getInstance().setChallenge(LoginIdFormatter.format(linkedUserProfile.getLoginId()))
                }
                router.showLogin(requireActivity())
                return
            }
            showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), false)
            return
        }
        showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), false)
    }

    private fun showUnlinkSuccessDialog() {
        val message = Utils.getStringResource(R.string.unlink_personal_profile_successful_details)
        val positiveButton = Utils.getStringResource(R.string.core_dialog_ok)
        AlertDialogFragment.Builder(message).setCancelable(false)
            .setPositiveButton(positiveButton, DialogConfirmationEvent(7)).build()
            .show(requireActivity().supportFragmentManager, SettingsFragment::class.java.getName())
    }

    /**
     * The host activity's intent can carry switchingDisclosureAccepted after the disclosure
     * screen. It is reset to false before the switch starts, so the next setupAllRows on resume
     * does not start a second switch.
     */
    private fun handleSwitchingDisclosure() {
        Logger.instance.log("Handling Switching Disclosure Acceptance.")
        if (getIntent() != null && getIntent().getExtras() != null
            && getIntent().getExtras()!!.getBoolean("switchingDisclosureAccepted")) {
            Logger.instance.log("Switching Disclosure Accepted")
            getIntent().putExtra("switchingDisclosureAccepted", false)
            startProfileSwitching()
        }
    }

    /**
     * Uses the id of the first linked profile. The result arrives in onUnlinkSuccess or
     * onUnlinkFailure.
     */
    private fun unlinkProfile() {
        Logger.instance.log("Unlinking profile")
        handleTimeout()
        val linkedUserProfile = UserProfileRequestBody.LinkedUserProfile(getLinkedUserProfileList2()[0].getId())
        ProfileManager.instance.unlinkProfile(linkedUserProfile, this)
    }

    private fun showNotLinkedError() {
        Logger.instance.warn("Profile is not linked so User needs to go through Linking Process.")
        showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), false)
    }

    override fun onNonceFailure(errorResponse: ErrorResponse) {
        Logger.instance.warn("User Profile Switch Initiation process Failed.")
        // Initiation failures share the re-authentication handling with linking errors.
        handleProfileLinkError(errorResponse)
    }

    /**
     * Ends a switch that failed after its logout: the session is released, biometric strings are
     * removed, both logout routines run, and app state is cleared last.
     */
    private fun handleUnsuccessfulSwitchWithLogout() {
        Logger.instance.warn("handle Unsuccessful ProfileSwitch with logout.")
        releaseSession()
        removeBiometricStrings()
        logout()
        performLogout(false)
        clearAppState()
    }

    /**
     * Hides both the label and the switch, and clears the flag that hideEmptyCards reads.
     */
    private fun hideRememberDeviceRow() {
        binding.rememberDeviceRow.visibility = View.GONE
        binding.rememberDeviceSwitch.visibility = View.GONE
        rememberDeviceVisible = false
    }

    override fun dispatchMessage(message: Message) {
        Logger.instance.log("LOGOUT LISTENER Sending Notification is called %s", message)
        // 2005 marks the logout notification
        if (message.arg1 == 2005) {
            // All other messages keep the base class behaviour.
            handleLogoutMessage(message)
        } else {
            super.dispatchMessage(message)
        }
    }

    /**
     * arg2 selects the stored session error whose message is shown, and the base class then
     * handles the same message.
     */
    override fun handleErrorMessage(message: Message) {
        clearAppState()
        showError(
            AppSession.getInstance().getError(message.arg2).getErrorMessage(),
            R.string.error_dialog_title
        )
        super.handleErrorMessage(message)
    }

    /**
     * For example, with My Settings, account preferences and biometrics hidden but remember-device
     * shown, the first card stays; hiding all four removes it. The second card needs both
     * notifications and quick balance hidden.
     */
    private fun hideEmptyCards() {
        if (!mySettingsVisible && !accountPreferencesVisible && !biometricVisible && !rememberDeviceVisible) {
            binding.settingsBlock1.visibility = View.GONE
        }
        if (!notificationsVisible && !quickBalanceVisible) {
            binding.settingsBlock2.visibility = View.GONE
        }
    }

    private fun initBioCatch() {
        Logger.instance.log("initializing BioCatchAPI.")
        // The listener only logs the result.
        BioCatchManager.initialize(requireContext(), BioCatchInitListener())
    }

    /**
     * A business user who has not accepted the disclosure stops at the confirmation dialog, which
     * skips hiding the progress and navigating back. Otherwise post-login conditions take precedence
     * over launching accounts.
     */
    override fun onLoginSuccess() {
        Logger.instance.log("show Accounts of the switched profiles")
        AppInitializer.initialize(getApplicationContext() as Application)
        initBioCatch()
        if (AppSession.getInstance().isTinEnabled() && !Utils.hasAcceptedDisclosure()) {
            showConfirmationDialogForBusiness()
            return
        }
        if (FeatureFlags2.hasPostLoginConditions()) {
            openPostLoginConditions()
        } else {
            launchAccountsAfterSwitching()
        }
        // The switched profile's session stays; only the progress dialog goes.
        hideProgress()
        onBackNavigation()
    }

    /**
     * Consumes only drag movement, so sliding the thumb cannot change the switch outside the click
     * path. Down, up and other events pass through, so a tap still reaches
     * rememberDeviceClickListener.
     */
    private val rememberDeviceTouchListener = View.OnTouchListener { _, motionEvent ->
        if (motionEvent.actionMasked != MotionEvent.ACTION_MOVE) {
            return@OnTouchListener false
        }
        true
    }

    /**
     * Runs after the switch has toggled, so isChecked holds the new state. Turning it off asks for
     * confirmation, where event 4 accepts and event 5 checks it again; the tag lookup prevents a
     * second dialog on repeated taps. Turning it on sets clear keys straight away.
     */
    private val rememberDeviceClickListener = View.OnClickListener {
        if (!rememberDeviceSwitch!!.isChecked) {
            val supportFragmentManager = requireActivity().supportFragmentManager
            if (supportFragmentManager.findFragmentByTag("REMEMBER_DEVICE_DIALOG_TAG") == null) {
                AlertDialogFragment.newInstance(
                    Utils.getStringResource(R.string.AlertTitle_Confirmation),
                    Utils.getStringResource(R.string.remember_device_alert_message),
                    Utils.getStringResource(R.string.remember_device_alert_dialog_button_label),
                    DialogConfirmationEvent(4),
                    Utils.getStringResource(R.string.dialog_fragment_negative_button),
                    DialogRejectionEvent(5)
                ).show(supportFragmentManager, "REMEMBER_DEVICE_DIALOG_TAG")
            }
        } else {
            (rememberDeviceSwitch as SwitchCompat).isChecked = true
            AppSession.getInstance().setClearKeys(true)
        }
    }

    /**
     * Writes the linked pair that getActiveLoginId and getSwitchUserType read.
     */
    private fun saveLinkedProfileDetails(str: String, str2: String) {
        Logger.instance.log("saving Linked Profile Details %s", str)
        AppSession.getInstance().setChallenge(str)
        AppSession.getInstance().setTokenSecret(str2)
    }

    /**
     * Writes the signed-in pair back after the reset in clearSessionData.
     */
    private fun saveOriginalProfileDetails(str: String, str2: String) {
        Logger.instance.log("saving Original Profile Details %s", str)
        AppSession.getInstance().setSessionKey(str)
        AppSession.getInstance().setRefreshToken(str2)
    }

    /**
     * Applies only on a tablet in landscape: side margins come from the tablet dimension, and the
     * top and bottom margins are zero.
     */
    private fun applyTabletMargins() {
        if (ActivityUtils.isTablet() && Utils.isLandscape()) {
            val view = binding.settingsLinearLayout
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            val margin = resources.getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin)
            lp.setMargins(margin, 0, margin, 0)
            view.layoutParams = lp
        }
    }

    /**
     * Hidden when logged out, and for a business user without auto-enroll. Otherwise the
     * AccountPreferencesConfiguration enabled flag decides whether the row is shown.
     */
    private fun setupAccountPreferencesRow() {
        val isTinEnabled: Boolean = AppSession.getInstance().isTinEnabled()
        val textView: TextView = binding.accountPreferencesRow
        if (BaseBankingFragment.isUserLoggedIn()) {
            if (isTinEnabled && !Utils.isAutoEnrollEnabled()) {
                textView.visibility = View.GONE
                textView.isClickable = false
                accountPreferencesVisible = false
            } else if (ConfigProvider.getConfiguration(AccountPreferencesConfiguration::class.java).getEnabled()) {
                binding.accountPreferencesRow.text = localizeLabel(getString(R.string.account_preferences_label))
                if (Utils.isAutoEnrollEnabled()) {
                    textView.typeface = BrandingStyles.getTypefaceForWeight()
                    textView.setTextColor(BrandingStyles.getBrandButtonColor())
                }
                textView.visibility = View.VISIBLE
                textView.isClickable = true
                textView.setOnClickListener(this)
                accountPreferencesVisible = true
            } else {
                textView.visibility = View.GONE
                textView.isClickable = false
                accountPreferencesVisible = false
            }
        } else {
            textView.visibility = View.GONE
            textView.isClickable = false
            accountPreferencesVisible = false
        }
        textView.setOnClickListener { openAccountPreferences() }
    }

    /**
     * Shown only while logged in. The icon follows the signed-in type, and the profile type label
     * appears only when BMA is enabled and there is no network override.
     */
    private fun setupAccountProfileRow() {
        val cardView: View = binding.accountProfileRow
        val textView: TextView = binding.accountsUsernameTextview
        if (Utils.isAutoEnrollEnabled()) {
            textView.typeface = BrandingStyles.getBoldTypeface()
        }
        textView.text = Utils.getCustomerFullName()
        textView.setTextColor(-16777216)
        val imageView: ImageView = binding.accountsProfileIconImageview
        val isTinEnabled: Boolean = AppSession.getInstance().isTinEnabled()
        imageView.setImageResource(if (isTinEnabled) R.drawable.ic_business else R.drawable.ic_retail)
        imageView.setColorFilter(Color.GRAY)
        val textView2: TextView = binding.accountsTypeTextview
        if (Utils.isBmaEnabled() && !Utils.networkOverride) {
            val profileType = if (isTinEnabled) Utils.getStringResource(R.string.profile_type_business) else Utils.getStringResource(R.string.profile_type_personal)
            if (Utils.isAutoEnrollEnabled()) {
                textView2.typeface = BrandingStyles.getTypefaceForWeight()
            }
            textView2.text = profileType
        } else {
            textView2.visibility = View.GONE
        }
        if (BaseBankingFragment.isUserLoggedIn()) {
            cardView.visibility = View.VISIBLE
        } else {
            cardView.visibility = View.GONE
        }
    }

    /**
     * Completes authentication of the target. It copies the auth token into the session headers,
     * stores the last login date (which setupLastLoginRow reads through getDeviceId) and marks MFA
     * as required. It then sets the business flag from the target type, flips the first-time-login
     * flag so the identity pairs swap roles, and starts LoginService in switching mode.
     */
    override fun onSwitchAuthSuccess(response: UserProfileSwitchAuthenticationsResponseModel?) {
        if (response == null) {
            Logger.instance.warn("User Profile Switch Authentications Successful but Response is null")
            clearAppState()
            showErrorDialog(Utils.getStringResource(R.string.switch_profile_error_message), true)
            return
        }
        hideProgress()
        if (!TextUtils.isEmpty(AppConfig.getAuthToken())) {
            // The session headers must already exist, or the !! throws.
            val map = AppSession.getInstance().getHeaders()!!
            map[Utils.getStringResource(R.string.authorization_token)] = AppConfig.getAuthToken()
        }
        val lastLoginDateFromResponse = ProfileManager.instance.getLastLoginDateFromResponse(response)
        if (!TextUtils.isEmpty(lastLoginDateFromResponse)) {
            AppSession.getInstance().setDeviceId(lastLoginDateFromResponse)
            AppSession.getInstance().setMfaRequired(true)
        }
        // Read before the flag flips below, so it still names the target. After the flip it would
        // name the profile just left.
        val isTin = getSwitchUserType().equals("BUSINESS", ignoreCase = true)
        AppSession.getInstance().setTinEnabled(isTin)
        AppSession.getInstance().setFirstTimeLogin(!AppSession.getInstance().getFirstTimeLogin())
        val currentlyLoggedInUserName = currentUserName
        // Registers under the login listener id, so LoginService's result reaches this fragment
        // and not the logout handling.
        AppSession.getInstance().putNetworkListenerById(
            LoginFragment.LOGIN_LISTENER_ID,
            this
        )
        val loginServiceIntent = Intent(getApplicationContext(), LoginService::class.java)
        loginServiceIntent.putExtra("isProfileSwitching", true)
        loginServiceIntent.putExtra("currentlyLoggedInUserName", currentlyLoggedInUserName)
        startLoginService(loginServiceIntent)
    }

    private fun setupAppVersionRow() {
        val label = binding.appVersionSettingsRow
        val version = binding.appVersionValue
        if (Utils.isAutoEnrollEnabled()) {
            label.typeface = BrandingStyles.getTypefaceForWeight()
            label.setTextColor(BrandingStyles.getBrandButtonColor())
            version.typeface = BrandingStyles.getTypefaceForWeight()
            version.setTextColor(BrandingStyles.getBrandButtonColor())
        }
        val text = Utils.getAppVersion()
        version.text = text
        version.contentDescription = text
    }

    /**
     * Label and state are hidden first, and the group's visibility then decides what shows. Each
     * view the group references gets this fragment as its click listener, and the label and state
     * then get listeners that open the fingerprint settings.
     */
    private fun setupBiometricRow() {
        val biometricLabel = binding.biometricSettingsRow
        val biometricState = binding.biometricState
        biometricLabel.visibility = View.GONE
        biometricState.visibility = View.GONE
        val biometricGroup = binding.biometricUnlockGroup
        val group = biometricGroup.referencedIds
        for (i in group) {
            binding.root.findViewById<View>(i).setOnClickListener(this)
        }
        if (BiometricUtils.isBiometricAvailable(requireContext())) {
            biometricGroup.visibility = View.VISIBLE
            biometricLabel.text = BiometricUtils.getBiometricLabel(getApplicationContext())
            if (Utils.isAutoEnrollEnabled()) {
                biometricLabel.typeface = BrandingStyles.getTypefaceForWeight()
                biometricLabel.setTextColor(BrandingStyles.getBrandButtonColor())
            }
            val text = FingerPrintLoginManager.getInstance().getStatusText()
            biometricState.text = text
            biometricState.contentDescription = text
            biometricVisible = true
        } else {
            biometricGroup.visibility = View.GONE
            biometricVisible = false
        }
        biometricLabel.setOnClickListener { openFingerprintSettings() }
        biometricState.setOnClickListener { openFingerprintSettings() }
    }

    /**
     * The biometric flag and the formatted login id as challenge are set before the router shows
     * the login screen.
     */
    private fun authenticateUser(loginId: String) {
        Logger.instance.log("Authenticating User")
        AppSession.getInstance().setBiometricEnabled(true)
        AppSession.getInstance().setChallenge(LoginIdFormatter.format(loginId))
        router.showLogin(requireActivity())
    }

    private fun setupLastLoginRow() {
        val lastLoginLabel: View = binding.settingsAccountsLastLoginRow
        val lastLoginLabelValue: TextView = binding.userAccountsLastLoginValue
        val lastLoginLabelExtra: TextView = binding.userAccountsLastLoginLabel
        // The last login date kept in the device id slot is reformatted from yyyy-MM-dd to MMM d,
        // yyyy. An empty result hides the row even when logged in.
        val textToDisplay = DateFormatter.formatDate(
            AppSession.getInstance().getDeviceId(),
            "yyyy-MM-dd",
            "MMM d, yyyy"
        )
        if (BaseBankingFragment.isUserLoggedIn() && !TextUtils.isEmpty(textToDisplay)) {
            if (Utils.isAutoEnrollEnabled()) {
                lastLoginLabelValue.typeface = BrandingStyles.getTypefaceForWeight()
                lastLoginLabelExtra.typeface = BrandingStyles.getTypefaceForWeight()
            }
            lastLoginLabelValue.text = textToDisplay
            lastLoginLabelExtra.text = getString(R.string.user_last_login_settings_screen_label)
            lastLoginLabelValue.contentDescription = textToDisplay
            lastLoginLabel.visibility = View.VISIBLE
        } else {
            lastLoginLabel.visibility = View.GONE
        }
    }

    /**
     * Only logs the initialization result.
     */
    class BioCatchInitListener : BioCatchCommand.BioCatchCallback {
        override fun onSuccess(responseModel: BioCatchResponseModel?) {
            Logger.instance.log("BioCatch init success %s", responseModel)
        }

        override fun onError(errorResponse: ErrorResponse) {
            Logger.instance.log("BioCatch did not initialize: %s", errorResponse.getMessage())
        }
    }

    private fun isProfileLinked(): Boolean {
        return getUserProfileConfiguration().isProfileLinked()
    }

    private fun userProfileLinkingEnabled(): Boolean {
        return getUserProfileConfiguration().isProfileLinkingEnabled()
    }

    private fun isSwitchingDisclosureEnabled(): Boolean {
        return getFiSpecificConfiguration().getUserProfile().getSwitching().getDisclosure().isEnabled()
    }

    private fun isSwitchingSpeedbumpEnabled(): Boolean {
        return getFiSpecificConfiguration().getUserProfile().getSwitching().getSpeedbump().isEnabled()
    }

    /**
     * Hides progress, clears navigation caches and marks navigation items as not needing a
     * refresh, then launches the accounts screen with a loading dialog.
     */
    private fun launchAccountsAfterSwitching() {
        hideProgress()
        NavigationManager.clearCaches()
        Logger.instance.log("No post-login conditions to handle; launching accounts after switching.")
        NavigationItemLookup.setNeedsRefresh(false)
        AccountsLauncher.launchWithOptions(
            router, activity, Intent(activity, AccountDetailActivity::class.java).apply {
                putExtra("SHOW_LOADING_DIALOG", true)
            }, true, false, false, true
        )
    }

    companion object
}
