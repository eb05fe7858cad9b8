/*
 * Shows a Compose screen, hosted in a view-binding layout, where the user either links a personal
 * profile or re-authenticates an already linked one, then starts a login with the entered
 * credentials. The mode is read from two AppSession flags on each call: rememberMe selects
 * linking, otherwise biometricEnabled selects authentication, otherwise linking again; title,
 * description, button text and username prefill all use that order. Typed values live in Compose
 * state that both the UI and the login path read. The fragment registers with the cached Utils
 * instance on resume, unregisters on pause, and reacts to results in onSessionTimeout and
 * handleErrorMessage.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.login.passwordTextField
import com.banking.bankinglibrary.login.usernameTextField
import com.banking.bankinglibrary.mfa.MFAOptionsController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.utils.AuthenticationUtils
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils
import com.di.mobilesdk.exceptions.SecurityException
import config.ConfigProvider
import databinding.LinkPersonalProfileLayoutBinding
import logging.Logger
import app.session2.AppSession
import unnamed.MfaTheme
import unnamed.SizeTokens
import unnamed.SpacingTokens
import unnamed.getBrandPrimaryColor
import unnamed.getButtonBackgroundColor

/**
 * Fragment to provide Profile Linking and Authentication for  Linked Profile
 * for Retail Customer User Experience.
 */
