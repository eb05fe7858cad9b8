/*
 * Builds a Compose screen for changing the password during login and sends the change request when
 * the user confirms. onCreateView reads the password label, whether the current-password field is
 * hidden, and the password rules from configuration, then renders showPasswordResetScreen. The
 * confirm callback saves the new password in a field and passes a ChangePasswordInfoObj to
 * handleInfoObj. Results come back through dispatchMessage, which stores the password and restarts
 * login, or through handleErrorMessage, which can show an expired-password dialog. That dialog's
 * positive button carries a DialogConfirmationEvent tagged with requestCode, which
 * onConfirmationEvent matches to open the credential recovery web view while the fragment is
 * registered between onResume and onPause.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.ImeAction
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ForgotPasswordActivity
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.events.ExitToLoginScreenEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CredentialConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj
import com.banking.bankinglibrary.utils.AppIdentity
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils
import config.ConfigManager
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import logging.Logger
import app.session2.AppSession
import unnamed.MUITheme
import unnamed.SpacingTokens
import unnamed.TextFieldPrimary
import unnamed.materialExtendedColors
import vault.SecureUserStore
import vault.VaultProvider

/**
 *
 * The `PasswordChangeFragment` class extends the BaseLoginFragment to provide password change functionality
 * for the login flow. The screen is built with Compose and contains fields for the current password (unless a
 * temporary password is used), the new password and its confirmation, and a confirm button.
 *
 * Key Functionalities:
 * - Handles password changes during login scenarios (e.g., expired or temporary passwords).
 * - Validates password inputs based on validation patterns set in the configuration.
 * - Displays error messages and provides recovery options if password change fails.
 * - Opens the "Forgot Login Details" WebView if the user needs to recover their login credentials.
 * - Updates the SecureUserStore with the new password after a successful change.
 */
class PasswordChangeFragment : BaseLoginFragment() {

    /**
     * Holds the new password from the last confirm press so dispatchMessage can store it after the
     * server accepts the change. It stays null until the button is pressed, and the local state of
     * the same name in showPasswordResetScreen shadows it.
     */
    private var newPassword: String? = null
    /**
     * Ties the expired-password dialog's positive-button event to onConfirmationEvent, which acts
     * only on events carrying this value.
     */
    private val requestCode = 1

