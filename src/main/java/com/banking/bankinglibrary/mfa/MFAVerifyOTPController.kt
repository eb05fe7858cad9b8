/*
 * Runs the one-time-code step of MFA: a Compose screen collects the code, and startAuthAttempt
 * sends it, with the chosen contact option id, as an authorization header through headerListener.
 * Results come back on two paths. The first is the VerifyOTPStateManager LiveData streams that
 * setVerifyOTPStateManager subscribes to. The second is the Message callbacks (doLogin,
 * onLoginComplete, onErrorResponse) used after LoginService starts. Success stores client
 * credentials in the secure vault and starts LoginService, then moves on to post-login conditions
 * or accounts. Errors become dialogs, a restart of login, or a session teardown that clears Vault
 * and AppSession. stateManager must be supplied before the screen composes.
 */
package com.banking.bankinglibrary.mfa

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import auth.AuthHeaderBuilder
import biocatch.BioCatchManager
import callbacks.ActivityCallbacks
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.PasswordResetActivity
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.components.EventCounter
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.utils.AccountsLauncher
import com.banking.bankinglibrary.utils.FeatureFlags2
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.BioCatchInitCommand
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.ErrorResponse
import com.intuit.security.SecureVaultException
import config.ConfigManager
import app.credentials.CredentialKeys
import dagger.hilt.android.AndroidEntryPoint
import databinding.MfaEditAddOptionsControllerBinding
import startup.AppInitializer
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import routing.HomePageRouter
import app.session2.AppSession
import config.AppConfig
import timber.log.Timber
import unnamed.BorderlessButtonText
import unnamed.ContactActionType
import unnamed.ContactAction
import unnamed.ErrorDialog
import unnamed.LoadingOverlay
import unnamed.MFAFlowType
import unnamed.MFAContactOption as MfaContactOption
import unnamed.SpacingTokens
import unnamed.TextFieldPrimary
import unnamed.MUITheme
import vault.CryptoUtils
import vault.Vault
import java.util.Locale

/**
 * A screen for verifying an MFA Code
 */
@AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class MFAVerifyOTPController : Hilt_MFAVerifyOTPController(), ActivityCallbacks, NetworkEventListener {

    /**
     * Inflated in onCreate; its root becomes the activity's content and holds the compose_view
     * that hosts VerifyOTPScreen.
     */
    private lateinit var mfaOptionsControllerBinding: MfaEditAddOptionsControllerBinding

    /**
     * Injected by Hilt; used to launch accounts after login and to open the profile-linking
     * screens.
     */
    @Inject lateinit var router: HomePageRouter

    /**
     * Copied from stateManager.linker in setVerifyOTPStateManager; while it is null, pressing
     * Verify sends no request.
     */
    var headerListener: AccessTokenCallback ?= null

    /**
     * Called once login succeeds. It marks the session as logged in, then either finishes at once
     * for TIN-enabled sessions or asks LoginService to fetch the customer, after which the flow
     * continues elsewhere.
     */
    override fun doLogin() {
        Timber.d("doLogin()")
        // The app-ratings counter only advances when that feature is enabled in the FI
        // configuration.
        if (ConfigManager.getConfig(FISpecificConfiguration::class.java).getAppRatings().isEnabled) {
            EventCounter.getInstance(applicationContext).increment()
        }

        // Set before the TIN check so it holds on both paths; onUserLockedError later reads this
        // flag.
        AppSession.getInstance().isLoggedIn = true
        if (AppSession.getInstance().isTinEnabled) {
            onLoginComplete()
            return
        }

        // Cleared before the customer fetch starts.
        SharedPrefs.putBoolean("updateAcc", false)
        val fetchDetailAccountService = Intent()
        fetchDetailAccountService.putExtra("KEY_GET_FI_CUSTOMER", true)
        fetchDetailAccountService.setClass(applicationContext, LoginService::class.java)
        startService(fetchDetailAccountService)
    }

    /**
     * Drops everything tied to the session: vault contents, AppSession state and the current
     * AppConfig session. It also forces full authentication on the next login.
     */
    override fun onSessionEnded(code: Int) {
        Vault.clear()
        AppSession.getInstance().reset()
        AppConfig.setCurrentSession(null)
        forceThreeAuth = true
    }

    /**
     * Dispatches on arg1 as a category; arg2 is the index used to look up the matching
     * ErrorDataContainer in AppSession. A null message is ignored.
     */
    override fun onErrorResponse(result: Message?) {
        if (result == null) {
            return
        }
        when (result.arg1) {
            // Only a USER_ERROR whose code matches the must-change-password string opens password
            // reset; any other 2008 error leaves this branch without showing anything.
            2008 -> {
                val errorDC: ErrorDataContainer? = AppSession.getInstance().getError(result.arg2)
                // Missing fields become empty strings, so the comparison below fails instead of
                // throwing.
                val errType = errorDC?.errorType?.uppercase(Locale.getDefault()) ?: ""
                val errCode = errorDC?.errorCode?.uppercase(Locale.getDefault()) ?: ""
                if (errType == "USER_ERROR" && errCode.equals(
                        Utils.getStringResource(R.string.must_change_password_error),
                        ignoreCase = true
                    )
                ) {
                    startActivity(Intent(this, PasswordResetActivity::class.java), null)
                    return
                }
            }
            // The generic dialog carries genericErrorEventId, so its button reaches
            // onConfirmationEvent, which clears remember-me and closes this screen.
            2016 -> {
                Utils.showConfirmationFragment(
                    this,
                    Utils.getStringResource(R.string.AlertTitle_Sorry),
                    Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                    genericErrorTag,
                    DialogConfirmationEvent(genericErrorEventId)
                )
            }
            // Sends the user back to login and tears down the session through
            // launchIntentAndFinish.
            2017 -> {
                launchIntentAndFinish(
                    Intent(applicationContext, LoginActivity::class.java)
                )
            }
            else -> {
                // Every other category is treated as a profile-linking error and mapped to a
                // dialog by its error code.
                Timber.d("onErrorResponse Error Response arg1= " + result.arg1 + "  and arg2= " + result.arg2)
                handleProfileLinkingError(result)
            }
        }
    }

    /**
     * isTinEnabled must be read here, before onSessionEnded resets AppSession; read afterwards it
     * would reflect the reset session. CLEAR_TOP removes activities above the target, and finish
     * closes this one.
     */
    internal fun launchIntentAndFinish(intent: Intent) {
        if (AppSession.getInstance().isTinEnabled) {
            intent.putExtra("mobileAppRequired", true)
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
        onSessionEnded(2)
    }

    /**
     * Hides progress, initializes the app and BioCatch, then opens either post-login conditions or
     * accounts. This screen finishes on both paths.
     */
    override fun onLoginComplete() {
        stateManager?.hideProgress()

        AppInitializer.initialize(applicationContext as Application)
        initBioCatch()

        // Post-login conditions take priority; accounts are only launched from here when there are
        // none.
        if (FeatureFlags2.hasPostLoginConditions()) {
            Timber.d("Handling Post Login Conditions")
            startActivity(Intent(Utils.getAppContext(), PostLoginConditionsActivity::class.java))
        } else {
            Timber.d("No Post login conditions to handle so launching accounts after MFA.")
            AccountsLauncher.launchWithOptions(
                router,
                this,
                createAccountDetailIntent(),
                activateMigration = true,
                showLoadingDialog = true
            )
        }
        finish()
    }


    /**
     * Account details open with their loading dialog turned on.
     */
    private fun createAccountDetailIntent(): Intent =
        Intent(applicationContext, AccountDetailActivity::class.java).apply {
            putExtra("SHOW_LOADING_DIALOG", true)
        }

    /**
     * Draws the code entry form and maps the state manager's error response to a dialog. Loading
     * state and errors are observed from stateManager's LiveData, so changes there trigger
     * recomposition.
     */
    @Composable
    fun VerifyOTPScreen(contactActionId: String, mfaContactOption: MfaContactOption?) {
        // Held with remember, so the typed code lasts only as long as this composition.
        var verificationCode by remember { mutableStateOf("") }

        // VerifyOTPScreen needs stateManager set before it composes, or this throws. onCreate
        // calls MfaOtpBinder.attachVerifyOtpController before setContent for that reason, so keep that order.
        val stateManager = stateManager!!

        val isLoading by stateManager._currentLoadingState.observeAsState(false)
        val errorResponse by stateManager._currentErrorResponse.observeAsState(null)

        // The dialog appears only while an error with a non-null message is present.
        // clearErrorResponse removes it on the next recomposition.
        errorResponse?.let { error ->
            error.message?.let { message ->
                val errorMessage: String
                val errorTitle: String
                val positiveButton: String
                val primaryAction: () -> Unit

                // The XML error code is preferred. For example, an error with xmlErrorCode
                // "AUTH_10017" takes the invalid-code branch whatever codeAsString holds.
                val errorCode = error.xmlErrorCode ?: error.codeAsString

                when (errorCode) {
                    "AUTH_10024" -> {
                        // Inactivity uses the same string for title and message, and its button
                        // restarts login from scratch through startOver.
                        errorTitle = Utils.getStringResource(R.string.AlertMessage_InActivity)
                        errorMessage = Utils.getStringResource(R.string.AlertMessage_InActivity)
                        positiveButton = Utils.getStringResource(R.string.AlertButton_OK)

                        primaryAction = {
                            stateManager.clearErrorResponse()
                            //Re-Start the flow...
                            startOver()
                        }
                    }

                    "25110" -> {
                        // The server's own message is shown. The !! cannot fail here because the
                        // enclosing let only runs with a non-null message.
                        errorTitle = "Error"
                        errorMessage = error.message!!
                        positiveButton = Utils.getStringResource(R.string.AlertButton_OK)
                        primaryAction = {
                            stateManager.clearErrorResponse()
                            //Re-Start the flow...
                            startOver()
                        }
                    }

                    "AUTH_10017", "AUTH_10052" -> {
                        // A wrong or expired code only clears the error, so the user stays on this
                        // screen and can type a new code.
                        errorMessage =
                            Utils.getStringResource(R.string.mfa_invalid_code_error_message)
                        errorTitle = Utils.getStringResource(R.string.mfa_invalid_code_error_title)
                        positiveButton = Utils.getStringResource(R.string.AlertButton_OK)
                        primaryAction = { stateManager.clearErrorResponse() }
                    }
                    else -> {
                        // Unknown codes show the server message under a plain title and leave the
                        // user on the screen.
                        errorMessage = error.message!!
                        errorTitle = "Error"
                        positiveButton = Utils.getStringResource(R.string.AlertButton_OK)
                        primaryAction = { stateManager.clearErrorResponse() }
                    }
                }

                ErrorDialog(
                    errorTitle,
                    errorMessage,
                    positiveButton,
                    primaryAction,
                    null,
                    null
                )
            }
        }

        // Reads the activity field, not the captured local. A missing manager or a request already
        // loading stops a second, overlapping attempt.
        fun startAuthAttempt() {
            //Do not start two simultaneous auth attempts and redundant requests
            val manager = this@MFAVerifyOTPController.stateManager
            if (manager == null || manager.isLoading()) {
                return
            }

            // The option id is sent only when hasContactActionId accepts it for this option;
            // otherwise an empty id goes into the header.
            val mfaOptionId = if (hasContactActionId(mfaContactOption, contactActionId)) {
                contactActionId
            } else {
                ""
            }

            val listener = headerListener
            if (listener != null) {
                // The header combines the typed code with the option id; the listener then
                // requests an access token, and the outcome comes back through the state manager's
                // LiveData.
                val authHeader = AuthHeaderBuilder.generateAuthorizationHeader(verificationCode, mfaOptionId)
                listener.requestAccessToken(authHeader)
            }
        }

        // LoadingOverlay is drawn after the Column inside this Box, so it sits on top of the form.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

            // imePadding keeps the form, and so the bottom Verify button, above the on-screen
            // keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .background(Color.White)
                    .padding(SpacingTokens.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The hint depends on the contact option's action types; see buildContactHint.
                Text(
                    text = buildContactHint(mfaContactOption),
                    modifier = Modifier.padding(bottom = SpacingTokens.medium),
                    style = MaterialTheme.typography.body1
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
                ) {
                    // Input longer than 10 characters is rejected whole, so verificationCode never
                    // exceeds 10 characters.
                    TextFieldPrimary(
                        modifier = Modifier.weight(4f),
                        labelText = "Verification code",
                        keyboardType = KeyboardType.Number,
                        keyboardImeAction = ImeAction.Done,
                        onValueChange = {
                            if (it.length <= 10) {
                                verificationCode = it
                            }
                    })
                }

                Spacer(modifier = Modifier.height(SpacingTokens.medium))
                // Finishing returns the user to the previous screen, where another method can be
                // picked.
                BorderlessButtonText(
                    "Try another method",
                    MaterialTheme.colors.primary,
                    Alignment.CenterStart,
                    onClick = {
                        finish()
                    }
                )

                // The weighted spacer takes the free height and pushes the Verify button to the
                // bottom.
                Spacer(modifier = Modifier.weight(1f))
                // Enabled only for 4 to 10 characters: "123" keeps it disabled, "1234" enables it.
                Button(
                    onClick = {
                        startAuthAttempt()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = verificationCode.isNotEmpty() && verificationCode.length >= 4,
                    shape = MaterialTheme.shapes.large,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.primary
                    )
                ) {
                    Text(text = "Verify")
                }
            }

            // Shown when the loading LiveData has a value.
            isLoading?.let {
                LoadingOverlay(it)
            }
        }
    }

    /**
     * Binding, the title and MfaOtpBinder must all be set up before setContent; the contact option
     * is then resolved from the intent extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mfaOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
        attachView(mfaOptionsControllerBinding.root, false)
        appHeader.setTitle(Utils.getStringResource(R.string.mfa_options_verify_screen_title))
        MfaOtpBinder.attachVerifyOtpController(this)

        val composeView = findViewById<ComposeView>(R.id.compose_view)
        composeView.setContent {
            // With a real action id, the option comes from the stored contact options. Without
            // one, an option is built from mfaFlowType.
            val contactActionId = intent.getStringExtra("mfaContactActionId") ?: ""
            val mfaContactOption = if (contactActionId.isNotEmpty()) {
                findContactOptionByActionId(getContactOptions(), contactActionId)
            } else {
                // Only the exact EDIT name picks the Edit option. A missing or other value falls
                // to customer support, whose hint asks for the code from customer service. The
                // Edit option matches no case in buildContactHint, so it gets the generic hint.
                when (intent.getStringExtra("mfaFlowType") ?: "") {
                    MFAFlowType.EDIT.toString() -> {
                        MfaContactOption(
                            info = "Edit",
                            actions = listOf(
                                ContactAction("",
                                    ContactActionType.Edit
                                )
                            )
                        )
                    }
                    else -> {
                        MfaContactOption(
                            info = "Customer Support",
                            actions = listOf(
                                ContactAction(
                                    id = "",
                                    type = ContactActionType.CustomerSupport
                                )
                            )
                        )
                    }
                }
            }

            MUITheme {
                VerifyOTPScreen(
                    contactActionId = contactActionId,
                    mfaContactOption = mfaContactOption
                )
            }
        }
    }

    /**
     * Receives the confirmation events posted by this screen's dialogs and acts on them by event
     * id.
     */
    @am.h_2
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        when (event.eventId) {
            // The dialog is dismissed at once, before finishing, so it is not left attached while
            // the activity closes.
            genericErrorEventId -> {
                Timber.d("Generic Error Dialog")
                val fragment: Fragment? = supportFragmentManager.findFragmentByTag(genericErrorTag)
                if (fragment is DialogFragment) {
                    fragment.dismissNow()
                }
                AppSession.getInstance().setRememberMe(false)
                finish()
                applyFadeTransition()
            }
            // The linked profile is now authenticated, so the session no longer flags it as
            // required before closing.
            authSuccessEventId -> {
                Timber.d("Authentication Success Dialog")
                AppSession.getInstance().authenticatingProfileRequired = false
                finish()
                applyFadeTransition()
            }
            else -> {
                Timber.d("On Confirmation event: " + event.eventId)
            }
        }
    }

    /**
     * While a request is loading, Back is consumed and nothing happens. Otherwise the screen
     * finishes and returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (stateManager?.isLoading() == true) {
                return true
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        Utils.getCachedInstance().l(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.getCachedInstance().j(this)
        super.onResume()
    }

    /**
     * Only logs; this listener method has no other effect here.
     */
    override fun dispatchMessage(error: Message?) {
        Timber.d("sendNotification is called!")
    }

    /**
     * Called from onLoginComplete. Its callback only logs, so login continues whether BioCatch
     * starts or not.
     */
    private fun initBioCatch() {
        Timber.d("initializing BioCatchAPI.")
        BioCatchManager.initialize(this, BioCatchInitCallback())
    }

    /**
     * A nested class, not inner, so the callback holds no reference to this activity.
     */
    private class BioCatchInitCallback : BioCatchInitCommand.BioCatchCallback {
        override fun onBioCatchInitSuccess(result: BioCatchResponseModel?) {
            Timber.d("BioCatch init success %s", result)
        }

        override fun onBioCatchInitFailure(errorResponse: ErrorResponse) {
            Timber.d("BioCatch did not initialize: %s", errorResponse.message)
        }
    }

    /**
     * Looks up the stored error by arg2. A present code is trimmed (" AUTH_1 " becomes "AUTH_1")
     * and mapped to a user message. With no record or code, the generic backend dialog is shown.
     */
    private fun handleProfileLinkingError(result: Message) {
        Timber.d("handleProfileLinkingError is called! message: $result")
        val errorDC = AppSession.getInstance().getError(result.arg2)
        Timber.d("handleProfileLinkingError is called! errorDC: $errorDC")
        if (errorDC != null && errorDC.errorCode != null) {
            val errorCode: String = errorDC.errorCode.trim()

            showErrorDialog(Utils.getErrorMessageForCode(errorCode)!!)
        } else {
            Timber.e("handleProfileLinkingError is called and showing Generic Application Error!")
            Utils.showConfirmationFragment(
                this,
                Utils.getStringResource(R.string.AlertTitle_Sorry),
                Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                genericErrorTag,
                DialogConfirmationEvent(genericErrorEventId)
            )
        }
    }

    /**
     * Credentials must be stored before LoginService starts. The activity registers as network
     * listener under BaseLoginFragment.launchTime, then re-targets its own intent, with all its
     * extras, at LoginService.
     */
    private fun handleRegularLoginOtp(result: OtpResponseHolder) {

        Timber.d("inside handle Regular Login Flow")

        // A missing response or field is stored as an empty string.
        val consumerKey = result.response?.consumerKey ?: ""

        val consumerSecret = result.response?.consumerSecret ?: ""

        // A closed vault throws SecureVaultException here, and this method does not catch it.
        saveClientCredentials(consumerKey, consumerSecret)

        AppSession.getInstance().putNetworkListenerById(BaseLoginFragment.launchTime, this)

        intent.setClass(applicationContext, LoginService::class.java)
        startService(intent)
    }

    /**
     * Fails before writing anything if the vault is not open. Otherwise it writes the consumer
     * key, then the secret, under aliases from CredentialKeys.
     */
    @Throws(SecureVaultException::class)
    private fun saveClientCredentials(consumerKey: String, consumerSecret: String) {
        Timber.d("inside save Client Credentials.")
        val secureVault = Vault.getSecureVault(CryptoUtils.getVaultAlias())

        if (!secureVault.isOpen()) {
            throw SecureVaultException("Secure Vault Not Open", null)
        }
        secureVault.put(
            CredentialKeys.consumerKeyAlias(),
            consumerKey
        )
        secureVault.put(
            CredentialKeys.consumerSecretAlias(),
            consumerSecret
        )
    }

    /**
     * Not cancelable, so the user must press the button. That sends authSuccessEventId to
     * onConfirmationEvent, which clears the profile flag and finishes.
     */
    private fun showAuthSuccessDialog() {
        Timber.d("MFAVerifyOTPController onAuthenticationSuccessfulResponse and showing success dialog.")
        val dialogTitle: String = Utils.getStringResource(R.string.authenticate_linked_profile_success_message)
        val positiveButton: String = Utils.getStringResource(R.string.core_dialog_ok)
        val errorDialog: DialogFragment = AlertDialogFragment.Builder(dialogTitle)
            .setCancelable(false)
            .setTitle(false)
            .setButton(
                positiveButton,
                DialogConfirmationEvent(
                    authSuccessEventId
                )
            ).build()

        // Shown under the class name as its fragment tag, the same tag showErrorDialog uses.
        errorDialog.show(supportFragmentManager, MFAVerifyOTPController::class.java.name)
    }

    /**
     * Shows the given message in a dialog that cannot be cancelled; its button posts a
     * DialogConfirmationEvent built with no id.
     */
    private fun showErrorDialog(message: String) {
        val positiveButton: String = Utils.getStringResource(R.string.core_dialog_ok)
        val errorDialog: DialogFragment = AlertDialogFragment.Builder(message)
            .setCancelable(false)
            .setButton(
                positiveButton,
                DialogConfirmationEvent()
            ).build()

        errorDialog.show(supportFragmentManager, MFAVerifyOTPController::class.java.name)
    }

    /**
     * Launched in lifecycleScope, so the restart is cancelled if the activity is destroyed during
     * the delay. Unlike launchIntentAndFinish, it neither clears the AppConfig session nor forces
     * full authentication.
     */
    private fun startOver() {
        lifecycleScope.launch {
            // Short pause before tearing down the session and restarting login
            delay(100)
            Vault.clear()
            AppSession.getInstance().reset()
            val loginActIntent = Intent(applicationContext, LoginActivity::class.java)
            loginActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Tells LoginActivity this is a restart; with CLEAR_TOP, activities above it are
            // removed.
            loginActIntent.putExtra("keyRestartGroup", true)
            startActivity(loginActIntent)
            finish()
        }
    }

    /**
     * Clears remember-me and shows the generic backend dialog. Its confirmation event then closes
     * this screen through onConfirmationEvent.
     */
    fun showBackendError() {
        stateManager?.hideProgress()
        AppSession.getInstance().setRememberMe(false)

        Utils.showConfirmationFragment(
            this,
            Utils.getStringResource(R.string.AlertTitle_Sorry),
            Utils.getStringResource(R.string.AlertMessage_BackendServerError),
            genericErrorTag,
            DialogConfirmationEvent(genericErrorEventId)
        )
    }

    /**
     * Binds this activity to a state manager. Each stream is observed with the activity as
     * lifecycle owner, so callbacks arrive only while it is active, and observers go away when it
     * is destroyed. Streams the manager leaves null get no observer.
     */
    fun setVerifyOTPStateManager(stateManager: VerifyOTPStateManager) {
        this.stateManager = stateManager
        headerListener = stateManager.linker

        stateManager._currentVerifyOTPViewModel?.let { liveData ->
            liveData.observe(this, ::onRegularLoginOTPSuccessfulResponse)
        }

        stateManager.accessTokenFailure?.let { liveData ->
            liveData.observe(this, ::onAccessTokenFailureResponse)
        }

        stateManager.linkProfileRequestResult?.let { liveData ->
            liveData.observe(this, ::onLinkProfileRequestResponse)
        }

        stateManager.handleUserLockedFlow?.let { liveData ->
            liveData.observe(this, ::onUserLockedError)
        }
    }

    /**
     * Picks the hint by the first type found, checked in the order Text, Call, Email,
     * Authenticator, CustomerSupport. An option with both Email and Authenticator gets the email
     * hint with its info. A null option or no match gets the generic hint.
     */
    internal fun buildContactHint(contactOption: MfaContactOption?): String {
        val actions = contactOption?.actions?.map { it.type }?.toSet()

        return when {
            actions?.contains(ContactActionType.Text) == true -> {
                "Within a minute, you'll receive a verification code at ${contactOption?.info}."
            }
            actions?.contains(ContactActionType.Call) == true -> {
                "Within a minute, you'll receive a verification code at ${contactOption?.info}."
            }
            actions?.contains(ContactActionType.Email) == true -> {
                "Within a minute, you'll receive a verification code at ${contactOption?.info}."
            }
            actions?.contains(ContactActionType.Authenticator) == true -> {
                "Enter the code generated by your authenticator app."
            }
            actions?.contains(ContactActionType.CustomerSupport) == true -> {
                "Please enter the verification code provided by customer service."
            }
            else -> {
                "Please enter the verification code."
            }
        }
    }

    /**
     * A null value is ignored; otherwise the credentials are saved and LoginService is started.
     */
    private fun onRegularLoginOTPSuccessfulResponse(result: OtpResponseHolder?) {
        Timber.d("MFAVerifyOTPController onSuccessfulResponse()")
        result?.let {
            handleRegularLoginOtp(it)
        }
    }

    /**
     * A null value is ignored; otherwise the failure goes through the same mapping as
     * profile-linking errors.
     */
    private fun onAccessTokenFailureResponse(result: Message?) {
        result?.let {
            Timber.d("onAccessTokenFailureResponse is called! result: $result")
            handleProfileLinkingError(it)
        }
    }

    /**
     * Routes each profile-linking outcome: a dialog, a finish followed by navigation, or an error
     * message.
     */
    private fun onLinkProfileRequestResponse(result: ProfileLinkingState) {
        when (result) {
            is ProfileLinkingState.ProfileAuthenticatedSuccessFully -> {
                Timber.d("inside onLinkProfileRequestResponse ProfileAuthenticatedSuccessFully")
                showAuthSuccessDialog()
            }
            is ProfileLinkingState.ProfileLinkingWithDisclosure -> {
                Timber.d("inside onLinkProfileRequestResponse ProfileLinkingWithDisclosure")
                // Finishes before navigating; the disclosure screen receives the linked profile's
                // consumer key and secret.
                this.finish()
                router.openProfileLinkingDisclosure(this, result.linkedProfileConsumerKey, result.linkedProfileConsumerSecret)
            }
            is ProfileLinkingState.ProfileLinked -> {
                Timber.d("inside onLinkProfileRequestResponse ProfileLinked")
                this.finish()
                router.openLinkedProfiles(this)
            }
            is ProfileLinkingState.ProfileLinkingFailed -> {
                Timber.d("inside onLinkProfileRequestResponse ProfileLinkingFailed")
                val errorDC = result.errorResponse
                // A missing code becomes an empty string before it is mapped to a message.
                val errorCode: String = errorDC.codeAsString ?: ""
                showErrorDialog(Utils.getErrorMessageForCode(errorCode)!!)
            }
            is ProfileLinkingState.NoProfilesLinked -> {
                Timber.d("inside onLinkProfileRequestResponse NoProfilesLinked")
                showBackendError()
            }
        }
    }

    /**
     * Acts only when the user is locked and is either logged in or still in pre-login. It then
     * returns to login with the too-many-attempts extras, and launchIntentAndFinish ends the
     * session.
     */
    fun onUserLockedError(isUserLocked: Boolean) {
        Timber.d("onUserLockedError $isUserLocked")
        if (isUserLocked && (AppSession.getInstance().isLoggedIn() || BaseLoginFragment.isPreLogin())) {
            val loginActIntent = Intent(this, LoginActivity::class.java)
            loginActIntent.putExtra("too_many_attempts", true)
            loginActIntent.putExtra("too_many_attempts_error", "")
            launchIntentAndFinish(loginActIntent)
        }
    }

    /**
     * The id ties the generic dialog to its onConfirmationEvent branch; the tag lets that branch
     * find and dismiss the dialog.
     */
    private val genericErrorEventId = 1
    private val genericErrorTag = "DIALOG_GENERIC_ERROR_ID"

    /**
     * The id ties the auth-success dialog's button to its onConfirmationEvent branch.
     */
    private val authSuccessEventId = 2
    private val authSuccessTag = "DIALOG_AUTHENTICATION_SUCCESS_TAG_ID"

    /**
     * Null until setVerifyOTPStateManager runs. The screen assumes it is set, while the other
     * members check for null.
     */
    private var stateManager: VerifyOTPStateManager? = null

    /** Set when the session ends, so the next login must go through full authentication. */
    private var forceThreeAuth = false
}
