/*
 * An Android screen where the user enters a phone number or email address to add or edit an MFA
 * contact and requests a one-time code for it. onCreate sets up the view and the title, runs
 * InitiateOTPBinder, and then hosts Compose content whose confirm button calls the shared
 * InitiateOTPStateManager. That manager's LiveData feeds back into the screen as a loading overlay
 * and an error dialog. Its view-model LiveData is observed here, and startVerifyOtp opens
 * MFAVerifyOTPController. Session timeout and the AUTH_10024 error both clear the Vault and the
 * AppSession before returning to login.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.CountryUtils
import com.banking.bankinglibrary.utils.Utils

import config.AppConfig
import config.ConfigManager
import databinding.MfaEditAddOptionsControllerBinding
import app.session2.AppSession
import vault.Vault

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.TwoOptionRadioButtonGroup
import unnamed.ClickableBodyText
import unnamed.ContactActionType
import unnamed.ContactPhoneRow
import unnamed.Dimens
import unnamed.ErrorDialog
import unnamed.LoadingOverlay
import unnamed.MFAFlowType
import unnamed.TextFieldPrimary
import unnamed.BodyText
import unnamed.MUITheme
import unnamed.RowDivider
import unnamed.materialExtendedColors

@dagger.hilt.android.AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class MFAConfirmAddOrEditOptionController : Hilt_MFAConfirmAddOrEditOptionController(){
    /**
     * Set in onCreate; being lateinit, reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mfaEditAddOptionsControllerBinding: MfaEditAddOptionsControllerBinding
    /**
     * Overwritten with stateManager.otpState whenever setInitiateOTPStateManager runs, so a value
     * given through setMfaData earlier is replaced.
     */
    private var mfaData: InitiateOTPUseCase? = null
    /**
     * Stays null until setInitiateOTPStateManager is called; ConfirmOptionScreen dereferences it
     * with !!, so composing before it is set throws a NullPointerException.
     */
    internal var stateManager: InitiateOTPStateManager? = null

    /**
     * Wraps the confirm screen in a modal bottom sheet used to pick a country code. The sheet
     * starts hidden, and skipHalfExpanded makes it move straight between hidden and fully
     * expanded.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun SecurityInformationScreen(mfaFlowType: String) {
        val scope = rememberCoroutineScope()
        val sheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        // Read on every recomposition; the list!! below throws if getCountries returns null.
        val list = CountryUtils.getCountries()
        // One state object is shared by the sheet's country list, which writes it, and the phone
        // row, which reads it, so a pick in the sheet shows up in the phone field; it defaults to
        // "+1".
        val countryCode = remember { mutableStateOf("+1") }
        ModalBottomSheetLayout(
            sheetContent = {
                Column {
                    CountryCodeBottomSheetTopBar(scope, sheetState)
                    RowDivider()
                    CountryCodeRow(list!!, countryCode, scope, sheetState)
                }
            },
            sheetState = sheetState,
        ) {
            ConfirmOptionScreen(countryCode, mfaFlowType, scope, sheetState)
        }
    }

    /**
     * Builds the add/edit form from the intent extras and the state manager's LiveData, and sends
     * the entered contact to initiateOTP.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ConfirmOptionScreen(
        countryCode: MutableState<String>,
        mfaFlowType: String,
        scope: CoroutineScope,
        bottomSheetState: ModalBottomSheetState) {
        var phoneNumber by remember { mutableStateOf("") }
        var contactValue by remember { mutableStateOf("") }
        // Starts equal to option1, so that radio button is selected at first; the chosen label
        // string itself is later passed to initiateOTP.
        val sendCodeText = remember { mutableStateOf("Text me a code") }
        val isEdit = (mfaFlowType == MFAFlowType.EDIT.toString())
        val contactType = intent.getStringExtra("mfaContactType") ?: ""
        // Only the edit flow reads the stored contact info; the add flow looks up the contact
        // option with an empty string, and that option is still passed to initiateOTP.
        val contactActionInfo = if (isEdit) (intent.getStringExtra("mfaContactActionInfo") ?: "") else ""
        val contactOption = findContactOptionForInfo(contactActionInfo)
        // In edit mode any first action type other than Email counts as phone, and first() throws
        // if actions is empty; in add mode only the exact extra "PHONE" counts as phone, so a
        // missing extra shows the email form.
        val isPhone = if (isEdit) contactOption.actions.first().type != ContactActionType.Email else contactType == "PHONE"
        // Runs during composition, so the title is set again on each recomposition.
        if (isEdit) { actionBarWrapper.setTitle(if (isPhone) "Edit phone number" else "Edit email address") }
        val otpStateManager = stateManager!!
        // Holds the manager's loading state, not a validation result; it drives the LoadingOverlay
        // at the end.
        val isValid by otpStateManager._currentLoadingState.observeAsState(false)
        val responseError by otpStateManager._currentErrorResponse.observeAsState(null)
        // The dialog appears only when there is an error response with a non-null message.
        responseError?.let { response ->
            response.message?.let {
                // The pair carries the dialog body and its dismiss handler: AUTH_10024 shows the
                // inactivity text and also starts over, while any other code shows the server
                // message and only clears the error.
                val bodyMessage = if(response.xmlErrorCode == "AUTH_10024") {
                    Utils.getStringResource(R.string.AlertMessage_InActivity) to ClearErrorAndStartOver(otpStateManager, this)
                } else {
                    response.message!! to ClearErrorOnly(otpStateManager)
                }
                ErrorDialog(
                    "Error",
                    bodyMessage.first,
                    Utils.getStringResource(R.string.AlertButton_OK),
                    bodyMessage.second,
                )
            }
        }
        /*
        Screen Composition Starts Here.
         */
        Box(
            Modifier.fillMaxSize()
        ) {
            // imePadding keeps the fields above the soft keyboard, and verticalScroll lets the
            // form scroll when the keyboard shrinks the space.
            Column(
                Modifier
                    .fillMaxSize()
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .background(Color.White)
                    .padding(Dimens.xxxLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(Dimens.xxxLarge))
                // A phone contact gets the phone number input, otherwise the email input is shown.
                if (isPhone) {
                    BodyText(
                        text = if (isEdit) "Update ${contactOption.info}" else "Enter your phone number"
                    )

                    Spacer(Modifier.height(Dimens.xxxLarge))

                    // Input Field
                    ContactPhoneRow(
                        countryCode = countryCode.value,
                        phoneNumber = phoneNumber,
                        onPhoneChange = { phoneNumber = it },
                        onCountryClick = OpenBottomSheet(scope, bottomSheetState)
                    )

                    // The selected label, not an index, is stored in sendCodeText, so the labels
                    // here must match what initiateOTP expects.
                    TwoOptionRadioButtonGroup(
                        option1 = "Text me a code",
                        option2 = "Call me",
                        selectedOption = sendCodeText,
                        onSelectionChange = {
                            sendCodeText.value = it
                        }
                    )

                    Spacer(Modifier.height(Dimens.xxxLarge))

                    val smsNumber = Utils.getStringResource(R.string.mfa_contact_sms_number)
                    // An empty string is used when the configured terms URL is null.
                    val termsUrl = ConfigManager.getConfiguration(FISpecificConfiguration::class.java)
                        .mfa.termsAndConditions.url ?: ""
                    // The SMS number fills both format arguments, and the link label is appended
                    // with a leading space; the same label text is passed as the clickable part
                    // just below.
                    val infoText = Utils.getFormattedString(R.string.mfa_call_text_info, smsNumber, smsNumber) +
                            " Terms & Conditions and Privacy Policy"
                    val linkStyle = MaterialTheme.typography.body1.copy(
                        color = Color(0xFF656565),
                        fontWeight = FontWeight.Normal
                    )
                    ClickableBodyText(
                        infoText,
                        "Terms & Conditions and Privacy Policy",
                        false,
                        url = termsUrl,
                        textStyle = linkStyle,
                        context = applicationContext
                    )
                } else {
                    BodyText(
                        text = if(isEdit) "Update ${contactOption.info}" else "Enter your email address"
                    )

                    Spacer(Modifier.height(Dimens.xxxLarge))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start)
                    ) {
                        TextFieldPrimary(
                            modifier = Modifier.weight(4f),
                            defaultText = contactValue,
                            labelText = "Email",
                            keyboardType = KeyboardType.Email,
                            keyboardImeAction = ImeAction.Done,
                            onValueChange = { contactValue = it }
                        )
                    }
                }

                Spacer(Modifier.weight(1f))
                // Only emptiness is checked here; the button enables on any non-empty text, with
                // no format check on the number or email.
                val isConfirmEnabled = if (isPhone) {
                    phoneNumber.isNotEmpty()
                } else {
                    contactValue.isNotEmpty()
                }

                // The phone value is the country code joined directly to the digits, e.g. "+1" and
                // "5551234567" give "+15551234567"; email is sent as typed.
                Button(
                    onClick = {
                        // Starts the OTP request for the entered contact.
                        stateManager?.initiateOTP(
                            if (isPhone) countryCode.value + phoneNumber else contactValue,
                            isPhone,
                            sendCodeText.value,
                            contactOption,
                            isEdit
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isConfirmEnabled,
                    shape = MaterialTheme.shapes.small,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.materialExtendedColors.buttonColor
                    ),
                    content = {
                        Text(
                            text = if(isEdit) "Update" else "Continue",
                        )
                    }
                )
            }
            // The overlay is shown only once the loading LiveData has a value, and it is passed
            // the flag itself.
            isValid?.let { LoadingOverlay(it) }
        }
    }

    /**
     * The actions slot calls the lambda returned by CountryCodeTopBarContent on the RowScope, so
     * that content can close the sheet through the shared scope and state.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun CountryCodeBottomSheetTopBar(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
        TopAppBar(
            title = {
                Text(text = "Select Country", maxLines = 1)
            },
            actions = { CountryCodeTopBarContent(scope, sheetState)(this) },
            backgroundColor = Color.White,
            elevation = 0.dp
        )
    }

    /**
     * The LazyColumn items come from CountryListContent, which gets the selected-code state and
     * the sheet state.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun CountryCodeRow(list: ArrayList<CountryUtils.Country>, selectedCountryCode: MutableState<String>, scope: CoroutineScope, sheetState: ModalBottomSheetState) {
        LazyColumn(content = CountryListContent(list, selectedCountryCode, scope, sheetState))
    }

    /**
     * Clears the stored vault data, the session and the auth token, and sets sessionTimedOut
     * before redirecting, so nothing from the old login stays behind.
     */
    override fun onSessionTimeout(code: Int) {
        Vault.clear()
        AppSession.getInstance().reset()
        AppConfig.setAuthToken(null)
        sessionTimedOut = true
        super.redirectToLogin()
    }

    fun getMfaData(): InitiateOTPUseCase? {
        return mfaData
    }

    fun setMfaData(data: InitiateOTPUseCase?) {
        this.mfaData = data
    }

    /**
     * Also copies the manager's otpState into mfaData. The activity is the lifecycle owner of the
     * observer, so observation ends when the activity is destroyed.
     */
    fun setInitiateOTPStateManager(stateManager: InitiateOTPStateManager) {
        this.stateManager = stateManager
        mfaData = stateManager.otpState
        this.stateManager?._currentInitiateOTPViewModel?.observe(this, VerificationScreenReference(this))
    }

    /**
     * A null holder does nothing. A non-empty auth token is copied into the session headers before
     * the verify screen starts, and the flow type sent is "EDIT" in both the add and the edit
     * flow.
     */
    internal fun startVerifyOtp(responseHolder: InitiateOTPResponseHolder?) {
        if(responseHolder != null) {
            if (!TextUtils.isEmpty(AppConfig.getAuthToken())) {
                AppSession.getInstance().headers[Utils.getStringResource(R.string.authorization_token)] =
                    AppConfig.getAuthToken()
            }
            val contentIntent = Intent(applicationContext, MFAVerifyOTPController::class.java)
            contentIntent.putExtra("mfaContactActionId", responseHolder.responseModel?.getValidatedContactId())
            contentIntent.putExtra("mfaFlowType", "EDIT")
            startActivity(contentIntent)
        }
    }

    /**
     * Clears the session and, after a 100 ms delay, sends the user back to the login screen.
     */
    internal fun startOver() {
        // Launched in lifecycleScope, so the reset and the navigation are cancelled if the
        // activity is destroyed during the delay.
        lifecycleScope.launch {
            delay(100)
            Vault.clear()
            AppSession.getInstance().reset()
            val backToLogin = Intent(applicationContext, LoginActivity::class.java)
            // CLEAR_TOP removes activities above an existing LoginActivity in the task, and
            // finish() then closes this screen as well.
            backToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            backToLogin.putExtra("keyRestartGroup", true)
            startActivity(backToLogin)
            finish()
        }
    }

    /**
     * The binding has to be attached before the ComposeView is looked up, and InitiateOTPBinder
     * runs before setContent because the composed screen needs stateManager to be set by its first
     * composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mfaEditAddOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
        attachView(mfaEditAddOptionsControllerBinding.root, false)
        val mfaFlowType = intent.getStringExtra("mfaFlowType") ?: ""
        actionBarWrapper.setTitle(if (mfaFlowType == MFAFlowType.EDIT.toString()) "Edit security information" else Utils.getStringResource(R.string.mfa_options_verify_screen_title))
        InitiateOTPBinder.bindToConfirmAddOrEdit(this)
        findViewById<ComposeView>(R.id.compose_view).setContent {
            // SecurityInformationContent returns a composable lambda, which is invoked inside the
            // theme.
            MUITheme { SecurityInformationContent(this, mfaFlowType)() }
        }
    }

    /**
     * While a request is loading, Back is consumed and ignored. Otherwise the screen finishes and
     * returns false, which reports the key as not handled. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK){
            if(stateManager?.isLoading() == true) {
                return true
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
