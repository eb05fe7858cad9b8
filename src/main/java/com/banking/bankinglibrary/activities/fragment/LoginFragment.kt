package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import app.credentials.getSavedUsernameKey
import app.credentials.getSavedUsernameKeyFor
import app.credentials.getUsernameKey
import app.credentials.resolveUsernameKey
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MFAAddChannelActivity
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.mfa.MFAAddOptionController
import com.banking.bankinglibrary.mfa.MFAOptionsController
import com.banking.bankinglibrary.mfa.hasNoContactDetails
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.AuthenticationUtils
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils
import config.ConfigManager
import logging.Logger

/**
 * The login form screen: a Compose screen (LoginScreenContent) whose actions feed the login flow
 * of BaseLoginFragment.
 */
class LoginFragment : BaseLoginFragment() {

    /**
     * Implemented by the hosting activity.
     */
    interface LoginFragmentCallback {
        fun resumeBiometricFragment()

        fun allowsBackNavigation(): Boolean
    }

    val usernameState = mutableStateOf("")
    val passwordState = mutableStateOf("")

    /** True while the username field holds the saved (masked) username. */
    val hasSavedUserState = mutableStateOf(false)

    /** "MASKED" or "VISIBLE"; the password is shown only for "VISIBLE". */
    val maskedUsernameState = mutableStateOf("")

    /** Biometric choice reported by the biometric login fragment. */
    val rememberMeState = mutableStateOf(false)

    /** The remember-me toggle: keep the username for the next login. */
    val saveUserIdState = mutableStateOf(false)
    val rememberMeEnabledState = mutableStateOf(false)
    val showLoginMessageState = mutableStateOf(false)

