/*
 * Runs the app's launch flow. It holds the system splash screen, clears web session data on a
 * fresh start, records whether this launch is a new install or an upgrade, and then routes to
 * either the pre-login sheet or the login activity. onStart stamps startTimeMillis and enqueues
 * the pre-login config work. The config callback and the private handler both feed
 * scheduleLoginLaunch, which retries until 3000 ms have passed and CallSignHelper reports done.
 * handleLoginFlow then picks showPreLoginScreen, which keeps this activity alive to host the
 * Compose bottom sheet, or startLoginActivity; loginStarted blocks any further launch once either
 * path has run.
 */
package com.banking.bankinglibrary.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.login.MessageOfDayBottomSheet
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.utils.AppConstants
import com.banking.bankinglibrary.utils.AppLaunchState
import com.banking.bankinglibrary.utils.ConfigFreshness
import com.banking.bankinglibrary.utils.AuthenticationUtils
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils
import com.banking.bankinglibrary.utils.RemindLaterConfig
import com.banking.bankinglibrary.utils.RootDetector
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.PreLoginConfigWorker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import config.ConfigManager
import app.credentials.getSavedUsernameKeyFor
import databinding.PreLoginBinding
import java.io.File
import listeners.MessageListener
import logging.Logger
import routing.HomePageRouter
import app.session2.AppSession
import unnamed.MUITheme

/**
 * Hilt entry point. The activity is also the NetworkEventListener that
 * scheduleUnSecureConfigService registers in AppSession, and onPause clears it.
 */
