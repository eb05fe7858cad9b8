/*
 * Drives the login screen, inflating either a modern or a classic layout as chosen by
 * Utils.isModernLoginUiEnabled, and hosting LoginFragment (plus BiometricLoginFragment in the
 * classic layout) in fixed containers. onCreate binds views, registers a local broadcast receiver
 * for temporary credentials and runs the installer check; on a fresh start only, it also handles
 * the timeout extra. onResume re-attaches the fragments, restyles the classic screen, shows
 * one-shot dialogs driven by intent extras and SharedPrefs flags, runs the rooted-device check,
 * and starts or stops RequestIdStore. A downward fling opens QuickBalanceActivity, and the
 * ScrollView touch listener shares the scrollBlocked flag with the fling listener to suppress that
 * fling while the login box scrolls. Most lateinit views are bound only in the classic branch of
 * onCreate, so code that touches them must stay behind the same isModernLoginUiEnabled check.
 */
package com.banking.bankinglibrary.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnauthorizedInstallationDetectionConfig
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.AuthenticationUtils
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.KeyboardVisibilityListener
import com.banking.bankinglibrary.utils.QuickBalanceHelper
import com.banking.bankinglibrary.utils.RootDetector
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import app.credentials.getSavedUsernameKeyFor
import app.credentials.resolvePreferredLoginKey
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import config.ConfigManager
import tracking.AnalyticsTracker
import logging.Logger
import biocatch.RequestIdStore
import java.util.Hashtable
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The LoginActivity has one screen in two modes:
 * The default is the login screen with a "welcome banner" and password/username field
 * to login.
 * The second is a "timeout" override that is set when a timeout intent is supplied
 * as an extra.  This mode simply overrides the default mode with a simple warning
 * dialog to inform the user that they were idle for too long and must log back in.
 *
 * This Activity hosts the LoginFragment and BiometricLoginFragment
 */