    /**
     * Shows a check or cross next to the confirmation rule and reports the result to the caller
     * through onValidation on every composition, so the caller's state follows each keystroke.
     */
    @Composable
    fun showPasswordMatchIndicator(
        passwordLabel: String,
        password: String,
        confirmPassword: String,
        onValidation: (Boolean) -> Unit,
    ) {
        // A match needs equal, non-empty strings: "" against "" gives false, and "Abc1" against
        // "Abc1" gives true.
        val isValid = password == confirmPassword && password.isNotEmpty()
        onValidation(isValid)

        // Icon and tint reflect whether the confirmation matches the new password
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                imageVector = if (isValid) Icons.Default.CheckCircle else Icons.Default.Close,
                contentDescription = null,
                tint = if (isValid) Color.Green else Color.Red,
            )
            Spacer(modifier = Modifier.width(SpacingTokens.small))
            Text(
                text = Utils.getFormattedString(R.string.confirm_password_match, passwordLabel),
            )
        }
    }


    /**
     * Holds the three field values and two validity flags in remembered state. It renders the rule
     * list, the fields and the match indicator, and enables the confirm button from those flags.
     * Because plain remember is used, entered text survives recomposition but not recreation of
     * the composition.
     */
    @Composable
    fun showPasswordResetScreen(
        isDisplayTemporaryPassword: Boolean,
        passwordValidators: List<PasswordValidator>,
        onConfirmPasswordChange: (String, String) -> Unit,
        passwordLabel: String = "",
    ) {
        var currentPassword by remember { mutableStateOf("") }
        var newPassword by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("") }
        // This flag is updated only by showPasswordRules, which runs only when validators exist.
        // Otherwise it stays false, and isConfirmEnabled ignores it.
        var validPassword by remember { mutableStateOf(false) }
        var validConfirmPassword by remember { mutableStateOf(false) }
        val scrollState = rememberScrollState()

        // Use a Column layout to organize the UI elements vertically
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .imePadding()
                .padding(SpacingTokens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Text label displaying the password change message
            Text(
                text = Utils.getFormattedString(
                    R.string.change_password_message_1,
                    passwordLabel
                ),
                modifier = Modifier.padding(bottom = SpacingTokens.medium),
                style = MaterialTheme.typography.h6,
            )

            // Display information about password change requirements if there are validation rules
            if (passwordValidators.isNotEmpty()) {
                // The requirements text and rule list appear only when configuration supplied at
                // least one validator.
                Text(
                    text = Utils.getFormattedString(R.string.change_password_info, passwordLabel),
                    style = MaterialTheme.typography.body1,
                )

                // Show which password rules the new password fulfils
                val newPasswordText = newPassword
                // Rules are checked against the live new-password text, so each row's icon changes
                // as the user types.
                showPasswordRules(
                    validators = passwordValidators,
                    password = newPasswordText,
                    onPasswordValidation = { isValid -> validPassword = isValid },
                )

                // Add spacing for layout consistency
                Spacer(modifier = Modifier.height(SpacingTokens.medium))
            }

            // Show current password input field only if it's not a temporary password
            if (!isDisplayTemporaryPassword) {
                // With a temporary password this field is not shown and currentPassword stays
                // empty. The confirm callback in onCreateView then sends the formatted device
                // fingerprint instead.
                TextFieldPrimary(
                    defaultText = currentPassword,
                    labelText = Utils.getFormattedString(
                        R.string.change_password_current,
                        passwordLabel
                    ),
                    isPasswordField = true,
                    onValueChange = { currentPassword = it },
                )
                Spacer(modifier = Modifier.height(SpacingTokens.medium))
            }

            // Input field for the new password, labelled with the password label itself
            TextFieldPrimary(
                defaultText = newPassword,
                labelText = passwordLabel,
                isPasswordField = true,
                onValueChange = { newPassword = it },
            )
            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // Input field for confirming the new password
            TextFieldPrimary(
                defaultText = confirmPassword,
                labelText = Utils.getFormattedString(
                    R.string.change_password_confirmation,
                    passwordLabel
                ),
                keyboardImeAction = ImeAction.Done,
                isPasswordField = true,
                onValueChange = { confirmPassword = it },
            )
            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // Show visual indication when the confirmation matches the new password
            showPasswordMatchIndicator(
                passwordLabel = passwordLabel,
                password = newPassword,
                confirmPassword = confirmPassword,
                onValidation = { isValid -> validConfirmPassword = isValid },
            )

            // Spacer to separate elements
            Spacer(modifier = Modifier.weight(1f))

            // With validators, both flags must hold. For example, if every rule passes but the
            // confirmation differs, the button stays disabled.
            val isConfirmEnabled = if (passwordValidators.isNotEmpty()) {
                validPassword && validConfirmPassword
            } else {
                // With no validators configured, a non-empty matching confirmation is enough to
                // enable the button.
                validConfirmPassword
            }

            // Button to trigger confirmation of password change
            Button(
                onClick = { onConfirmPasswordChange(currentPassword, newPassword) },
                modifier = Modifier.fillMaxWidth(),
                enabled = isConfirmEnabled,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.materialExtendedColors.buttonColor,
                ),
            ) {
                Text(
                    text = Utils.getStringResource(R.string.confirm_password_button),
                    modifier = Modifier.padding(SpacingTokens.medium),
                )
            }
        }
    }

    /**
     * Compiles each validator's pattern on every composition and tests it with matches(), so the
     * whole password must fit the pattern. For example, the pattern ".{8,}" fails for "abc" and
     * passes for "abcdefgh". It then reports whether all rules pass and draws one row per rule.
     */
    @Composable
    fun showPasswordRules(
        validators: List<PasswordValidator>,
        password: String,
        onPasswordValidation: (Boolean) -> Unit,
    ) {

        // map keeps validator order, so passwordValidations[index] below lines up with
        // validators[index].
        val passwordValidations: List<Boolean> = validators.map { validator ->
            val regex = Pattern.compile(validator.pattern)
            regex.matcher(password).matches()
        }

        // all over the results is true only when every rule matched.
        val isValid = passwordValidations.all { it }
        onPasswordValidation(isValid)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            validators.forEachIndexed { index, validator ->
                val isPasswordValid = passwordValidations[index]
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Icon(
                        imageVector = if (isPasswordValid) Icons.Default.CheckCircle else Icons.Default.Close,
                        contentDescription = null,
                        tint = if (isPasswordValid) Color.Green else Color.Red,
                    )
                    Spacer(modifier = Modifier.width(SpacingTokens.small))
                    Text(
                        text = validator.message,
                    )
                }
            }
        }
    }

    /**
     * Picks a handler from the error the session holds under msg.arg2. An expired temporary
     * password gets a dialog that can lead to credential recovery. Code 1013 gets a non-cancelable
     * alert whose OK posts ExitToLoginScreenEvent. Every other error goes to the base class.
     */
    override fun handleErrorMessage(msg: Message) {
        // Check if the error code indicates an expired temporary password
        val errorContainer = AppSession.getInstance().getError(msg.arg2)
        // A missing container or code gives empty text. Otherwise the code is uppercased in the
        // default locale, and the comparison below ignores case.
        val errorCode = if (errorContainer != null && errorContainer.errorCode != null) errorContainer.errorCode.uppercase(
            Locale.getDefault()
        ) else ""
        if (errorCode.equals(
                Utils.getStringResource(R.string.temporary_password_expired_error_code), ignoreCase = true
            )
        ) {
            hideProgress()
            // The localized text for the error code is preferred. TextUtils.isEmpty treats both
            // null and "" as empty, and either falls back to temporaryPasswordMessage.
            var passwordFromError = localizeErrorCode(errorCode)
            if (TextUtils.isEmpty(passwordFromError)) {
                passwordFromError = temporaryPasswordMessage
            }
            val title = Utils.getStringResource(R.string.forgot_login_label)
            // The forgot-login label is passed as okButtonDesc, so it becomes the positive button
            // text when credential recovery is enabled, and requestCode routes that button's event
            // back to onConfirmationEvent.
            showPasswordExpiredDialog(passwordFromError!!, title, requestCode)
        } else if (msg.arg2 == 1013) {
            // Backend server error: leave to the login screen
            val exitDialog = AlertDialogFragment.newInstance(
                Utils.getStringResource(R.string.AlertTitle_BackendServerError),
                Utils.getStringResource(R.string.AlertMessage_BackendServerError),
                Utils.getStringResource(R.string.AlertButton_OK),
                ExitToLoginScreenEvent(), null, null
            )

            // Not cancelable, so the user can leave only through OK and its
            // ExitToLoginScreenEvent.
            exitDialog.isCancelable = false
            exitDialog.show(fragmentManager!!, PasswordChangeFragment::class.java.name)
        } else {
            if (errorContainer != null && errorContainer.errorCode != null && errorContainer.errorCode != resources.getString(R.string.invalid_password_change_error) && errorContainer.errorCode != resources.getString(
                    R.string.invalid_params_error
                )
            ) {
                // No specific handling for other error codes
            }
            // Every error other than the two handled above reaches the base class's handling.
            super.handleErrorMessage(msg)
        }
    }

    // Message shown when the temporary password has expired
    val temporaryPasswordMessage: String
        get() {
            // Picks one of four messages from two flags. Recovery enabled with contact info gives
            // the unlock-and-contact text, recovery alone gives the unlock-only text, contact info
            // alone gives the contact-only text, and neither gives the generic text.
            val isDynamicPassword = Utils.isCredentialRecoveryEnabled()
            val hasPrimaryPhone = Utils.hasSupportContactInfo()
            return if (isDynamicPassword) {
                if (hasPrimaryPhone) resources.getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info)
                else resources.getString(R.string.temporary_password_alert_message_with_unlock_option_only)
            } else {
                if (hasPrimaryPhone) resources.getString(R.string.temporary_password_alert_message_with_fi_contact_info_only)
                else resources.getString(R.string.temporary_password_alert_message_generic)
            }
        }


    /**
     * Converts the configured validations into PasswordValidator items in configuration order,
     * pairing each pattern with its label text. A null list yields an empty list, which hides the
     * rule section and leaves only the confirmation match as the enabling condition.
     */
    private fun loadPasswordValidators(): List<PasswordValidator> {
        val encryptionConfig =
            ConfigManager.getConfiguration(CredentialConfiguration::class.java)
        val passwordValidators = ArrayList<PasswordValidator>()
        val validations = encryptionConfig.password.passwordValidators
        if (validations != null) {
            for (validation in validations) {
                passwordValidators.add(
                    PasswordValidator(
                        validation.pattern, validation.label.string
                    )
                )
            }
        }
        return passwordValidators
    }

    private fun shouldDisplayTemporaryPassword(): Boolean {
        // After a first-time migration login this returns true, which hides the current-password
        // field and makes the confirm callback send the device fingerprint.
        if (AppSession.getInstance().firstTimeMigrationLoginSuccess) {
            Logger.log("First Time Migration Login, isDisplayTemporaryPassword: false")
            return true
        }
        Logger.log("Not First Time Migration Login")
        val encryptionConfig =
            ConfigManager.getConfiguration(CredentialConfiguration::class.java)
        var isDisplayTemporaryPassword = false
        // If the configuration or its password section is null, the result stays false and the
        // current-password field is shown.
        if (encryptionConfig != null && encryptionConfig.password != null) {
            isDisplayTemporaryPassword = encryptionConfig.password.isDisplayTemporaryPassword
        }
        return isDisplayTemporaryPassword
    }

    /**
     * Opens the recovery web view only for events whose requestCode matches this fragment's, so
     * confirmations meant for other dialogs are ignored.
     */
    @am.h_2
    fun onConfirmationEvent(event: DialogConfirmationEvent) {
        if (event.requestCode == requestCode) {
            openForgotPasswordWebView(Utils.getCredentialRecoveryUrl())
        }
    }

    /**
     * The password label is resolved once for the supported locale when the view is created. The
     * ComposeView content then builds the screen and the confirm callback that turns the user's
     * input into the change request.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val encryptionConfig = ConfigManager.getConfiguration(
            LoginPageConfiguration::class.java
        )
        val locale = Utils.getSupportedLocale()
        val passwordLabel = encryptionConfig.passwordLabelsMap.getStringForLocale(locale)
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                MUITheme {
                    // Determine if the temporary password should be displayed
                    val isDisplayTemporaryPassword: Boolean = shouldDisplayTemporaryPassword()
                    val passwordValidators = loadPasswordValidators()

                    // shouldDisplayTemporaryPassword is checked again at press time. In temporary
                    // mode the formatted device fingerprint replaces the typed current password.
                    // The user ID comes from the formatted customer number, and the new password
                    // is kept in the field for dispatchMessage.
                    val onConfirmPasswordChange: (String, String) -> Unit = { currentPassword, newPassword ->
                        this@PasswordChangeFragment.newPassword = newPassword

                        val passwordToSend = if (shouldDisplayTemporaryPassword()) {
                            // With a temporary password, the stored value is sent as the current password
                            UserIdFormatter.format(AppSession.getInstance().deviceFingerprint)
                        } else {
                            // Otherwise, use the current password entered by the user
                            currentPassword
                        }
                        val userId = UserIdFormatter.format(AppSession.getInstance().customerNumber)

                        handleInfoObj(ChangePasswordInfoObj(userId, newPassword, passwordToSend), false)
                    }

                    // Display the password reset screen with the necessary parameters
                    showPasswordResetScreen(
                        isDisplayTemporaryPassword = isDisplayTemporaryPassword,
                        passwordValidators = passwordValidators,
                        onConfirmPasswordChange = onConfirmPasswordChange,
                        passwordLabel = passwordLabel
                    )
                }
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onResume, so this fragment is registered
     * only while resumed.
     */
    override fun onPause() {
        Utils.getCachedInstance().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        Utils.getCachedInstance().register(this)
        super.onResume()
    }

    /**
     * arg1 2002 is the successful-change path. The kept new password is stored under the customer
     * number (skipped if null), the device fingerprint is cleared, and the login flow restarts.
     * Every other message goes to the base class.
     */
    override fun dispatchMessage(msg: Message) {
        if (msg.arg1 == 2002) {
            val secureStorage =
                VaultProvider.get(
                    SecureUserStore::class.java
                )
            newPassword?.let {
                secureStorage.storePassword(
                    AppSession.getInstance().customerNumber,
                    it
                )
            }
            // Clearing the fingerprint after storing the password means a later change request
            // cannot reuse it as the current password.
            AppSession.getInstance().setDeviceFingerprint(null)
            startLoginFlow()
        } else super.dispatchMessage(msg)
    }

    /**
     * Returns without doing anything for a null or empty URL. Otherwise it passes the URL and a
     * header map carrying the legacy app name as offering_id to ForgotPasswordActivity, which
     * starts only when a host activity exists.
     */
    fun openForgotPasswordWebView(forgotPasswordURL: String?) {
        if (TextUtils.isEmpty(forgotPasswordURL)) return
        val hdrs = HashMap<String, Any?>()
        hdrs["offering_id"] = AppIdentity.appNameLegacy
        val intent = Intent(getHostActivity(), ForgotPasswordActivity::class.java)
        intent.putExtra(
            "WEBVIEW_REQUEST_URL", forgotPasswordURL
        )
        intent.putExtra(
            "KEY_WEBVIEW_REQUEST_HEADER", hdrs
        )
        if (getHostActivity() != null) getHostActivity().startActivity(intent)
    }

    /**
     * Returning true marks the back press as handled, so instead of leaving the screen, dialog 113
     * is shown.
     */
    override fun onBackPressed(): Boolean {
        showDialogForId(113)
        return true
    }

    /**
     * With credential recovery enabled, the dialog has a positive button labelled okButtonDesc
     * that posts DialogConfirmationEvent(requestCode), plus a Close button. Otherwise it has a
     * single default positive button that posts no event, so no recovery page can be opened from
     * it.
     */
    fun showPasswordExpiredDialog(
        message: String,
        okButtonDesc: String,
        requestCode: Int,
    ) {
        val alertBuilder = AlertDialogFragment.Builder(message).setTitle(
            Utils.getStringResource(
                R.string.AlertTitle_Sorry
            )
        )
        val dialogFragment: AlertDialogFragment

        if (Utils.isCredentialRecoveryEnabled()) {
            dialogFragment =
                alertBuilder.setPositiveButton(okButtonDesc, DialogConfirmationEvent(requestCode))
                    .setNegativeButton(Utils.getStringResource(R.string.close), null).build()
        } else {
            dialogFragment = alertBuilder.setPositiveButton(
                Utils.getStringResource(R.string.dialog_fragment_positive_button), null
            ).build()
        }
        dialogFragment.showDialog(fragmentManager, LoginFragment::class.java.simpleName)
    }

    /**
     * pattern must match the whole password (it is tested with matches()), and message is the rule
     * text shown beside its check or cross.
     */
    data class PasswordValidator(
        val pattern: String,
        val message: String,
    )
}
