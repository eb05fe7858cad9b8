/*
 * Shows a Compose screen of MFA contact options and starts delivery of a one-time code for the
 * option the user taps. onCreate inflates the layout, calls InitiateOTPBinder.bindToOptions(this)
 * and then sets the Compose content. Tapping a text, call or email row sends an
 * InitiateOTPRequestBody through otpPresenter. A response posted to the state manager's view-model
 * LiveData opens MFAVerifyOTPController. Server errors and the back key both travel through the
 * state manager's error LiveData, which the screen draws as a dialog whose buttons clear the
 * error, restart login or log out a linked profile.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.KeyEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import config.AppConfig
import config.ConfigManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.MfaEditAddOptionsControllerBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.session2.AppSession
import unnamed.ErrorDialog
import unnamed.ContactActionType
import unnamed.MFAContactOptionRow
import unnamed.BodyText
import unnamed.BorderlessButtonText
import unnamed.LoadingOverlay
import unnamed.MUITheme
import unnamed.MFAContactOption as MfaContactOption
import unnamed.SpacingTokens
import unnamed.ClickableBodyText
import vault.Vault
import java.util.Locale

@AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class MFAOptionsController : Hilt_MFAOptionsController(), NetworkEventListener {

    /**
     * Replaced by the state manager's otpState in setInitiateOTPStateManager. While it is null,
     * the safe calls mean row taps send nothing.
     */
    private var otpPresenter: InitiateOTPUseCase? = null
    /**
     * Holds the loading and error LiveData that the screen observes. It must be set before
     * composition and before any back key press, because both paths unwrap it with !!.
     */
    private var stateManager: InitiateOTPStateManager? = null
    private lateinit var mfaOptionsControllerBinding: MfaEditAddOptionsControllerBinding
    /**
     * Synthetic code posted by onKeyDown. The when in VerifyInformationScreen matches it to show
     * the exit confirmation instead of a generic error.
     */
    private val exitErrorCode = "Error_Exit"

    /**
     * Builds the whole screen from the given options and the state manager's LiveData. It
     * recomposes whenever the loading flag or the error response changes.
     */
    @Composable
    fun VerifyInformationScreen(
        mfaContactOptions: List<MfaContactOption>
    ) {
        val stateManager = this.stateManager!!
        // With an initial value of false, the overlay stays hidden until the manager posts a
        // loading state.
        val isLoading = stateManager._currentLoadingState.observeAsState(initial = false)
        val errorResponse = stateManager._currentErrorResponse.observeAsState(initial = null)

        // The dialog exists only while the error response is non-null and has a message. Calling
        // clearErrorResponse removes it on the next recomposition.
        errorResponse.value?.let { errorResponse ->
            if (errorResponse.message != null) {
                // The key prefers xmlErrorCode and falls back to codeAsString. For example, an
                // xmlErrorCode of "Error_Exit" selects the exit branch whatever codeAsString
                // holds. Each branch yields the message, positive listener, title, positive label,
                // negative label and negative listener, in that order.
                val (message, positiveButtonListener, dialogTitle, positiveButtonTitle, negativeButtonTitle, negativeButtonListener) =
                    when (errorResponse.xmlErrorCode ?: errorResponse.codeAsString) {

                        "AUTH_10024" -> {
                            // For inactivity, the message and the title use the same string. OK
                            // clears the error and restarts login, and the empty negative label
                            // comes with a no-op listener.
                            Sextuple(
                                Utils.getStringResource(R.string.AlertMessage_InActivity),
                                { stateManager.clearErrorResponse(); startOver(); },
                                Utils.getStringResource(R.string.AlertMessage_InActivity),
                                Utils.getStringResource(R.string.AlertButton_OK),
                                "".toString(),
                                { }
                            )
                        }

                        exitErrorCode -> {
                            Sextuple(
                                Utils.getStringResource(R.string.mfa_exit_dialog_message),
                                {
                                    // During linked-profile setup, this activity registers itself
                                    // as the network listener under a fixed request id, shows the
                                    // loading dialog and enqueues the logout worker.
                                    // dispatchMessage, when invoked, dismisses that dialog and
                                    // finishes.
                                    if (AppSession.getInstance().linkingRetailProfile) {
                                        Logger.log("In the linking retail profile process, Logout Linked Profile")
                                        stateManager.clearErrorResponse()
                                        val requestId = 21112L
                                        AppSession.getInstance()
                                            .putNetworkListenerById(requestId, this)
                                        showLoadingDialog()
                                        enqueueLogoutWorker("linked-profile-logout")
                                    } else {
                                        // Outside linking, confirming the exit clears the error
                                        // and goes back to login through startOver.
                                        stateManager.clearErrorResponse()
                                        startOver()
                                    }
                                },
                                Utils.getStringResource(R.string.mfa_exit_dialog_title),
                                Utils.getStringResource(R.string.mfa_exit_dialog_positive_button),
                                Utils.getStringResource(R.string.AlertButton_Cancel),
                                { stateManager.clearErrorResponse() }
                            )
                        }

                        else -> {
                            // Any other code shows the server message under the title "Error", and
                            // OK only clears it. The trailing lambda is the sixth argument, a
                            // no-op negative listener.
                            Sextuple(
                                errorResponse.message!!,
                                { stateManager.clearErrorResponse() },
                                "Error",
                                Utils.getStringResource(R.string.AlertButton_OK),
                                "".toString()
                            ) { }
                        }
                    }
                ErrorDialog(dialogTitle!!, message!!, positiveButtonTitle!!, positiveButtonListener, negativeButtonTitle, negativeButtonListener)
            }
        }
        // Bottom-centre alignment lets the loading overlay, drawn last, sit on top of the
        // scrolling column.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                // take up the entire screen
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    )
                    .background(color = Color.White)
                    .padding(SpacingTokens.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier
                    .height(SpacingTokens.medium))
                BodyText(
                    "Where should we send the access code in order to verify your contact information?"
                )
                Spacer(modifier = Modifier
                    .height(SpacingTokens.medium))

                // The support number comes from the FI configuration. When it is empty, the text
                // ends with "Customer Support.". When formatNumber returns null for the device
                // country, the raw number is shown instead.
                val customerSupportPhoneNumber = ConfigManager.getConfiguration(FISpecificConfiguration::class.java).phone.phoneNumber
                val formattedCustomerSupportPhoneNumber = if (!TextUtils.isEmpty(customerSupportPhoneNumber))
                        (PhoneNumberUtils.formatNumber(customerSupportPhoneNumber, Locale.getDefault().country) ?: customerSupportPhoneNumber) else "Customer Support."

                val descriptionText = "If the information is incorrect, please contact us at $formattedCustomerSupportPhoneNumber"

                // The formatted string is both the clickable span and its target. The
                // if-expression above always yields a non-null string, so the !! cannot throw.
                ClickableBodyText(
                    descriptionText,
                    formattedCustomerSupportPhoneNumber!!,
                    true,
                    formattedCustomerSupportPhoneNumber,
                    context = applicationContext
                )

                Spacer(modifier = Modifier
                    .height(SpacingTokens.medium))

                // Each option gets one row, followed by a spacer.
                mfaContactOptions.forEach {
                    MFAContactOptionRow(it) {
                        // Text and call both send a phone-number body that wraps a single IdModel
                        // holding the option id. Email sends an EmailModel instead. Authenticator
                        // sends nothing and opens the verify screen directly.
                        if (it.type == ContactActionType.Text || it.type == ContactActionType.Call) {
                            val initiateOTPBody = InitiateOTPRequestBody(phoneNumber = InitiateOTPRequestBody.PhoneNumberModel(listOf(
                                InitiateOTPRequestBody.IdModel(
                                    id = it.id
                                )
                            )
                            ),
                                email = null
                            )
                            // Only one OTP request at a time
                            if (this@MFAOptionsController.stateManager?.isLoading() == false) {
                                otpPresenter?.run {
                                    this.initiateOTP(initiateOTPBody)
                                }
                            }
                        } else if (it.type == ContactActionType.Email) {
                            val initiateOTPBody = InitiateOTPRequestBody(
                                phoneNumber = null,
                                email = InitiateOTPRequestBody.EmailModel(
                                    id = it.id
                                )
                            )
                            // The same single-request guard applies to email: a manager that is
                            // loading, or a null manager, skips the call.
                            if (this@MFAOptionsController.stateManager?.isLoading() == false) {
                                otpPresenter?.run {
                                    this.initiateOTP(initiateOTPBody)
                                }
                            }
                        } else if (it.type == ContactActionType.Authenticator) {

                            // Authenticator codes are not delivered by the server, so only the
                            // option id is passed on under "mfaContactActionId".
                            val intent = Intent(applicationContext, MFAVerifyOTPController::class.java)
                            intent.putExtra("mfaContactActionId", it.id)
                            startActivity(intent)
                        }
                    }

                        Spacer(
                            modifier = Modifier
                                .height(SpacingTokens.medium)
                        )
                    }

                // The add button is nested inside this check, so it appears only when both the
                // edit flag and the add flag are on.
                if (isAddOrEditMfaEnabled()) {
                    Button(
                        onClick = {
                            val intent = Intent(applicationContext, MFAEditOptionsController::class.java)
                            startActivity(intent)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = SpacingTokens.medium),
                        shape = MaterialTheme.shapes.large,
                        border = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = MaterialTheme.colors.primary
                        )
                    ) {
                        Text(text = stringResource(R.string.mfa_options_verify_screen_edit_text))
                    }

                    if (isAdditionOfMfaEnabled()) {
                        Button(
                            onClick = {
                                val intent = Intent(applicationContext, MFAConfirmAddOrEditOptionController::class.java)
                                intent.putExtra("mfaContactType", "PHONE")
                                intent.putExtra("mfaFlowType", "ADD")
                                startActivity(intent)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = SpacingTokens.medium),
                            shape = MaterialTheme.shapes.large,
                            border = BorderStroke(1.dp, MaterialTheme.colors.onSurface),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = MaterialTheme.colors.primary
                            )
                        ) {
                            Text(text = stringResource(R.string.mfa_options_verify_screen_add_text))
                        }
                    }
                }

                Spacer(
                    modifier = Modifier
                        .height(SpacingTokens.medium)
                )

                // The help link is shown only when the footer flag is enabled, and it opens
                // MFAHelpController.
                if (isFooterLinkEnabled()) {
                    BorderlessButtonText(
                        "What if I can't access these options?",
                        MaterialTheme.colors.onBackground,
                        onClick = {
                            val applicationContext = applicationContext
                            val intent = Intent(applicationContext, MFAHelpController::class.java)
                            startActivity(intent)
                        }
                    )

                }
            }
            // isLoading starts as false rather than null, so the overlay is always composed and
            // takes the current flag.
            isLoading.value?.let {
                LoadingOverlay(it)
            }
        }
    }

    fun getOtpPresenter(): InitiateOTPUseCase? {
        return otpPresenter
    }

    /**
     * Calling this after setInitiateOTPStateManager overrides the presenter taken from the
     * manager.
     */
    fun setOtpPresenter(otpPresenter: InitiateOTPUseCase?) {
        this.otpPresenter = otpPresenter
    }

    /**
     * This activity observes as the lifecycle owner, so showVerificationScreen runs only while the
     * activity is active and the observer is dropped on destroy. Each new view-model value opens
     * the verify screen once.
     */
    fun setInitiateOTPStateManager(stateManager: InitiateOTPStateManager) {
        this.stateManager = stateManager
        this.otpPresenter = stateManager.otpState
        this.stateManager?._currentInitiateOTPViewModel?.observe(this, ::showVerificationScreen)
    }

    /**
     * Clears the vault, the session and the auth token, and marks the session as expired before
     * redirecting to login.
     */
    override fun onSessionTimeout(HRC: Int) {
        Vault.clear()
        AppSession.getInstance().reset()
        AppConfig.setAuthToken(null)
        sessionExpired = true
        super.redirectToLogin()
    }

    /**
     * A null holder is ignored. Otherwise, before the verify screen opens, a non-empty auth token
     * is copied into the shared session headers under the authorization key.
     */
    private fun showVerificationScreen(h: InitiateOTPResponseHolder?) {
        h?.let {
            if (!TextUtils.isEmpty(AppConfig.getAuthToken())) {
                val headersHashMap = AppSession.getInstance().headers
                headersHashMap[Utils.getStringResource(R.string.authorization_token)] = AppConfig.getAuthToken()
            }
            val intent = Intent(applicationContext, MFAVerifyOTPController::class.java)
            // This id is null when the response holder has no responseModel.
            intent.putExtra("mfaContactActionId", it.responseModel?.getValidatedContactId())
            startActivity(intent)
        }
    }

    /**
     * Binding runs before setContent, because VerifyInformationScreen unwraps stateManager as soon
     * as it is first composed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mfaOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
        attachView(mfaOptionsControllerBinding.root, false)
        appHeader.setTitle(Utils.getStringResource(R.string.mfa_options_verify_screen_title))
        InitiateOTPBinder.bindToOptions(this)

        findViewById<ComposeView>(R.id.compose_view).setContent {
            MUITheme {
                VerifyInformationScreen(getContactOptions())
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the 100 ms delay and the rest of the restart are cancelled if the
     * activity is destroyed first. After the delay it clears the vault and session, opens
     * LoginActivity with CLEAR_TOP and the restart flag, and finishes.
     */
    private fun startOver() {
        lifecycleScope.launch {
            delay(100L)
            Vault.clear()
            AppSession.getInstance().reset()
            val intent = Intent(applicationContext, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("keyRestartGroup", true)
            startActivity(intent)
            finish()
        }
    }

    //To exit from the error message
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed and ignored while a request is loading. Otherwise it posts the
        // exit error, which shows the confirmation dialog. Other keys go to the superclass.
        if (event.keyCode === KeyEvent.KEYCODE_BACK) {
            if (stateManager?.isLoading() == true) {
                return true
            }
            val errorResponse = ErrorResponse(
                message = Utils.getStringResource(R.string.mfa_exit_dialog_message),
                xmlErrorCode = exitErrorCode
            )
            // postValue delivers on the main thread later, so the dialog appears on a following
            // frame.
            stateManager!!._currentErrorResponse.postValue(errorResponse)
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return false
    }

    /**
     * The message content is not read. Any message dismisses the loading dialog and closes this
     * screen.
     */
    override fun dispatchMessage(message: Message) {
        Logger.log("sendNotification Message received in MFAOptionsController")
        dismissLoadingDialog()
        finish()
    }
}