@dagger.hilt.android.AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class SplashActivity : Hilt_SplashActivity(), MessageListener, NetworkEventListener {

    /**
     * Only assigned in onCreate when the modern login UI is enabled. Only showPreLoginScreen
     * touches it, and handleLoginFlow calls that only under isModernLogin.
     */
    lateinit var composeView: ComposeView
    lateinit var preLoginLayoutBinding: PreLoginBinding
    private var unsecuredConfigHelper: HomePageRouter? = null

    private val securedPreferenceFileName = "securedPreferenceFile"
    private val dataStore: AppSession = AppSession.getInstance()
    /**
     * Compose state read by the bottom sheet content set in onCreate. Writes from
     * populatePreLoginPageFields or the Glide callback recompose the sheet.
     */
    private val hasRegistrationLink = mutableStateOf(false)
    private val signUpLabel = mutableStateOf("")
    private val loginButtonLabel = mutableStateOf("")
    private val messageOfTheDayTitle = mutableStateOf("")
    private val messageOfTheDayText = mutableStateOf("")
    private val loginImage = mutableStateOf<ImageBitmap?>(null)
    private val brandingTheme = mutableStateOf<BrandingTheme?>(null)

    /**
     * Runs from the 1500 ms delayed post in showPreLoginScreen, and only when a saved username is
     * found.
     */
    private fun moveToLoginScreen() {
        Logger.log("Moving to login screen automatically")
        startLoginActivity(null)
    }

    /**
     * Clears the listener stored under the same AppConstants.startupTimeMillis key used in
     * scheduleUnSecureConfigService. onStart registers it again when the activity returns.
     */
    override fun onPause() {
        Logger.log("onPause")
        super.onPause()
        dataStore.putNetworkListenerById(
            AppConstants.startupTimeMillis,
            null
        )
    }

    /**
     * Set once the pre-login sheet or the login launch has run. While it is true,
     * scheduleLoginLaunch returns early, and in the modern UI dispatchKeyEvent keeps the activity
     * open.
     */
    private var loginStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen library requires installSplashScreen before super.onCreate.
        // The keep-on-screen condition holds the splash until isSplashActive turns false.
        val splashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { isSplashActive }
        SharedPrefs.putBoolean("isInteractedWithLoginMessage", false)

        if (Utils.isModernLoginUiEnabled()) {
            preLoginLayoutBinding = PreLoginBinding.inflate(layoutInflater)
            attachView(preLoginLayoutBinding.root, true)
            actionBarWrapper.setHomeButtonEnabled(false)
            composeView = findViewById(R.id.pre_login_compose_view)
            composeView.setContent {
                MUITheme(brandingTheme.value) {
                    (MessageOfDayBottomSheet(
                        loginImage.value,
                        signUpLabel.value,
                        hasRegistrationLink.value,
                        loginButtonLabel.value,
                        messageOfTheDayTitle.value,
                        messageOfTheDayText.value,
                        this@SplashActivity::openRegistration,
                        this@SplashActivity::openLoginScreen
                    ))
                }
            }
            // Hidden until showPreLoginScreen shows it, so the sheet stays off screen while the
            // login decision is pending.
            composeView.visibility = View.GONE
        }

        // Runs only on a fresh start, not on recreation with saved state, so cookies, web storage
        // and the device fingerprint survive rotation.
        if (savedInstanceState == null) {
            clearSessionData()
        }
        if (Utils.isJailbreakDetectionEnabled() && RootDetector.isDeviceRooted()) {
            Logger.log("This device is rooted!")
            RootDetector.setDeviceRooted(true)
        }

        deleteSecuredPreferenceFile()
        // With no stored version, hasExistingInstall chooses between new install and upgrade. A
        // stored version that differs from the current one records an upgrade, and an equal
        // version leaves app_state as it was. Example: no stored version but a rememberDevice key
        // present gives APP_UPGRADE.
        if (!SharedPrefs.contains("CMA_APP_VERSION")) {
            setAppLaunchState()
            SharedPrefs.putString("CMA_APP_VERSION", Utils.getAppVersion())
        } else if (SharedPrefs.contains("CMA_APP_VERSION") &&
            SharedPrefs.getString("CMA_APP_VERSION") != Utils.getAppVersion()
        ) {
            // App is being upgraded
            SharedPrefs.putString("CMA_APP_VERSION", Utils.getAppVersion())
            SharedPrefs.putString("app_state", AppLaunchState.APP_UPGRADE.stateName)
        }
    }

    /**
     * MessageListener messages are ignored. The login launch is driven by
     * onUnsecuredConfigResponseReceived and the private handler.
     */
    override fun dispatchMessage(msg: Message) {
    }

    /**
     * Refreshes every Compose state field from config and preferences. It is called from onResume
     * and from showPreLoginScreen, so labels and the image follow the current config each time.
     */
    private fun populatePreLoginPageFields() {
        Logger.log("populatePreLoginPageFields")
        val loginPageConfiguration: LoginPageConfiguration? =
            ConfigManager.getConfig(LoginPageConfiguration::class.java)
        brandingTheme.value = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)
        signUpLabel.value = Utils.getUnsecureNavigationLabel("SignUp")
        loginButtonLabel.value = AuthenticationUtils.getLocalizedString(
            R.string.Btn_Login_Label,
            loginPageConfiguration?.loginButtonLabelsMap,
        )
        messageOfTheDayTitle.value = MessageOfTheDayUtils.getLoginMessageTitle()
        messageOfTheDayText.value = Utils.fromHtml(MessageOfTheDayUtils.getLoginMessage()).toString()
        // Register is offered only when the config has a non-null registration link; a missing
        // config also gives false.
        hasRegistrationLink.value = loginPageConfiguration?.registrationData?.link != null

        val loginImageUrl = SharedPrefs.getStringForKey(
            "KEY_LOGIN_IMAGE_CURRENT_URL",
            ""
        )

        // Glide delivers the drawable to the CustomTarget on the main thread, where it is
        // converted to an ImageBitmap and written to state.
        Glide
            .with(applicationContext)
            .load(loginImageUrl)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    loginImage.value = resource.toBitmap().asImageBitmap()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no use case for this yet
                }
            })
    }

    /**
     * Both flags are read from Utils on each access rather than cached.
     */
    private val isFirstTimeOnlyPreLogin: Boolean
        get() = Utils.isPreLoginFirstTimeOnly()
    private val isModernLogin
        get() = Utils.isModernLoginUiEnabled()

    /**
     * checks whether Pre-Login screen was previously shown
     */
    private fun wasPreLoginDisplayed(): Boolean {
        // Defaults to false when the key is absent, so a first launch counts as not yet displayed.
        return SharedPrefs.getBooleanOrDefault("onlyShowForFirstTimeLoginUsers", false)
    }

    private fun shouldShowPreLogin(): Boolean {
        return Utils.isPreLoginShowAlways()
    }

    /**
     * The eight cases reduce to one rule: the sheet shows when always-show is on, unless
     * first-time-only is on and the sheet was already displayed. Example: always=true,
     * firstTimeOnly=true, displayed=true is case2 and gives false; always=true,
     * firstTimeOnly=false, displayed=true is case7 and gives true.
     */
    private fun shouldDisplayPreLoginScreen(): Boolean {
        val shouldShowPreLoginAlways = shouldShowPreLogin()
        val preLoginFirstTimeOnly = isFirstTimeOnlyPreLogin
        val preLoginWasDisplayed = wasPreLoginDisplayed()
        Logger.log("shouldDisplayPreLoginScreen preLoginShowAlways $shouldShowPreLoginAlways preLoginOnlyShowFirstTime $preLoginFirstTimeOnly preLoginWasDisplayed $preLoginWasDisplayed")
        // Helper variables for clarity in the logic
        // preLoginAlwaysShow = true, preLoginOnlyShowFirstTime = true, preLoginWasDisplayed = false
        val case1 = shouldShowPreLoginAlways && preLoginFirstTimeOnly && !preLoginWasDisplayed
        // preLoginAlwaysShow = true, preLoginOnlyShowFirstTime = true, preLoginWasDisplayed = true
        val case2 = shouldShowPreLoginAlways && preLoginFirstTimeOnly && preLoginWasDisplayed
        // preLoginAlwaysShow = false, preLoginOnlyShowFirstTime = false, preLoginWasDisplayed = true
        val case3 = !shouldShowPreLoginAlways && !preLoginFirstTimeOnly && preLoginWasDisplayed
        // preLoginAlwaysShow = false, preLoginOnlyShowFirstTime = false, preLoginWasDisplayed = false
        val case4 = !shouldShowPreLoginAlways && !preLoginFirstTimeOnly && !preLoginWasDisplayed
        // preLoginAlwaysShow = false, preLoginOnlyShowFirstTime = true, preLoginWasDisplayed = false
        val case5 = !shouldShowPreLoginAlways && preLoginFirstTimeOnly && !preLoginWasDisplayed
        // preLoginAlwaysShow = false, preLoginOnlyShowFirstTime = true, preLoginWasDisplayed = true
        val case6 = !shouldShowPreLoginAlways && preLoginFirstTimeOnly && preLoginWasDisplayed
        // preLoginAlwaysShow = true, preLoginOnlyShowFirstTime = false, preLoginWasDisplayed = true
        val case7 = shouldShowPreLoginAlways && !preLoginFirstTimeOnly && preLoginWasDisplayed
        // preLoginAlwaysShow = true, preLoginOnlyShowFirstTime = false, preLoginWasDisplayed = false
        val case8 = shouldShowPreLoginAlways && !preLoginFirstTimeOnly && !preLoginWasDisplayed

        if (case1) return true
        if (case2) return false
        if (case3) return false
        if (case4) return false

        // Without "always show" the pre-login screen is never displayed; with it and without
        // "first time only" it is always displayed
        val finalResult = when {
            case5 -> false
            case6 -> false
            case7 -> true
            case8 -> true
            else -> false
        }

        return finalResult
    }

    /**
     * Called only on a fresh onCreate. It removes WebView cookies and web storage and drops the
     * device fingerprint held by AppSession.
     */
    private fun clearSessionData() {
        clearCookies()
        clearWebStorage()
        AppSession.getInstance().setDeviceFingerprint(null)
    }

    private fun clearWebStorage() {
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * Runs on every onStart, so returning to the activity tracks analytics again and enqueues the
     * config work again.
     */
    private fun continueSplash() {
        Logger.log("continueSplash")
        AnalyticsTracker.track(this)
        scheduleUnSecureConfigService()
    }

    private fun openRegistration() {
        this.startActivity(
            Intent(
                applicationContext,
                RegistrationActivity::class.java
            )
        )
    }

    /**
     * Cancels the pending 1500 ms auto-advance first, so a tap and the delayed moveToLoginScreen
     * cannot both start LoginActivity.
     */
    private fun openLoginScreen() {
        preLoginHandler.removeCallbacksAndMessages(null)
        startLoginActivity(null)
    }

    /**
     * Reached only when no app version is stored. Leftover keys found by hasExistingInstall mark
     * the launch as an upgrade.
     */
    private fun setAppLaunchState() {
        if (!hasExistingInstall()) {
            SharedPrefs.putString(
                "app_state",
                AppLaunchState.APP_NEW_INSTALL.stateName
            )
        } else {
            SharedPrefs.putString(
                "app_state",
                AppLaunchState.APP_UPGRADE.stateName
            )
        }
    }

    /**
     * removeAllCookie drops every WebView cookie, and sync then flushes the cookie store through
     * CookieSyncManager.
     */
    private fun clearCookies() {
        val cookieSyncManager = CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieSyncManager.sync()
    }

    /**
     * Stamped in onStart; it marks the start of the 3000 ms minimum splash window.
     */
    private var startTimeMillis: Long = 0
    /**
     * Holds a copy of the last config response, because handler retries pass null.
     */
    private var pendingConfigMsg: Message? = null
    /**
     * Kept separate from handler so openLoginScreen can cancel the auto-advance without cancelling
     * the launch retries.
     */
    private val preLoginHandler = Handler(Looper.getMainLooper())

    /**
     * Synchronized because both the config callback and the main-thread handler call in.
     */
    @Synchronized
    private fun scheduleLoginLaunch(msg: Message?) {
        Logger.log("scheduleLoginLaunch")
        if (loginStarted) {
            return
        }
        // Message.obtain(msg) makes a copy, so the stored message stays valid after the caller's
        // Message is recycled.
        if (msg != null) pendingConfigMsg = Message.obtain(msg)
        // Within 3000 ms of onStart, the check is retried 3000 ms later. Example: onStart at
        // t=1000 and the callback at t=2500 gives 4000 > 2500, so the retry runs at about t=5500,
        // past the window.
        if (startTimeMillis + 3000 > System.currentTimeMillis()) {
            handler.sendEmptyMessageDelayed(0, 3000)
        } else {
            // After the window, login waits on CallSignHelper. While it is waiting or in any other
            // state that is not done, the check polls every 10 ms. Once it is done, the fresh
            // message goes on, or the stored copy for a handler retry.
            val callSignHelper: CallSignHelper = CallSignHelper
            if (callSignHelper.isWaiting()) {
                Logger.log("CallSign start waiting.")
                callSignHelper.startWaiting()
                handler.sendEmptyMessageDelayed(0, 10)
            } else if (callSignHelper.isDone()) {
                Logger.log("CallSign done waiting.")
                handleLoginFlow(msg ?: pendingConfigMsg)
            } else {
                Logger.log("CallSign messed up")
                handler.sendEmptyMessageDelayed(0, 10)
            }
        }
    }

    /**
     * Only the modern UI can show the pre-login sheet. Every other path goes straight to
     * startLoginActivity with the config message.
     */
    private fun handleLoginFlow(msg: Message?) {
        Logger.log("handleLoginFlow isModernLogin $isModernLogin shouldShowPreLogin ${shouldShowPreLogin()} isFirstTimeOnlyPreLogin $isFirstTimeOnlyPreLogin  shouldDisplayPreLoginScreen ${shouldDisplayPreLoginScreen()}")
        if (isModernLogin) {
            if (shouldDisplayPreLoginScreen()) {
                Logger.log("Showing pre-login screen.")
                showPreLoginScreen()
            } else {
                Logger.log("Pre-login screen is not always shown.")
                startLoginActivity(msg)
            }
        } else {
            Logger.log("Modern login UI is disabled.")
            startLoginActivity(msg)
        }
    }

    private fun showPreLoginScreen() {
        Logger.log("showPreLoginScreen")
        // Clearing isSplashActive lets the system splash dismiss. Setting loginStarted stops any
        // queued handler retry from launching login over the sheet.
        isSplashActive = false
        loginStarted = true

        populatePreLoginPageFields()
        composeView.visibility = View.VISIBLE
        // A saved username under either key variant that formats to non-null triggers the
        // auto-advance to login after 1500 ms. With none, the sheet stays until the user acts.
        if (UserIdFormatter.formatUserId(getSavedUsernameKeyFor()) != null || UserIdFormatter.formatUserId(
                getSavedUsernameKeyFor(true)
            ) != null
        ) {
            preLoginHandler.postDelayed({ moveToLoginScreen() }, 1500)
        }
    }

    /**
     * Acts only when app ratings are enabled. Remind-later is then set active exactly when a
     * consumer_secret is stored; otherwise RemindLaterConfig is left untouched.
     */
    private fun updateConsumerSecretStatus() {
        if (ConfigManager
                .getConfig(FISpecificConfiguration::class.java)
                .appRatings
                .isEnabled
        ) {
            if (SharedPrefs.getString("consumer_secret") != null) {
                RemindLaterConfig.setRemindLaterActive(true)
            } else {
                RemindLaterConfig.setRemindLaterActive(false)
            }
        }
    }

    fun startLoginActivity(msg: Message?) {
        Logger.log("startLoginActivity")

        updateConsumerSecretStatus()
        // With a custom launch screen and a HomePageRouter set, routing goes to the router and
        // LoginActivity is not started here.
        if (unsecuredConfigHelper != null && Utils.shouldShowCustomLaunchScreen()) {
            unsecuredConfigHelper!!.navigate(applicationContext, msg)
        } else {
            val loginIntent = Intent(Utils.getAppContext(), LoginActivity::class.java)
            // The flag is true only when this activity stays alive to host the pre-login sheet.
            // Each path that finishes the activity below forces it to false and adds CLEAR_TOP.
            loginIntent.putExtra("CanGoBackToPreLogin", shouldDisplayPreLoginScreen())
            Logger.log("shouldDisplayPreLoginScreen ${shouldDisplayPreLoginScreen()}")
            if (isModernLogin) {
                if (isModernLogin && !shouldDisplayPreLoginScreen()) {
                    Logger.log("clearing top as we don't want to show pre-login setting CAN_GO_BACK_TO_PRE_LOGIN = false")
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    loginIntent.putExtra("CanGoBackToPreLogin", false)
                }
            } else {
                Logger.log("clearing top as we don't want to show pre-login setting CAN_GO_BACK_TO_PRE_LOGIN = false")
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                loginIntent.putExtra("CanGoBackToPreLogin", false)
            }
            // The config message goes to LoginActivity as an error extra unless arg1 is 2002. A
            // null message adds nothing.
            if (msg != null) {
                if (msg.arg1 != 2002) {
                    loginIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", msg)
                }
            }
            startActivity(loginIntent)
            overridePendingTransition(
                R.anim.activity_right_slide_in,
                R.anim.activity_right_slide_out
            )
        }
        // The activity finishes unless it hosts the pre-login sheet, the same condition that set
        // CanGoBackToPreLogin.
        loginStarted = true
        if (!isModernLogin || !shouldDisplayPreLoginScreen()) {
            finish()
        }
    }

    /**
     * Arrives through the listener registered in scheduleUnSecureConfigService. The message is
     * passed to the throttled launch path instead of being acted on directly.
     */
    override fun onUnsecuredConfigResponseReceived(msg: Message) {
        Logger.log("onUnsecuredConfigResponseReceived")
        scheduleLoginLaunch(msg)
    }

    override fun onResume() {
        Logger.log("onResume")
        super.onResume()
        // Only the modern UI has sheet state to refresh.
        if (Utils.isModernLoginUiEnabled()) {
            populatePreLoginPageFields()
        }
    }

    override fun onStart() {
        Logger.log("onStart")
        super.onStart()
        // Set before continueSplash, so the 3000 ms window starts from here.
        startTimeMillis = System.currentTimeMillis()
        continueSplash()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Removing what-0 messages cancels every pending handler retry, so back during the splash
        // also stops the delayed login launch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_HOME) {
            handler.removeMessages(0)
            if (!Utils.isModernLoginUiEnabled() || !loginStarted) {
                finish()
            }
            // Back and home are always consumed here; with the modern UI the activity stays open
            // once the pre-login sheet or login has started.
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Every delayed message sent here uses what 0, which is why removeMessages(0) in
     * dispatchKeyEvent cancels them all.
     */
    private var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Logger.log("mHandler handleMessage " + System.currentTimeMillis())
            // Every handler message retries without a message; scheduleLoginLaunch falls back to
            // the last message received from the config callback.
            scheduleLoginLaunch(null)
        }
    }

    /**
     * Any one of these keys shows that an earlier install wrote preferences.
     */
    private fun hasExistingInstall(): Boolean {
        return SharedPrefs.contains("rememberDevice") ||
            SharedPrefs.contains("RDC_flash_mode") ||
            SharedPrefs.contains("LOGIN_STATUS") ||
            SharedPrefs.contains(
                getSavedUsernameKeyFor()
            ) ||
            SharedPrefs.contains("unsecureConfigStatus") ||
            SharedPrefs.contains("updateAcc")
    }

    private fun deleteSecuredPreferenceFile() {
        // Builds the shared_prefs XML path for securedPreferenceFile under the app data directory
        // and deletes the file if present. This runs on every creation.
        val sFile = File(
            "/data/data/" + getPackageName() +
                "/shared_prefs/" + securedPreferenceFileName + ".xml"
        )
        if (sFile.exists()) {
            sFile.delete()
        }
    }

    private fun scheduleUnSecureConfigService() {
        Logger.log("scheduleUnSecureConfigService")

        // Registers this activity for config responses before the work is enqueued.
        dataStore.putNetworkListenerById(
            AppConstants.startupTimeMillis,
            this
        )
        val cons = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val isAppInForeground = Utils.isAppInForeground()
        // The work is enqueued only while the app is in the foreground, and it needs a connected
        // network. With KEEP, an already pending or running pre-login-splash request stays in
        // place.
        if (isAppInForeground) {
            val sr =
                OneTimeWorkRequestBuilder<PreLoginConfigWorker>()
                    .setConstraints(cons)
                    .build()

            val workManager = WorkManager.getInstance(
                Utils.getAppContext()
            )
            workManager.enqueueUniqueWork(
                "pre-login-splash",
                ExistingWorkPolicy.KEEP,
                sr
            )
        }
        // With a fresh cached config, a retry is queued after 3000 ms, so login can proceed even
        // if no new response arrives. That retry uses the stored message, or null.
        if (ConfigFreshness.isFresh()) {
            Logger.log("found config in cache")
            handler.sendEmptyMessageDelayed(
                0,
                3000
            )
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared across instances. Only showPreLoginScreen clears
         * it and nothing here sets it back to true, so later instances in the same process do not
         * hold the splash.
         */
        private var isSplashActive = true
    }
}