@dagger.hilt.android.AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class LoginActivity : Hilt_LoginActivity(), LoginFragment.LoginFragmentCallback {

    /**
     * The outer layout container item.  This is used as the parent so we can dynamically set
     * the background color
     */
    private lateinit var parentLayout: View

    /**
     * The deposit insurance text that is displayed at the bottom
     */
    private lateinit var mInsuranceText: TextView

    /**
     * The top image that shows the branding logo
     */
    private lateinit var mBrandingImage: ImageView

    /**
     * The scroll view used in this screen, moved up while the keyboard is shown.
     */
    private lateinit var mScroll: ScrollView

    /**
     * Set while the login box is being scrolled, so that a fling does not open the quick balance screen.
     */
    private var scrollBlocked: Boolean = false

    /**
     * Used for detecting a fling gesture, this will open the quick balance activity
     */
    private lateinit var mGestureDetector: GestureDetector

    /**
     * Recognises a mostly vertical downward swipe: the vertical travel must exceed MIN_DISTANCE_Y
     * but not MAX_DISTANCE_Y, the horizontal drift must stay under MAX_DISTANCE_X, and the
     * vertical speed must exceed MIN_VELOCITY. MotionEvent coordinates are in pixels and fling
     * velocities in pixels per second.
     */
    private val flingListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        private val MIN_DISTANCE_Y = 50
        private val MAX_DISTANCE_Y = 5000
        private val MAX_DISTANCE_X = 100
        private val MIN_VELOCITY = 10

        // Claiming the down event makes the detector report ACTION_DOWN as handled, and
        // dispatchTouchEvent returns that value when quick balance is active.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // A null start event makes e1!! throw, and the catch absorbs it, so the fling is ignored;
        // every path returns false.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                // Vertical travel over 5000 px in either direction is rejected before the
                // direction checks run.
                if (Math.abs(e2.y - e1!!.y) > MAX_DISTANCE_Y) {
                    return false
                }
                // Example: down at (200, 300) and up at (230, 520) gives dx 30 < 100 and dy 220 >
                // 50, so with enough speed the swipe counts. An upward swipe gives a negative dy
                // and never qualifies.
                if ((Math.abs(e2.x - e1.x) < MAX_DISTANCE_X) && (e2.y - e1.y > MIN_DISTANCE_Y)
                        && Math.abs(velocityY) > MIN_VELOCITY) {

                    // scrollBlocked is set by onScrollTouch while the login box scrolls, and is
                    // cleared about 300 ms after the finger lifts.
                    if (!scrollBlocked) {
                        val quickbalance = Intent(this@LoginActivity.applicationContext, QuickBalanceActivity::class.java)
                        this@LoginActivity.startActivity(quickbalance)
                    }
                }
            } catch (e: Exception) {
                // nothing to do
            }

            return false
        }
    }

    /**
     * Sign up link
     */
    private lateinit var mSignupLink: Button

    /**
     * Locations link
     */
    private lateinit var mLocationsLink: Button

    /**
     * More link
     */
    private lateinit var mMoreLink: Button

    /**
     * The left border of the login menu items
     */
    private lateinit var mLoginMenuItemBorderLeft: View

    /**
     * The right border of the login menu items
     */
    private lateinit var mLoginMenuItemBorderRight: View

    /**
     * White color int
     */
    private var whiteColor: Int = 0

    /**
     * Black color int
     */
    private var blackColor: Int = 0

    /**
     * Listens for keyboard events and adjusts the view accordingly
     */
    private val keyboardListener = object : KeyboardVisibilityListener.KeyboardListener {
        // Only phones in portrait with the branding image showing are shifted; this is the same
        // condition onKeyboardShown uses before moving the scroll view.
        override fun onKeyboardHidden() {
            if (!ActivityUtils.isTablet() && this@LoginActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    && isBrandingVisible()) {

                mScroll.translationY = 0f

            }
        }

        override fun onKeyboardShown(keyboardHeight: Int) {
            if (!ActivityUtils.isTablet() && this@LoginActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    && isBrandingVisible()) {
                // Half the display height halved again, i.e. a quarter. On a 2000 px tall display
                // the scroll view moves up by 500 px, whatever keyboardHeight is reported.
                val scrollRatio = (Utils.getDisplayHeight() * 0.5f / 2).toInt()
                mScroll.translationY = -scrollRatio.toFloat()
            }
        }
    }

    /**
     * These helpers take the activity explicitly instead of capturing it, and reach its private
     * members such as scrollBlocked and mScroll.
     */
    companion object {

        /**
         * Runs from the delayed post in onScrollTouch. Clearing isRunnableActive tells the next
         * move event that there is no pending reset to cancel.
         */
        private fun resetScrollBlock(loginActivity: LoginActivity, isRunnableActive: AtomicBoolean) {
            loginActivity.scrollBlocked = false
            isRunnableActive.set(false)
        }

        /**
         * Returns false for every event, so the ScrollView still scrolls normally; the listener
         * only watches touches to manage the fling block.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun onScrollTouch(loginActivity: LoginActivity, loginBox: View, isRunnableActive: AtomicBoolean,
                                  handler: Handler, v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_SCROLL -> {
                    // A scroll view shorter than the login box means the content can really
                    // scroll, so the gesture blocks the fling and any pending reset is cancelled.
                    // When everything fits, the listener removes itself until
                    // setupScrollTouchListener installs a new one on the next onResume.
                    if (loginActivity.mScroll.height < loginBox.height) {
                        if (isRunnableActive.get()) {
                            isRunnableActive.set(false)
                            // removeCallbacksAndMessages(null) clears everything queued on this
                            // handler, which setupScrollTouchListener creates only for this
                            // listener.
                            handler.removeCallbacksAndMessages(null)
                        }
                        loginActivity.scrollBlocked = true
                    } else {
                        loginActivity.mScroll.setOnTouchListener(null)
                    }
                    return false
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Release the fling block shortly after the touch ends
                    handler.postDelayed(
                            {
                                resetScrollBlock(loginActivity, isRunnableActive)
                            },
                            300
                    )
                    // Marks a reset as pending, so a new scroll that starts within the 300 ms can
                    // cancel it.
                    isRunnableActive.set(true)
                    return false
                }
                else -> return false
            }
        }

        /**
         * The dialog cannot be dismissed by back press or an outside touch, since isCancelable is
         * false. It is tagged in the support fragment manager with the activity's class name.
         */
        private fun showTimeoutDialog(loginActivity: LoginActivity) {
            val timeoutDialog: DialogFragment = AlertDialogFragment.newInstance(loginActivity.getString(R.string.AlertTitle_InActivity),
                    0, loginActivity.getString(R.string.AlertMessage_InActivity), null)
            timeoutDialog.isCancelable = false
            timeoutDialog.show(loginActivity.supportFragmentManager, LoginActivity::class.java.name)
        }
    }

    /**
     * A LoginFragment callback that calls onResume directly on the fragment in the biometric
     * container. A fragment must be present there, and syncFragments adds one only in the classic
     * layout.
     */
    override fun resumeBiometricFragment() {
        supportFragmentManager.findFragmentById(R.id.biometric_fragment_container)!!.onResume()
    }

    /**
     * Always reports true, independent of the header back button, which onCreate hides in both
     * layouts.
     */
    override fun allowsBackNavigation(): Boolean {
        return true
    }

    /**
     * Inflates the modern or the classic login layout and sets up its views, BioCatch and the
     * installer check.
     *
     * @param savedInstanceState the state that the activity was in when first loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The modern branch binds only parentLayout and the gesture detector. Every other lateinit
        // view, the keyboard listener and the login menu are set up in the classic branch alone.
        if (Utils.isModernLoginUiEnabled()) {
            setLayoutInternal(R.layout.modern_ui_login_activity, null, true)
            parentLayout = findViewById(R.id.loginParent)
            appHeader.setBackButtonVisible(false)
            mGestureDetector = GestureDetector(this, flingListener)
        } else {
            setLayoutInternal(R.layout.epoxy_login_activity_layout, null, true)
            appHeader.setTitleResource(R.string.navigation_login)
            mGestureDetector = GestureDetector(this, flingListener)
            parentLayout = findViewById(R.id.loginParent)
            whiteColor = ContextCompat.getColor(this, R.color.white)
            blackColor = ContextCompat.getColor(this, R.color.black)
            mScroll = findViewById(R.id.scroll)
            mBrandingImage = findViewById(R.id.imageBrandLogin)
            mInsuranceText = findViewById(R.id.deposit_insurance_systems_textview)
            appHeader.setBackButtonVisible(false)

            KeyboardVisibilityListener(parentLayout).addListener(keyboardListener)
            // Arms the one-time custom keyboard warning, which onResume shows and then clears.
            SharedPrefs.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true)

            initLoginMenu()
        }
        initBioCatch()
        // tempCredentialsReceiver is a property, so it is already built when onCreate runs even
        // though it is declared below. onDestroy unregisters it, which ties the registration to
        // this instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(tempCredentialsReceiver, IntentFilter("FORGOT_PASSWORD_ACTION"))
        // Run for the analytics event it records when the installer does not match the allowed
        // list.
        isAppSideLoaded(applicationContext)
        // Only on a fresh start, so a recreated activity, whose dialog fragments the fragment
        // manager restores, does not add a second timeout dialog.
        if (savedInstanceState == null) {
            handleTimeoutIntent(intent)
        }
    }

    /** Logs in with the temporary credentials that the credential recovery page handed back. */
    private val tempCredentialsReceiver = object : BroadcastReceiver() {
        // Each ?: return stops early: with no LoginFragment nothing happens, and with no username
        // nothing is set. With a username but no password, the username is filled in without
        // submitting.
        override fun onReceive(context: Context, intent: Intent) {
            val login = supportFragmentManager.fragments.filterIsInstance<LoginFragment>().firstOrNull() ?: return
            login.usernameState.value = intent.getStringExtra("KEY_TEMP_USERNAME") ?: return
            login.passwordState.value = intent.getStringExtra("KEY_TEMP_PASSWORD") ?: return
            login.onSubmitLoginRequested()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tempCredentialsReceiver)
        super.onDestroy()
    }

    /**
     * This method is called when the activity is launched and an activity of the same
     * type is already running. Shows the timeout dialog if the intent asks for it.
     *
     * @param intent the intent that launched the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as handleIntentExtras in onResume, see the
        // new extras rather than those of the first launch.
        setIntent(intent)
        handleTimeoutIntent(intent)
    }

    /**
     * Checks if there are any intent extras set on this activity and take action as necessary
     */
    private fun handleIntentExtras() {
        val loginIntent = intent
        // Each flag is removed from the intent once acted on, so its dialog appears only once even
        // though this runs on every onResume.
        if (loginIntent != null && loginIntent.getBooleanExtra("too_many_attempts", false)) {

            loginIntent.removeExtra("too_many_attempts")
            var message: String? = ""
            // Prefers a configured label for the multiple invalid attempts error. If that label is
            // missing or blank, lockedUserMessage picks one of four built-in texts.
            val tmsMessage = Utils.getErrorMessageLabel(Utils.getStringResource(R.string.multiple_invalid_login_attempts))
            if (tmsMessage != null) {
                message = tmsMessage.string
            }
            if (TextUtils.isEmpty(message)) {
                message = lockedUserMessage
            }
            val buttonLabel = Utils.getStringResource(R.string.unlock_login_label)
            // Request code 0 becomes the DialogConfirmationEvent on the unlock button when
            // credential recovery is enabled. Otherwise showErrorDialog uses the default positive
            // text instead of buttonLabel.
            showErrorDialog(message!!, buttonLabel, 0)
            //After a locked out error, set back to false so it won't display this dialog again
            SharedPrefs.putBoolean("FORCE_LOGOUT", false)
        }
        // Two or all three flags can arrive on one intent; each one then queues its own dialog, in
        // this order.
        if (loginIntent != null && loginIntent.getBooleanExtra("service_stopped", false)) {

            loginIntent.removeExtra("service_stopped")
            val message = Utils.getStringResource(R.string.AlertMessage_Service_Stopped)
            val alert = AlertDialogFragment.Builder(message).setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()
            alert.showDialog(supportFragmentManager, LoginFragment::class.java.simpleName)
            //After a signon suspended error, set back to false so it won't display this dialog again
            SharedPrefs.putBoolean("FORCE_LOGOUT", false)
        }
        if (loginIntent != null && loginIntent.getBooleanExtra("user_on_hold", false)) {

            loginIntent.removeExtra("user_on_hold")
            val message = Utils.getStringResource(R.string.ER25108)
            val alert = AlertDialogFragment.Builder(message).setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()
            alert.showDialog(supportFragmentManager, LoginFragment::class.java.simpleName)
            //After a user on hold error, set back to false so it won't display this dialog again
            SharedPrefs.putBoolean("FORCE_LOGOUT", false)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var handled = super.dispatchTouchEvent(ev)
        // The views always receive the event first. When quick balance is enabled, switched on and
        // a qb_enabled_id entry exists, the gesture detector's result replaces the views' result
        // as the return value.
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2 &&
                QuickBalanceHelper.getInstance().isQuickBalanceOn &&
                SharedPrefs.contains("qb_enabled_id")) {
            handled = mGestureDetector.onTouchEvent(ev)
        }
        return handled
    }

    /**
     * Fades the screen out when leaving it.
     */
    override fun onPause() {
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the login fragments are in their containers before the rest of
        // the screen is refreshed.
        syncFragments()

        //Set background dependent on whether we have a branding image or not.
        if (Utils.isModernLoginUiEnabled()) {
            parentLayout.setBackgroundColor(BrandingColors.getPrimaryColor())
        } else {
            appHeader.setTitleResource(R.string.navigation_login)
            val loginBox = findViewById<View>(R.id.login_box_layout)
            loginBox.visibility = View.VISIBLE
            loginBox.setBackgroundColor(whiteColor)

            val switchUser = findViewById<ImageButton>(R.id.switch_user)
            // The switch user button appears only when the saved-username flags for both
            // getSavedUsernameKeyFor(true) and getSavedUsernameKeyFor(false) are set. A layout
            // without the button yields null, which both branches tolerate.
            if ((SharedPrefs.getBoolean(getSavedUsernameKeyFor(true))) && (SharedPrefs.getBoolean(
                            getSavedUsernameKeyFor(false))) && switchUser != null) {
                switchUser.visibility = View.VISIBLE
            } else if (switchUser != null) {
                switchUser.visibility = View.GONE
            }

            // Order matters here. refreshLoginScreen starts the branding image load,
            // setupScrollTouchListener needs login_box_layout to be visible (as set above), and
            // handleIntentExtras then queues any pending dialogs.
            refreshLoginScreen()
            setupScrollTouchListener()
            handleIntentExtras()

            // The locations link is shown only when isGoogleMapsInstalled reports true. Its text
            // and accessibility description both come from the unsecured navigation label for the
            // LOCATIONS id.
            if (Utils.isGoogleMapsInstalled()) {
                mLocationsLink.visibility = View.VISIBLE
                val locations = StaticNavigationItem.LOCATIONS
                mLocationsLink.text = Utils.getUnsecureNavigationLabel(locations.id)
                mLocationsLink.contentDescription = Utils.getUnsecureNavigationLabel(locations.id)
            } else {
                mLocationsLink.visibility = View.GONE
            }

            mSignupLink.text = Utils.getUnsecureNavigationLabel("SignUp")
            mSignupLink.contentDescription = Utils.getUnsecureNavigationLabel("SignUp")
        }

        //Check Rooted Device
        checkRootedDevice()

        // Starts RequestIdStore when the feature is enabled and stops it otherwise, on every
        // resume. initBioCatch calls initialize only when both the URL and the vendor id are
        // configured.
        toggleBioCatch()

        AnalyticsTracker.trackState(IfsAppState.LOGIN)

        // prompt user if custom or third party keyboard are enabled on login screen
        if (SharedPrefs.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD") && !isDefaultKeyboardEnabled && !BiometricUtils.hasEnrolledBiometrics(
                        applicationContext)) {
            AlertDialogFragment
                    .Builder(Utils.getStringResource(
                            R.string.AlertMessage_Use_Default_Keyboard))
                    .setTitle(Utils.getStringResource(R.string.AlertTitle_Warning))
                    .setPositiveButton(
                            Utils.getStringResource(R.string.dialog_fragment_positive_button),
                            null).build()
                    .showDialog(supportFragmentManager,
                            LoginFragment::class.java.simpleName)
            SharedPrefs.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false)
        }


    }

    /**
     * Glide loads asynchronously and is tied to this activity's lifecycle. The outcome sets the
     * background and text colours through BrandingImageListener rather than at this call.
     */
    private fun updateBrandingImage(imageUrl: String) {
        Logger.info("updateBrandingImage url = %s", imageUrl)
        Glide.with(this)
                .load(imageUrl)
                .listener(BrandingImageListener(imageUrl, this@LoginActivity))
                .into(mBrandingImage)
    }

    /**
     * Uses the currently stored image URL to update the login screen (branding image and links).
     */
    private fun refreshLoginScreen() {
        // login_to_display is a one-shot handoff: its value is copied to the key from
        // resolvePreferredLoginKey and then removed, so the copy happens only once.
        if (SharedPrefs.contains("login_to_display")) {
            SharedPrefs.putString(resolvePreferredLoginKey(), SharedPrefs.getString("login_to_display"))
            SharedPrefs.remove("login_to_display")
        }

        val url = brandingImageUrl
        updateBrandingImage(url)
        applyLinkStyles()
        updateInsuranceText()
    }

    /**
     * Both callbacks return false, so Glide still carries out its default handling of the target
     * after the visibility and colour changes.
     */
    private class BrandingImageListener(private val url: String,
                                        private val activity: LoginActivity) : RequestListener<Drawable> {

        /**
         * Hides the branding image when it could not be loaded.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Logger.info("Failed to load the url - %s", url)
            activity.hideBrandingImage()
            return false
        }

        /**
         * Shows the branding image once it has been loaded.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            activity.showBrandingImage()
            return false
        }
    }

    /**
     * Read from SharedPrefs on every access, so each refreshLoginScreen uses the most recently
     * stored URL.
     */
    private val brandingImageUrl: String
        get() = SharedPrefs.getStringForKey("KEY_LOGIN_IMAGE_CURRENT_URL", "")

    /**
     * Picks one of four messages from two switches: whether credential recovery is on, and whether
     * support contact info exists. For example, recovery on with no contact info gives the
     * unlock-only message.
     */
    private val lockedUserMessage: String
        get() = when {
            Utils.isCredentialRecoveryEnabled() -> when {
                Utils.hasSupportContactInfo() ->
                    Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info)
                else -> Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_option_only)
            }
            else -> when {
                Utils.hasSupportContactInfo() ->
                    Utils.getStringResource(R.string.locked_user_alert_message_with_fi_contact_info_only)
                else -> Utils.getStringResource(R.string.locked_user_alert_message_generic)
            }
        }

    /**
     * Relies on mBrandingImage, which is bound only in the classic layout. Its callers are the
     * keyboard listener and updateInsuranceText, and both run only there.
     */
    private fun isBrandingVisible(): Boolean {
        return mBrandingImage.visibility == View.VISIBLE
    }

    /**
     * Returns false only when the enabled input method whose id matches the secure
     * DEFAULT_INPUT_METHOD setting belongs to a non-system app. If no enabled method matches, it
     * returns true.
     */
    private val isDefaultKeyboardEnabled: Boolean
        get() {
            val imm = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val defaultImId = Settings.Secure.getString(applicationContext.contentResolver,
                    Settings.Secure.DEFAULT_INPUT_METHOD)
            for (imi in imm.enabledInputMethodList) {
                // A bitmask test: a system app has FLAG_SYSTEM set in applicationInfo.flags, so
                // the AND then equals FLAG_SYSTEM.
                if (imi.id == defaultImId && (imi.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    return false
                }
            }
            return true
        }

    /**
     * Checks if the intent has a included a timeout flag and shows the timeout dialog if so.
     *
     * @param intent checks for timeout flag
     */
    private fun handleTimeoutIntent(intent: Intent?) {
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            // Removing the extra keeps a later call with the same intent object from stacking
            // another timeout dialog.
            intent.removeExtra("timeout")
            // postAtFrontOfQueue runs the dialog ahead of messages already queued on the main
            // thread, but only after the current callback, such as onCreate or onNewIntent, has
            // returned.
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                showTimeoutDialog(this@LoginActivity)
            }
        }
    }

    /**
     * The count covers every fragment in the support fragment manager. Example: the classic layout
     * with one fragment falls below the required two, so a new LoginFragment and
     * BiometricLoginFragment are added; with two or more, the existing ones are passed to
     * addFragment again for their containers.
     */
    private fun syncFragments() {
        val numFragments: Int = supportFragmentManager.getFragments().size
        val minFragmentsRequired = if (Utils.isModernLoginUiEnabled()) 1 else 2
        if (numFragments < minFragmentsRequired) {
            addFragment(LoginFragment(), R.id.loginFragment_container_view)
            //Only display biometric fragment if modern ui not enabled
            if (!Utils.isModernLoginUiEnabled()) {
                addFragment(BiometricLoginFragment(), R.id.biometric_fragment_container)
            }
        } else {
            for (fragment in supportFragmentManager.fragments) {
                when (fragment) {
                    is LoginFragment -> {
                        addFragment(fragment, R.id.loginFragment_container_view)
                    }
                    is BiometricLoginFragment -> {
                        //Only show biometric fragment if modern ui not enabled
                        if (!Utils.isModernLoginUiEnabled()) {
                            addFragment(fragment, R.id.biometric_fragment_container)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the branding image and uses the primary branding color as background.
     */
    private fun hideBrandingImage() {
        // Called from the Glide listener when the image fails. GONE makes isBrandingVisible report
        // false from then on, which also stops the keyboard shift.
        mBrandingImage.visibility = View.GONE
        //If we hide the branding image, we want to position the 'switch user' image slightly lower
        val switchUser = findViewById<ImageButton>(R.id.switch_user)
        if (switchUser != null) {
            // In landscape, a cloned ConstraintSet drops the switch user button's end constraint.
            // In portrait, a visible button is pinned to the parent's top, start and end.
            if (Utils.isLandscape()) {
                val constraintSet = ConstraintSet()
                val loginParent = findViewById<ConstraintLayout>(R.id.loginParent)
                constraintSet.clone(loginParent)

                constraintSet.clear(R.id.switch_user, ConstraintSet.END)
                constraintSet.applyTo(loginParent)
            } else {
                if (switchUser.getVisibility() == View.VISIBLE) {
                    val switchUserParams = switchUser.getLayoutParams() as ConstraintLayout.LayoutParams
                    // 0 equals ConstraintLayout.LayoutParams.PARENT_ID, so these constraints
                    // attach the button to the parent.
                    switchUserParams.endToEnd = 0
                    switchUserParams.topToTop = 0
                    switchUserParams.startToStart = 0

                    val scale: Float = getResources().getDisplayMetrics().density
                    // Converts dp to px with rounding: at density 2.0, 16 dp gives 16*2+0.5 =
                    // 32.5, truncated to 32 px, and the 100 dp top margin below gives 200 px.
                    val margin: Int = (16 * scale + 0.5f).toInt()

                    val scrollViewParams = findViewById<ScrollView>(R.id.scroll).getLayoutParams() as ConstraintLayout.LayoutParams
                    val topMargin: Int = (100 * scale + 0.5f).toInt()
                    scrollViewParams.setMargins(margin, topMargin, margin, 0)
                }
            }
        }

        //Set the background color to use the branding primary color
        parentLayout.setBackgroundColor(BrandingColors.getPrimaryColor())
        //Set the deposit insurance text box to use the contrasting conditional color
        mInsuranceText.setTextColor(BrandingColors.getPrimaryTextColor())
    }

    /**
     * Shows the branding image on a white background with black insurance text.
     */
    private fun showBrandingImage() {
        mBrandingImage.setVisibility(View.VISIBLE)
        parentLayout.setBackgroundColor(whiteColor)
        mInsuranceText.setTextColor(blackColor)
    }

    /**
     * Gives each of the three links the login menu colour plus a branded state tint list, and both
     * borders the border colour. initLoginMenu must have bound these views first.
     */
    private fun applyLinkStyles() {

        mSignupLink.setBackgroundColor(BrandingColors.getLoginMenuItemColor())
        mSignupLink.setBackgroundTintList(ColorConfig.createBrandedStateColors())
        mMoreLink.setBackgroundColor(BrandingColors.getLoginMenuItemColor())
        mMoreLink.setBackgroundTintList(ColorConfig.createBrandedStateColors())
        mLocationsLink.setBackgroundColor(BrandingColors.getLoginMenuItemColor())
        mLocationsLink.setBackgroundTintList(ColorConfig.createBrandedStateColors())
        mLoginMenuItemBorderRight.setBackgroundColor(BrandingColors.getLoginMenuItemBorderColor())
        mLoginMenuItemBorderLeft.setBackgroundColor(BrandingColors.getLoginMenuItemBorderColor())
    }

    private fun updateInsuranceText() {
        val text = AuthenticationUtils.getDepositInsuranceText()
        // Empty text changes nothing, so the view keeps the layout's own visibility and text. The
        // colour follows the branding image's state at this moment, and the Glide listener resets
        // it if the image loads or fails later.
        if (!text.isDisplayTextEmpty()) {
            mInsuranceText.text =
                    text.displayText
            mInsuranceText.contentDescription =
                    text.accessibilityText
            mInsuranceText.visibility = View.VISIBLE

            if (isBrandingVisible()) {
                mInsuranceText.setTextColor(blackColor)
            } else {
                mInsuranceText.setTextColor(whiteColor)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScrollTouchListener() {
        val loginBox = findViewById<View>(R.id.login_box_layout)
        // A new handler and flag are created on each call and captured by the listener, so each
        // onResume replaces the previous listener along with its own pending state.
        if (loginBox.getVisibility() == View.VISIBLE) {
            // Blocks the quick balance fling while the login box is scrolled
            val scrollViewHandler = Handler(Looper.getMainLooper())
            val isRunnableActive = AtomicBoolean(false)

            mScroll.setOnTouchListener { v, event -> onScrollTouch(this@LoginActivity, loginBox, isRunnableActive, scrollViewHandler, v, event) }
        }
    }

    private fun checkRootedDevice() {
        // Both conditions must hold: the jailbreak detection switch and the RootDetector result.
        if (Utils.isJailbreakDetectionEnabled() && RootDetector.isDeviceRooted()) {
            Logger.info("Displaying error message for rooted device.")
            hideLoginForm()
            showRootedDeviceError()
        }
    }

    /**
     * The modern layout hides the fragment container and the classic one hides the login box.
     * onResume makes the classic login box visible before this runs, so the hide always comes
     * last.
     */
    private fun hideLoginForm() {
        if (Utils.isModernLoginUiEnabled()) {
            val loginFragmentContainer: FragmentContainerView = findViewById(R.id.loginFragment_container_view)
            loginFragmentContainer.visibility = View.GONE
        } else {
            val loginLayout = findViewById<View>(R.id.login_box_layout)
            loginLayout.visibility = View.GONE
        }
    }

    private fun showRootedDeviceError() {
        val rootedDeviceErrorScreen = findViewById<View>(R.id.rooted_device_error_screen)
        rootedDeviceErrorScreen.visibility = View.VISIBLE
        val rootedDeviceErrorTextView = findViewById<TextView>(R.id.rooted_device_error_text)
        var labelValue: String? = ""
        // The error screen is always shown. Its text is replaced only when a non-empty
        // compromised-device label is configured; otherwise the layout's own text stays.
        val label = Utils.getCompromisedDeviceWarningLabel2()
        if (label != null) {
            labelValue = label.string
        }
        if (!TextUtils.isEmpty(labelValue)) {
            rootedDeviceErrorTextView.text = labelValue
        }
    }

    /**
     * With credential recovery enabled, the dialog offers the given button carrying
     * DialogConfirmationEvent(requestCode) plus a close button. Otherwise it shows only a default
     * positive button, and dialogPositiveButtonLabel and requestCode play no part.
     */
    private fun showErrorDialog(dialogMessageLabel: String, dialogPositiveButtonLabel: String, requestCode: Int) {
        val alert =
                if (Utils.isCredentialRecoveryEnabled()) {

                    AlertDialogFragment.Builder(dialogMessageLabel).setTitle(
                            Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(dialogPositiveButtonLabel,
                            DialogConfirmationEvent(requestCode)).setNegativeButton(Utils.getStringResource(R.string.close),
                            null).build()

                } else {
                    AlertDialogFragment.Builder(dialogMessageLabel).setTitle(
                            Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(
                            Utils.getStringResource(R.string.dialog_fragment_positive_button), null).build()

                }
        alert.showDialog(supportFragmentManager, LoginFragment::class.java.simpleName)
    }

    /**
     * The application context only supplies the package for the target component; the launch
     * itself goes through the activity's startActivity.
     */
    private inner class MoreClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val moreOptionsActivity = Intent(this@LoginActivity.applicationContext,
                    MoreOptionsActivity::class.java)
            this@LoginActivity.startActivity(moreOptionsActivity)
        }
    }

    private inner class SignUpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val registrationIntent = Intent(this@LoginActivity.applicationContext,
                    RegistrationActivity::class.java)
            this@LoginActivity.startActivity(registrationIntent)
        }
    }

    private inner class LocationsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val locations = StaticNavigationItem.LOCATIONS
            // When navigation has no LOCATIONS item, a STANDARD item is built with the LOCATIONS
            // id in two fields so navigation still has something to open. The speed bump flag is
            // derived from whichever item is used.
            var locationsItem: Item? = NavigationManager.findNavigationItem(locations.id)

            if (locationsItem == null) {
                Logger.info("Location is not part of navigation and so creating a new item with available info")
                locationsItem = Item(null, null, locations.id, locations.id,
                        null, null, Item.Type.STANDARD)
            }

            NavigationManager.handleNavigationInfo(
                    NavigationRequest.Builder(this@LoginActivity).item(locationsItem).sessionKey(Utils.getCurrentSessionKey()).speedBump(NavigationManager.hasSpeedBumpText(locationsItem)).build())
        }
    }

    /**
     * Each onCreate generates a new random UUID as the session token passed to
     * RequestIdStore.initialize. Nothing is initialized if the wup URL or the vendor id is null.
     */
    private fun initBioCatch() {
        if (Utils.isBioCatchEnabled()) {
            val bioCatchConfiguration = ConfigManager.getConfig(
                    BioCatchConfiguration::class.java)
            val bioCatchLicenceKey = bioCatchConfiguration.vendorId
            val bioCatchWupUrl = bioCatchConfiguration.wupURL

            if (bioCatchWupUrl != null && bioCatchLicenceKey != null) {
                val application = application
                val sessionToke = UUID.randomUUID().toString()
                val context = this

                RequestIdStore.initialize(bioCatchWupUrl,
                        bioCatchLicenceKey,
                        application,
                        sessionToke,
                        context)
            }
        }
    }

    private fun toggleBioCatch() {
        if (Utils.isBioCatchEnabled()) {
            RequestIdStore.start()
        } else {
            RequestIdStore.stop()
        }
    }

    /**
     * Sets up the sign up, more and locations links of the login menu
     */
    private fun initLoginMenu() {
        // The more and locations links are looked up inside login_menu, while the sign-up link and
        // both borders are looked up from the whole activity layout.
        val loginMenu = findViewById<View>(R.id.login_menu)
        mSignupLink = findViewById(R.id.sign_up_link)
        mMoreLink = loginMenu.findViewById(R.id.more_link)

        mMoreLink.setText(Utils.getStringResource(R.string.navigation_more))

        mLocationsLink = loginMenu.findViewById(R.id.locations_link)
        mMoreLink.setOnClickListener(MoreClickListener())
        mLocationsLink.setOnClickListener(LocationsClickListener())

        mLoginMenuItemBorderRight = findViewById(R.id.login_menu_item_border_right)
        mLoginMenuItemBorderLeft = findViewById(R.id.login_menu_item_border_left)

        // The more link is visible only if at least one active tab bar item has the featureId
        // More.
        val isMore = mutableListOf<Item>()
        NavigationManager.getActiveTabBarItems().forEach {
            if (it.featureId == "More") {
                isMore.add(it)
            }
        }

        if (isMore.isNotEmpty()) {
            mMoreLink.visibility = View.VISIBLE
            mMoreLink.setOnClickListener(MoreClickListener())
        } else {
            mMoreLink.visibility = View.GONE
        }

        val loginPageConfiguration: LoginPageConfiguration? = ConfigManager.getConfig(LoginPageConfiguration::class.java)
        // The sign-up link needs a LoginPageConfiguration whose registrationData has a non-null
        // link. Its label and description are set later, in onResume.
        if (loginPageConfiguration != null && loginPageConfiguration.registrationData.link != null) {
            mSignupLink.visibility = View.VISIBLE
            mSignupLink.setOnClickListener(SignUpClickListener())
        } else {
            mSignupLink.visibility = View.GONE
        }


    }

    /**
     * Checks whether the app was installed by a source other than the allowed installers and
     * tracks the installer info if so.
     *
     * @param applicationContext
     * @return true if the app was not installed by an allowed installer, otherwise false.
     */
    private fun isAppSideLoaded(applicationContext: Context): Boolean {
        // Starts as true, so the result is true when detection is disabled or has no allowed list.
        // It also stays true when an exception occurs before a match is found.
        var sideLoaded = true
        val unauthorizedInstallationDetectionConfig = ConfigManager.getConfig(
                UnauthorizedInstallationDetectionConfig::class.java)
        val allowedInstallers = unauthorizedInstallationDetectionConfig.allowedInstallers
        val isDetectionEnabled = unauthorizedInstallationDetectionConfig.enabled
        if (isDetectionEnabled && allowedInstallers != null) {
            val pm = applicationContext.packageManager
            try {
                val installingStore: String?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    installingStore = pm.getInstallSourceInfo(
                            applicationContext.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    installingStore = pm.getInstallerPackageName(
                            applicationContext.packageName)
                }

                // Matching is by substring: an installer named com.example.store matches an
                // allowed entry example.store. A null or empty installer name never matches.
                for (allowedInstaller in allowedInstallers) {
                    if (!TextUtils.isEmpty(installingStore) && installingStore!!.contains(
                                    allowedInstaller)) {
                        sideLoaded = false
                        break
                    }
                }

                // track installer package name and allowed installers list
                if (sideLoaded) {
                    // The analytics bundle uses the allowed list's string form as the key, and the
                    // installer name (or an empty string when it is unknown) as the value.
                    val bundle = Hashtable<String, Any>()
                    bundle[allowedInstallers.toString()] = installingStore ?: ""
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_INSTALLER_INFO, bundle)
                }
            } catch (e: Exception) {
                Logger.error(e, "Exception while identifying the installer of the app.")
            }
        }
        return sideLoaded

    }
}