class LinkPersonalProfileFragment : BaseLoginFragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws, so
     * setupPersonalProfileComposeLinking must only run after onCreateView, as onViewCreated
     * ensures.
     */
    private lateinit var linkPersonalProfileLayoutBinding: LinkPersonalProfileLayoutBinding

    /**
     * Compose state holding the user id exactly as typed; UserIdFormatter.format is applied only
     * when the token is built or credentials are saved. Writing it recomposes the field and the
     * button's enabled state.
     */
    private var userName = mutableStateOf("")

    /**
     * Compose state for the password; the field's change handler keeps it within the configured
     * maximum length, and it is cleared after handing off to the MFA options screen.
     */
    private var password = mutableStateOf("")

    /**
     * True only in the authenticate-linked-profile mode set by populateUsername; it makes the
     * username field read-only so the id prefilled from the session cannot be edited.
     */
    var authenticating = mutableStateOf(false)
    /**
     * Lays out title, description, username and password fields, then a weighted spacer and the
     * action button. Both the button and the password field's next action call
     * performProfileLinkingLogin. The text helpers run during composition, so they re-read the
     * session flags whenever this scope recomposes.
     */
    @Composable
    fun SetUpProfileLinkingComposeDetails() {
      Box(modifier = Modifier.fillMaxWidth()) {
      Column(
      modifier = Modifier.fillMaxSize().padding(
        start = SpacingTokens.small,
        top = SpacingTokens.medium,
        end = SpacingTokens.small,
        bottom = SpacingTokens.medium
      ),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
      ) {
      run {
        Text(
          modifier = Modifier.padding(SpacingTokens.small),
          text = getProfileLinkingTitleText(),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.h5
        )

        Text(
          modifier = Modifier.padding(SpacingTokens.small),
          text = getDescriptionText(),
          fontSize = SizeTokens.descriptionTextSize,
          fontWeight = FontWeight.Medium,
          style = MaterialTheme.typography.body2
        )

        Spacer(
          modifier = Modifier.height(SpacingTokens.large))

        // Bound to userName; when authenticating is true the field becomes read-only and only
        // displays the prefilled id.
        usernameTextField(
         Modifier.padding(start = SpacingTokens.medium, end = SpacingTokens.medium, bottom = SpacingTokens.medium),
            userName.value,
            { userName.value = it },
            stringResource(R.string.linked_personal_profile),
            false,
            readOnly = authenticating.value == true,
        )

        // Key events are previewed before the password field receives them, so Enter and Tab are
        // intercepted by handleKeyEvent.
        passwordTextField(
          modifier = Modifier.padding(start = SpacingTokens.medium, end = SpacingTokens.medium, bottom = SpacingTokens.medium)
            .onPreviewKeyEvent { event ->
              handleKeyEvent(event)
            },
          password = password.value,
          label = "Password",
          nextString = true,
          onValueChange = {
            val maxLength = Utils.getStringResource(R.string.default_password_maxlength).toInt()
            if (it.length <= maxLength) {
              // Reached only when the new text fits the maximum parsed from
              // default_password_maxlength; longer input is dropped whole rather than truncated,
              // so with a maximum of 20 a 25-character paste leaves the previous value in place.
              password.value = it
            }
          },
          onNext = { performProfileLinkingLogin() }
        )

        // Inside the full-size Column, weight(1f) takes all remaining height, which pushes the
        // button to the bottom of the screen.
        Spacer(
          modifier = Modifier.weight(1.0f))

        val buttonModifier = Modifier.fillMaxWidth().height(50.dp).padding(top = SpacingTokens.small)
        // Enabled only when both fields are non-empty. performProfileLinkingLogin repeats this
        // check because the Enter key and onNext paths call it without regard to the button's
        // state.
        Button(
          onClick = { performProfileLinkingLogin() },
          modifier = buttonModifier,
          colors = ButtonDefaults.buttonColors(backgroundColor = getButtonBackgroundColor()),
          shape = MaterialTheme.shapes.large,
          enabled = userName.value.length > 0 && password.value.length > 0,
          content = { Text(
            text = getLinkButtonTitle(),
            color = getBrandPrimaryColor
          ) })
      }
    }
    }
  }

    /**
     * Returns the link title whenever rememberMe is set, whatever biometricEnabled holds; only
     * rememberMe false with biometricEnabled true gives the authenticate title. For example, both
     * flags true still yields link_personal_profile_button_title.
     */
    private fun getLinkButtonTitle(): String {
        val isRetailProfile = AppSession.getInstance().rememberMe
        val isLinked = AppSession.getInstance().biometricEnabled
        var linkButtonTitle: String
        if (isRetailProfile) {
            linkButtonTitle = resources.getString(R.string.link_personal_profile_button_title)
            // Profile Linking
        } else if (isLinked) {
            // Profile Authentication
            linkButtonTitle = resources.getString(R.string.authenticate_linked_profile_button_title)
        } else {
            // Profile Linking
            linkButtonTitle = resources.getString(R.string.link_personal_profile_button_title)
        }
        return linkButtonTitle
    }

    /**
     * Follows the same mode order as the title, with one extra split: in the rememberMe case the
     * text depends on whether the unified account summary is enabled. The plain linking fallback
     * never uses the unified variant.
     */
    private fun getDescriptionText() : String {

        val isRetailProfile = AppSession.getInstance().rememberMe
        val isLinked = AppSession.getInstance().biometricEnabled
        var descriptionText: String

        // The configuration is fetched and cast on every call, including recompositions, though
        // only the rememberMe branch reads it.
        val userProfileConfiguration: UserProfileConfiguration = ConfigProvider.getConfiguration(
          UserProfileConfiguration::class.java
        ) as UserProfileConfiguration
        var isUAS: Boolean = userProfileConfiguration.isUnifiedAccountSummaryEnabled

        if (isRetailProfile) {
            if(isUAS){
                descriptionText =
                    resources.getString(R.string.link_personal_profile_desc_with_unified_account_summary_enabled)

            }else{
                descriptionText = resources.getString(R.string.link_personal_profile_desc)
            }

            // Profile Linking
        } else if (isLinked) {
            // Profile Authentication
            descriptionText = resources.getString(R.string.authenticate_linked_profile_desc)
        } else {
            // Profile Linking
            descriptionText = resources.getString(R.string.link_personal_profile_desc)
        }
        return descriptionText
    }
    /**
     * Gets the title text for the App Profile Linking Screen.
     * @return The title text to be displayed on the profile linking screen.
     */
    private fun getProfileLinkingTitleText(): String {
        // Besides choosing the string, each branch logs which mode was detected; since this runs
        // during composition, the log line can repeat on recomposition.
        val isRetailProfile = AppSession.getInstance().rememberMe
        val isLinked = AppSession.getInstance().biometricEnabled
        var profileLinkTitle: String
        if (isRetailProfile) {
            Logger.log("getProfileLinkingTitleText is called when linking Retail Profile.")
            profileLinkTitle = resources.getString(R.string.link_personal_profile_title)
            // Profile Linking
        } else if (isLinked) {
            // Profile Authentication
            Logger.log("getProfileLinkingTitleText is called when profile is linked but authenticating Profile is Required.")
            profileLinkTitle = resources.getString(R.string.authenticate_linked_profile_title)
        } else {
            // Profile Linking
            Logger.log("getProfileLinkingTitleText is called when profile is not linked.")
            profileLinkTitle = resources.getString(R.string.link_personal_profile_title)
        }
        return profileLinkTitle
    }
    /**
     * Enter is acted on only at key up, so one press starts a single login rather than one for the
     * down event and one for the up event. Tab is consumed by returning true, so the text field
     * never receives it; every other key returns false and reaches the field as usual.
     */
    private fun handleKeyEvent(event: KeyEvent): Boolean {
        return when {
            event.key == Key.Enter && event.type == KeyEventType.KeyUp -> {
                Logger.log("Enter key pressed while writing password")
                performProfileLinkingLogin()
                true
            }
            event.key == Key.Tab -> {
                Logger.log("Tab key pressed")
                true
            }

            else -> false
        }
    }

    /**
     * Initialize OOB Authentication Creation if required
     */
    override fun onSessionTimeout() {
        Logger.log("onPostRequest is called!!")
        // Acts only when the session error is 1025; for any other value nothing is saved and no
        // alert is shown.
        if (AppSession.getInstance().error == 1025) {
            try {
                val activity = intent
                // Formatted the same way as in performProfileLinkingLogin, so the saved user id
                // matches the one used to build the login token.
                val formattedUserName = UserIdFormatter.format(userName.value)
                // Save the current credentials having user name and password for later use
                if (AuthenticationUtils.saveAuthenticatedCredentials(
                        activity,
                        formattedUserName,
                        password.value
                    )
                ) {
                    // Check to see if OOB needs to be setup
                    handleMfaStatus()
                } else {
                    // Show generic error message
                    showAlert(
                        R.string.AlertMessage_BackendServerError,
                        R.string.AlertTitle_Sorry
                    )
                }
            } catch (e: SecurityException) {
                // log SecurityException occurred while saving the credentials
                Logger.logException("SecurityException", e)
                // A SecurityException from saving or from handleMfaStatus ends here with the same
                // generic alert as a failed save.
                showAlert(
                    R.string.AlertMessage_BackendServerError,
                    R.string.AlertTitle_Sorry
                )
            }
        }
    }

    /**
     * Handle MFA Status
     */
    @Throws(SecurityException::class)
    private fun handleMfaStatus() {
        Logger.log("initOOB is called!!")
        // The container is looked up by class name and cast; nothing below happens unless mfaType
        // equals SECONDARY_AUTHENTICATION, compared without regard to case.
        val dataContainer = AppSession.getInstance()
            .getDataContainer(MFADataContainer::class.java.name) as MFADataContainer
        if (dataContainer.mfaType.equals("SECONDARY_AUTHENTICATION", ignoreCase = true)) {
            val mfaStatus = dataContainer.mfaStatus
            // Three outcomes: REQUIRED opens the MFA options screen, ACCEPTED or OK exits the
            // flow, and any other status leaves the screen unchanged.
            if (mfaStatus.equals("SECONDARY_AUTHENTICATION_REQUIRED", ignoreCase = true)) {
                Logger.log("MFAStatus is MFA_STATUS_SECONDARY_AUTHENTICATION_REQUIRED")
                launchActivity(
                    Intent(
                        activityContext,
                        MFAOptionsController::class.java
                    ), false
                )
                // Cleared after starting the MFA screen, so the password is not left in the field
                // if the user comes back to this screen.
                password.value = ""
            } else if (mfaStatus.equals("ACCEPTED", ignoreCase = true)
                || mfaStatus.equals("OK", ignoreCase = true)
            ) {
                // OTP is mandatory but the status is either ACCEPTED or OK which can't be used for login
                Logger.logError("OTP is Mandatory but MFAStatus is MFA_STATUS_ACCEPTED || MFA_STATUS_OK so cant proceed further.")
                navigationState.exitFlow(requireActivity())
            }
        }
    }

    /**
     * Performs login with username and password
     * on link personal profile screen.
     */
    private fun performProfileLinkingLogin() {
        Logger.log("Perform profile linking login.")

        // Needed for the Enter-key and onNext paths; for example, pressing Enter with an empty
        // username only logs and returns, showing no alert.
        if (userName.value.isEmpty() || password.value.isEmpty()) {
            Logger.log("performProfileLinkingLogin failed because either username or password is empty.")
            return
        }
        Logger.log("userName.value : " + userName.value)
        try {
            // The raw id is formatted before the token is built. Any exception from token creation
            // or from loginWithAuthToken is caught below, logged by message only and shown as the
            // generic backend error.
            val authTokenInfo = AuthenticationUtils.createProfileAuthTokenInfo(
                UserIdFormatter.format(userName.value),
                password.value
            )
            loginWithAuthToken(authTokenInfo)
        } catch (e: Exception) {
            Logger.log("AuthTokenInfoObj retrieval failed with exception. " + e.message)
            showAlert(
                R.string.AlertMessage_BackendServerError,
                R.string.AlertTitle_Sorry
            )
        }
    }

    /**
     * Pre populates the username field.
     */
    private fun populateUsername() {
        // Runs on every resume, so in both linking modes any typed username is cleared each time
        // the screen returns, while the password keeps its value.
        val isRetailProfile = AppSession.getInstance().rememberMe
        val isLinked = AppSession.getInstance().biometricEnabled
        if (isRetailProfile) {
            Logger.log("populateUsername is called when linking Retail Profile.")
            userName.value = ""
            authenticating.value = false
        } else if (isLinked) {
            Logger.log("populateUsername is called when profile is linked but authenticating Profile is Required.")
            // In the authenticate mode the id comes from the session's challenge value through
            // UserIdFormatter.parse; a null result leaves the field empty but still read-only, so
            // the button stays disabled.
            val username: String? = AppSession.getInstance().challenge
            userName.value = UserIdFormatter.parse(username) ?: ""
            authenticating.value = true
        } else {
            Logger.log("populateUsername is called when profile is not linked.")
            userName.value = ""
            authenticating.value = false
        }
    }

    /**
     * Sets up the Personal Profile Linking and Authentication Compose Module elements.
     */
    private fun setupPersonalProfileComposeLinking() {
        // Called from onViewCreated, after the binding exists; the composable content is wrapped
        // in MfaTheme.
        val composeView = linkPersonalProfileLayoutBinding.linkPersonalProfileComposeView
        composeView.setContent {
            MfaTheme {
                SetUpProfileLinkingComposeDetails()
            }
        }
    }

    /**
     * Displays an error message from server if present
     * else shows generic error message.
     *
     * @param msg handler message
     */
    override fun handleErrorMessage(msg: Message) {
        try {
            // Only error 1025 together with arg1 2008 tries a server-specific message. arg1 2016
            // shows the service-unavailable alert whatever the session error is. Everything else,
            // and any 1025 case that finds no specific message, falls through to the base handler.
            if ((AppSession.getInstance().error == 1025) && (msg.arg1 == 2008)) {
                val errorDataContainer = AppSession.getInstance()
                    .getError(msg.arg2)
                if (errorDataContainer != null && errorDataContainer.errorCode != null) {
                    // The code is stringified and trimmed of surrounding spaces and control
                    // characters before lookup, so " 123 " is looked up as "123".
                    val errorCode = errorDataContainer.errorCode.toString().trim { it <= ' ' }
                    Logger.log("errorCode : $errorCode")
                    val errorMsg = Utils.getErrorMessageForCode(errorCode)
                    // A lookup that only produced the generic backend error text counts as no
                    // specific message, and the base handler runs instead; the comparison ignores
                    // case.
                    if (!errorMsg.equals(
                            Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                            ignoreCase = true
                        )
                    ) {
                        showErrorMessage(errorMsg)
                        return
                    }
                }
            } else if (msg.arg1 == 2016) {
                showAlert(
                    R.string.AlertMessage_ServiceUnavailable,
                    R.string.AlertTitle_Sorry
                )
                return
            }
            // Reached when arg1 matches neither case above, or when the 1025 path found no
            // container, no code or only the generic text.
            super.handleErrorMessage(msg)
        } catch (e: SecurityException) {
            // log SecurityException occurred while setting the error message.
            Logger.logThrowable("SecurityException", e)
        }
    }

    /**
     * Inflate the root layout for LinkPersonalProfileFragment
     * which contains all visible elements on the screen..
     *
     * @param inflater           LayoutInflater
     * @param container          Container
     * @param savedInstanceState Bundle savedInstanceState
     * @return The view associated with LinkPersonalProfileLayoutBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework itself adds the returned root to
        // the container.
        linkPersonalProfileLayoutBinding = LinkPersonalProfileLayoutBinding.inflate(
            layoutInflater, container, false
        )
        return linkPersonalProfileLayoutBinding.root
    }

    override fun onPause() {
        // Unregisters before the base pause so that listener callbacks stop reaching this fragment
        // while it is paused; onResume adds it back.
        Utils.getCachedInstance().removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.getCachedInstance().addListener(this)
        super.onResume()
        // Runs after the base resume on every return to the screen, so a change in the session
        // flags between visits is reflected in the username field and its read-only state.
        populateUsername()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Compose content can only be set here, once onCreateView has assigned the binding.
        setupPersonalProfileComposeLinking()
    }

}