    /** True when saved users exist for both profile types, so one can be chosen. */
    val chooseUserSheetState = mutableStateOf(false)
    val canGoBackState = mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val loginConfig: LoginPageConfiguration? = ConfigManager.getConfiguration(LoginPageConfiguration::class.java)
        loadSavedUsername()
        rememberMeEnabledState.value = BiometricUtils.isBiometricAvailable(requireContext())
        canGoBackState.value = (activity as? LoginFragmentCallback)?.allowsBackNavigation() == true
        showLoginMessageState.value = MessageOfTheDayUtils.hasMessageOfTheDay() &&
            !SharedPrefs.getBoolean("isInteractedWithLoginMessage")
        // The More page reads the institution's logged-out navigation, which the classic login
        // screen loads while it builds its menu: this screen loads it too.
        NavigationManager.getActiveTabBarItems()
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                InitComposeScreenContent(this, loginConfig).invoke(currentComposer, 0)
            }
        }
    }

    @Composable
    fun renderLoginScreenWithConfig(loginConfig: LoginPageConfiguration?) {
        val locale = Utils.getSupportedLocale()
        LoginScreenContent(
            scrollState = rememberScrollState(),
            fragment = this,
            messageOfTheDayDetail = MessageOfTheDayUtils.getLoginMessage() ?: "",
            messageOfTheDayTitle = MessageOfTheDayUtils.getLoginMessageTitle() ?: "",
            isMoreItemPresent = true,
            usernameLabelText = Utils.getStringResource(R.string.login_username_label),
            loginConfig = loginConfig,
            passwordLabelText = loginConfig?.passwordLabelsMap?.getStringForLocale(locale) ?: "",
            rememberMeEnabled = rememberMeEnabledState.value,
            rememberMeLabelText = Utils.getStringResource(R.string.login_remember_me_label),
            forgotLoginLabelText = Utils.getStringResource(R.string.forgot_login_label),
            loginButtonLabelText = loginConfig?.loginButtonLabelsMap?.getStringForLocale(locale) ?: "",
            scope = rememberCoroutineScope(),
            sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        ).invoke(currentComposer, 0)
    }

    /** The FDIC insured logo, inflated from its layout. */
    @Composable
    fun renderFdicLayout() {
        AndroidView(factory = { context ->
            val binding = FdicLayoutInflater(LayoutInflater.from(context), null, false)
            FdicLayoutApplier(binding)
            binding.root
        })
    }

    fun onHomeNavigation() {
        onBackNavigation()
    }

    fun openForgotPasswordUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    }

    /**
     * Offers the saved retail and business users. Choosing one logs in under its profile type
     * (TIN for the business user); "another user" empties the form; removing one forgets it.
     */
    fun openChooseUserSheet() {
        val retailName = SharedPrefs.getString(resolveUsernameKey(false, false))
        val businessName = SharedPrefs.getString(resolveUsernameKey(true, false))
        ChooseUserBottomSheet(retailName, businessName, { name ->
            if (name.isEmpty()) {
                usernameState.value = ""
                hasSavedUserState.value = false
                saveUserIdState.value = false
            } else {
                AppSession.getInstance().setTinEnabled(name == businessName)
                loadSavedUsername()
                // The classic layout's biometric login follows the chosen profile type.
                if (!Utils.isModernLoginUiEnabled()) {
                    (activity as? LoginFragmentCallback)?.resumeBiometricFragment()
                }
            }
        }, { retail ->
            SharedPrefs.remove(resolveUsernameKey(!retail, false))
            SharedPrefs.putBoolean(getSavedUsernameKeyFor(!retail), false)
            loadSavedUsername()
        }).show(childFragmentManager, ChooseUserBottomSheet::class.java.simpleName)
    }

    /** Enter (on key up) submits the login; other keys go to the field. */
    fun onPasswordKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.key == Key.Enter && keyEvent.type == KeyEventType.KeyUp) {
            onSubmitLoginRequested()
            return true
        }
        return false
    }

    /**
     * Starts the login service with the entered credentials; empty input is ignored. The username
     * is saved for the next login when remember-me is on, and cleared otherwise.
     */
    fun onSubmitLoginRequested() {
        val username = usernameState.value
        val password = passwordState.value
        if (username.isEmpty() || password.isEmpty()) {
            Logger.log("Login submitted with an empty username or password.")
            return
        }
        val loginIntent = Intent()
        AuthenticationUtils.createAuthTokenInfo(requireContext(), loginIntent, UserIdFormatter.format(username), password)
        setSavedUsername(if (saveUserIdState.value) username else "")
        startLoginService(loginIntent)
    }

    /**
     * The sign-in (request 1025) went through but asks for a one-time code: the user picks where to
     * receive it, or first adds a contact when none is on file. An institution without one-time
     * passcode MFA uses the legacy screens: the numbers on file are confirmed, or one is added first.
     */
    override fun onSessionTimeout() {
        if (AppSession.getInstance().accountIndex != 1025) {
            super.onSessionTimeout()
            return
        }
        setPreLogin(true)
        val mfa = AppSession.getInstance().getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer
        val screen = when {
            !ConfigManager.getConfiguration(FISpecificConfiguration::class.java).isOtpMfaEnabled ->
                if (mfa?.displayNumberList.isNullOrEmpty()) MFAAddChannelActivity::class.java else MFAConfirmIdActivity::class.java
            hasNoContactDetails() -> MFAAddOptionController::class.java
            else -> MFAOptionsController::class.java
        }
        launchActivity(Intent(context, screen), false)
    }

    private fun loadSavedUsername() {
        val savedUsername = SharedPrefs.getString(getUsernameKey())
        val hasSavedUser = SharedPrefs.getBoolean(getSavedUsernameKey()) && !savedUsername.isNullOrEmpty()
        usernameState.value = if (hasSavedUser) savedUsername!! else ""
        hasSavedUserState.value = hasSavedUser
        saveUserIdState.value = hasSavedUser
        chooseUserSheetState.value = SharedPrefs.getBoolean(getSavedUsernameKeyFor(true)) &&
            SharedPrefs.getBoolean(getSavedUsernameKeyFor(false))
    }

    companion object {
        /** All login fragments register as network listener under this one id. */
        @JvmField
        val LOGIN_LISTENER_ID: Long = BaseLoginFragment.launchTime

        /** Saves the username for the current profile type; an empty name clears it. */
        @JvmStatic
        fun setSavedUsername(username: String) {
            SharedPrefs.putString(getUsernameKey(), username)
            SharedPrefs.putBoolean(getSavedUsernameKey(), username.isNotEmpty())
        }
    }
}
