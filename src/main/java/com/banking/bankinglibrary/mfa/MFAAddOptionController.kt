/*
 * Lets the user choose phone or email as the MFA contact method and then opens the confirm screen
 * in ADD mode. onCreate inflates an XML layout, attaches it and fills its ComposeView with
 * AddOptionScreen. The screen keeps the chosen option as Compose state and passes its info string
 * to onSubmit. onCreate's onSubmit maps that string back to a ContactType and starts
 * MFAConfirmAddOrEditOptionController with it. A back press opens an exit dialog instead of
 * leaving at once.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import config.AppConfig
import databinding.MfaEditAddOptionsControllerBinding
import app.session2.AppSession
import unnamed.ContactType
import unnamed.MUITheme
import unnamed.SpacingTokens
import unnamed.TwoOptionRadioButtonGroup
import unnamed.ErrorDialog
import unnamed.BodyText
import vault.VaultProvider

/**
 * Hilt injects this activity, and the annotation argument names IFSActivityController as the
 * superclass that the Hilt_ base class is built on.
 */
@dagger.hilt.android.AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class MFAAddOptionController : Hilt_MFAAddOptionController() {

    /**
     * Drops vault contents, session and config before the screen is finished. sessionExpired is
     * set first, so it is already true when redirectToLogin runs.
     */
    override fun onSessionTimeout(code: Int) {
        VaultProvider.clear()
        AppSession.getInstance().reset()
        AppConfig.update(null)
        sessionExpired = true
        super.redirectToLogin()
    }

    /**
     * Set in onCreate, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mfaEditAddOptionsControllerBinding: MfaEditAddOptionsControllerBinding

    @Composable
    fun AddOptionScreen(onSubmit: (String) -> Unit){
        // Holds the info string, not the enum, and starts on phone, so Continue works without any
        // tap; remember keeps it across recompositions but not across a configuration change.
        var selectedOption = remember { mutableStateOf(ContactType.PHONE.getInfo()) }

        // Controls only whether the exit dialog is shown; it resets to false when the activity is
        // recreated.
        var showFromBackDialog = remember { mutableStateOf(false) }
        // Back press toggles the exit confirmation dialog
        BackHandler {
            // Because this toggles, a second back press while the dialog is open closes it rather
            // than leaving the screen.
            showFromBackDialog.value = !showFromBackDialog.value
        }
        if (showFromBackDialog.value) {
            // Confirming finishes only this activity; dismissing clears the flag, so the next back
            // press opens the dialog again.
            ErrorDialog(
                title = Utils.getStringResource(R.string.mfa_exit_dialog_title),
                message = Utils.getStringResource(R.string.mfa_exit_dialog_message),
                positiveButtonText = Utils.getStringResource(R.string.mfa_exit_dialog_positive_button),
                onConfirm = {
                    finish()
                },
                negativeButtonText = Utils.getStringResource(R.string.AlertButton_Cancel),
                onDismiss = {
                    showFromBackDialog.value = false
                }
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color.White)
                .padding(SpacingTokens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            BodyText(text = "For your security, we will contact you when there is a login to your " +
                    "account from a device we don't recognize.")
            Spacer(modifier = Modifier.height(SpacingTokens.medium))
            BodyText("Select a contact method:")
            Spacer(modifier = Modifier.height(SpacingTokens.medium))
            // The group gets the shared state and writes each tap back into it, so the value read
            // on Continue is the latest one chosen.
            TwoOptionRadioButtonGroup(
               option1 =  ContactType.PHONE.getInfo(),
                option2 = ContactType.EMAIL.getInfo(),
                selectedOption = selectedOption,
                onSelectionChange = { selectedOption.value = it }
            )

            Spacer(modifier = Modifier.weight(1f))
            // The click sends the current info string; the activity is not finished, so back from
            // the next screen returns here.
            Button(
                onClick = {
                    onSubmit(selectedOption.value)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.large,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.primary
                ),
                content = { Text(text = "Continue") }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // attachView hosts the inflated root, and the compose_view looked up below must be part of
        // this layout.
        mfaEditAddOptionsControllerBinding = MfaEditAddOptionsControllerBinding.inflate(layoutInflater)
        attachView(mfaEditAddOptionsControllerBinding.root, false)
        appHeader.setTitle(Utils.getStringResource(R.string.mfa_options_verify_screen_title))
        val composeView: ComposeView = findViewById(R.id.compose_view)
        composeView.setContent {
            MUITheme{
               AddOptionScreen ( onSubmit = { selectedOption ->
                   val intent = Intent(applicationContext, MFAConfirmAddOrEditOptionController::class.java)
                   val type = ContactType.fromInfo(selectedOption)
                   intent.putExtra("mfaContactType", type?.name)
                   intent.putExtra("mfaFlowType", "ADD")
                   startActivity(intent)
               })

            }
        }
    }
}
