/*
 * Runs a biometric login on the login screen: it shows a face or fingerprint button, launches the
 * prompt, and turns a successful prompt into an authentication token request. The decrypted
 * credential from the prompt is checked against a stored hash, which unlocks an alternate
 * credential kept in the vault. CallSign then runs, and its completion callback sends that
 * credential to the server. Server results come back through dispatchMessage and
 * handleErrorMessage. Only one of the two view bindings is inflated, picked by
 * Utils.isModernLoginUiEnabled(), and every view method checks the same flag, so it must not
 * change while the fragment is alive.
 */
package com.banking.bankinglibrary.epoxylogin

import databinding.LegacyLoginBinding
import databinding.ModernLoginBinding

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.biometric.BiometricManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.UserIdFormatter
import com.banking.bankinglibrary.utils.Utils

import app.credentials.FingerPrintKeyManager
import app.credentials.FingerPrintLoginManager
import app.credentials.FingerPrintResult
import app.credentials.resolveAlternateCredentialKey
import app.credentials.resolveBioIdKey
import app.credentials.resolveBioUuidKey
import app.credentials.resolveBioVaultKey
import app.credentials.resolvePreferredLoginKey
import app.credentials.resolveUsernameKey

import app.session2.AppSession

import tracking.AnalyticsTracker

import logging.Logger

import vault.SecureStore
import vault.VaultProvider

class BiometricLoginFragment : BaseLoginFragment(), FingerPrintLoginManager.StateListener, CallSignHelper.CallSignListener {
    /**
     * Set again from the application context on every onResume.
     */
    lateinit var biometricManager: BiometricManager
    /**
     * Passed to showDialog; onCreateDialog maps it to createFingerprintErrorDialog.
     */
    private val errorDialogId = 9002
    /**
     * Passed to showDialog; onCreateDialog maps it to createRemoveFingerprintDialog.
     */
    private val removeFingerprintDialogId = 9003
    /**
     * Only this or modernBinding gets assigned in onCreateView, so reading the other one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var legacyBinding: LegacyLoginBinding
    private lateinit var modernBinding: ModernLoginBinding
    /**
     * Assigned only on the modern UI path; the modern branches of the show-button methods read it
     * for the tint colour.
     */
    private lateinit var muiTheme: BrandingTheme
    /**
     * Called with false when hideBiometricButton hides the modern button; nothing else in this
     * class calls it.
     */
    interface LoginVisibilityListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }
    private var visibilityListener: LoginVisibilityListener? = null
    /**
     * Stays empty until handleDecryptedCredential reads it from the vault; onCallSignFinished
     * later sends it as the token value, so it must be set before CallSign finishes.
     */
    private var alternateCredential: String = ""
    /**
     * Maps this fragment's two dialog ids to their builders and passes any other id to the base
     * class.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        return when (id) {
            errorDialogId -> {
                createFingerprintErrorDialog()
            }
            removeFingerprintDialogId -> {
                createRemoveFingerprintDialog()
            }
            else -> {
                super.onCreateDialog(id)
            }
        }
    }

    /**
     * Not cancelable by back or outside touch, so the user has to press OK. The key-invalidated
     * branch of onStateChanged shows it directly rather than through showDialog.
     */
    fun createErrorDialog2(message: String): Dialog {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder
            .setTitle(R.string.Dialog_Error_Msg_Title)
            .setMessage(message)
            .setPositiveButton(R.string.AlertButton_OK) { dialog, _id ->
                dialog.dismiss()
            }
        val errorDialog = dialogBuilder.create()
        errorDialog.setCancelable(false)
        errorDialog.setCanceledOnTouchOutside(false)
        return errorDialog
    }

    /**
     * The message is formatted with the device's biometric label, so one string covers both face
     * and fingerprint.
     */
    fun createFingerprintErrorDialog(): Dialog {
        hideProgress()
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder
            .setTitle(
                (Utils.getStringResource(
                    R.string.fingerprint_authentication_error
                ))
            )
            .setMessage(
                (Utils.getFormattedString(
                    R.string.fingerprint_verification_error_message,
                    BiometricUtils.getBiometricLabel(getApplicationContext())
                ))
            )
            .setPositiveButton(R.string.AlertButton_OK) { dialog, _id ->
                dialog.dismiss()
            }
        val errorDialog = dialogBuilder.create()
        errorDialog.setCancelable(true)
        errorDialog.setCanceledOnTouchOutside(true)
        return errorDialog
    }

    /**
     * Receives prompt results because startBiometricLogin registers this fragment as the state
     * listener.
     */
    override fun onStateChanged(authResult: FingerPrintResult) {
        when (authResult.state) {
            FingerPrintState.VERIFICATION_SUCCESS -> {
                handleDecryptedCredential(authResult.decrypted)
            }
            FingerPrintState.AUTHENTICATION_ERROR -> {
                // Only error code 7 hides the button; every other authentication error is ignored
                // here.
                if (authResult.errorCode == 7) {
                    hideBiometricButton()
                }
            }
            // The new-enroll flag picks which message replaces statusMessage before the dialog
            // shows it. After that the stored bio-ID entry is removed and the button is hidden.
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                if (FingerPrintKeyManager.getInstance().isNewEnrollRequired) {
                    authResult.statusMessage =  Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)

                } else {
                    authResult.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }
                val errorDialog: Dialog = createErrorDialog2(authResult.statusMessage)
                errorDialog.show()
                SharedPrefs.remove(resolveBioIdKey())
                hideBiometricButton()
            }
            // The button is hidden before the generic error dialog is queued.
            FingerPrintState.SYSTEM_ERROR -> {
                hideBiometricButton()
                showDialog(errorDialogId)
            }
            else -> {
            }
        }
    }

    /**
     * The biometric label fills two placeholders in the same message string.
     */
    fun createRemoveFingerprintDialog(): Dialog {
        hideProgress()
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder
            .setTitle(
                (Utils.getStringResource(
                    R.string.fingerprint_authentication_error
                ))
            )
            .setMessage(
                (Utils.getFormattedString(
                    R.string.fingerprint_verification_error_message_remove_fingerprint,
                    BiometricUtils.getBiometricLabel(getApplicationContext()),
                    BiometricUtils.getBiometricLabel(getApplicationContext())
                ))
            )
            .setPositiveButton(R.string.AlertButton_OK) { dialog, _id ->
                dialog.dismiss()
            }
        val errorDialog = dialogBuilder.create()
        errorDialog.setCancelable(true)
        errorDialog.setCanceledOnTouchOutside(true)
        return errorDialog
    }

    fun getLegacyBinding(): LegacyLoginBinding {
        return legacyBinding
    }

    fun getModernBinding(): ModernLoginBinding {
        return modernBinding
    }

    /**
     * When the host intent carries this extra, onResume does not start the prompt on its own.
     */
    fun hasRestartGroupExtra(): Boolean {
        return getHostIntent().hasExtra("keyRestartGroup")
    }

    /**
     * The fragment is passed as both the host and the listener, so results come back to
     * onStateChanged.
     */
    fun startBiometricLogin() {
        FingerPrintLoginManager
            .getInstance()
            .launchPrompt(this, getApplicationContext(), this)
    }

    /**
     * Progress code 102 is shown, and fingerprint is saved as the preferred login before any
     * checks run, so a failed verification still leaves that preference stored.
     */
    fun handleDecryptedCredential(decryptedCredential: String) {
        showProgress(102)
        SharedPrefs.putString(resolvePreferredLoginKey(), "fingerprint_login")
        VaultProvider.open(activityContext)
        val secureStore = VaultProvider.get(SecureStore::class.java)
        val vaultHash = SharedPrefs.getString(resolveBioUuidKey())
        // Verification and the vault lookup run only when a hash is stored under the bio-UUID key.
        if (!TextUtils.isEmpty(vaultHash)) {
            if (secureStore.verify(decryptedCredential, vaultHash)) {
               alternateCredential = secureStore.get(resolveAlternateCredentialKey()) ?: ""
                if (!TextUtils.isEmpty(alternateCredential)) {
                    // This random UUID is stored as the session's last error, and
                    // onCallSignFinished reads it back and passes it to trackSession.
                    AppSession.getInstance().setLastError(Utils.generateRandomUuid())
                    // The identifier comes from the formatted stored username, with a null result
                    // replaced by an empty string. This fragment is the listener, so the flow
                    // continues in onCallSignFinished.
                    CallSignHelper.startCallSign(CallSignHelper.getUserIdentifier(UserIdFormatter.format(SharedPrefs.getString(resolveUsernameKey())) ?: ""), CallSignHelper.getCallSignKey(), CallSignHelper.getCallSignSecret(), this)

                } else {
                    Logger.log("Failed to get  Fingerprint AlternateCredential from vault")
                    showDialog(errorDialogId)
                }
            } else {
                Logger.log("Failed to open the Fingerprint vault ")
                showDialog(errorDialogId)
            }
        }
    }

    fun setVisibilityListener(listener: LoginVisibilityListener?) {
        visibilityListener = listener
    }

    /**
     * The error is looked up by msg.arg2. A no-MFA error while network override is on counts as
     * success, using an empty ClientCredentialInfoObj.
     */
    override fun handleErrorMessage(msg: Message) {
        hideProgress()
        val e =
            AppSession.getInstance().getError(msg.arg2)
        if (Utils.networkOverride && isNoMfaError(e)) {
            handleInfoObj(ClientCredentialInfoObj(), true)
        } else {
            // Known error codes show the remove-fingerprint dialog and hide the button. Downtime,
            // 25108 and maintenance errors go to the base handler, and anything else, including a
            // null error, shows the generic dialog.
            if (Utils.isKnownErrorCode(e)) {
                Logger.log("onErrorResponse - CAS Error")
                showDialog(removeFingerprintDialogId)
                hideBiometricButton()
            } else if (e != null && e.getErrorCode() ==
                    resources.getString(R.string.api_inaccessible_during_fi_downtime_error)
            ) {
                super.handleErrorMessage(msg)
            } else if (e != null && e.getErrorCode() == "25108") {
                super.handleErrorMessage(msg)
            } else if (e != null && e.getErrorCode() ==
                    resources.getString(R.string.maintenance_message_error_code)
            ) {
                super.handleErrorMessage(msg)
            } else {
                Logger.log("onErrorResponse - Generic Error")
                hideBiometricButton()
                showDialog(errorDialogId)

            }
        }
    }

    /**
     * Besides hiding the button, this removes the stored bio-ID entry. On the modern UI it also
     * notifies the visibility listener.
     */
    fun hideBiometricButton() {
        val isNewUIEnabled = Utils.isModernLoginUiEnabled()
        if (isNewUIEnabled) {
            modernBinding?.biometricButton?.visibility = View.GONE
            visibilityListener?.onVisibilityChanged(false)
        } else {
            legacyBinding?.biometricButton?.visibility = View.GONE

        }
        SharedPrefs.remove(resolveBioIdKey())
    }

    /**
     * The modern UI tints the icon and label with the theme's secondary colour using SRC_IN. The
     * legacy UI sets the label text instead. A click reaches onClick and starts the prompt.
     */
    fun showFaceUnlockButton() {
        val isNewUIEnabled = Utils.isModernLoginUiEnabled()
        if (isNewUIEnabled) {
            modernBinding.biometricButton.visibility = View.VISIBLE
            modernBinding.biometricIcon.setImageResource(R.drawable.biometric_face_unlock_icon)
            modernBinding.biometricIcon.setColorFilter(muiTheme.buttonSecondaryColor, PorterDuff.Mode.SRC_IN)
            modernBinding.biometricLabel.setTextColor(muiTheme.buttonSecondaryColor)
            modernBinding.biometricButton.setOnClickListener(this)
        } else {
            legacyBinding.biometricButton.visibility = View.VISIBLE
            legacyBinding.biometricIcon.setImageResource(R.drawable.biometric_face_unlock_icon)
            legacyBinding.biometricLabel.setText(R.string.login_page_faceid_unlock_text)
            legacyBinding.biometricButton.setOnClickListener(this)
        }
    }

    /**
     * Same as showFaceUnlockButton except for the icon and label. Here setColorFilter(int) uses
     * ImageView's default SRC_ATOP mode.
     */
    fun showFingerprintUnlockButton() {
        val isNewUIEnabled = Utils.isModernLoginUiEnabled()
        if (isNewUIEnabled) {
            modernBinding.biometricButton.visibility = View.VISIBLE
            modernBinding.biometricIcon.setImageResource(R.drawable.biometric_finger_print_unlock_icon)
            modernBinding.biometricIcon.setColorFilter(muiTheme.buttonSecondaryColor)
            modernBinding.biometricLabel.setTextColor(muiTheme.buttonSecondaryColor)
            modernBinding.biometricButton.setOnClickListener(this)
        } else {
            legacyBinding.biometricButton.visibility = View.VISIBLE
            legacyBinding.biometricIcon.setImageResource(R.drawable.biometric_finger_print_unlock_icon)
            legacyBinding.biometricLabel.setText(R.string.login_page_fingerprint_unlock_text)
            legacyBinding.biometricButton.setOnClickListener(this)
        }
    }

    /**
     * Every view that uses this fragment as its click listener starts the prompt, whatever view
     * was tapped.
     */
    override fun onClick(view: View) {
        startBiometricLogin()
    }

    /**
     * Inflates only the binding for the current UI flag. The branding theme is loaded only for the
     * modern layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isNewUIEnabled = Utils.isModernLoginUiEnabled()
        if (isNewUIEnabled) {
            modernBinding = ModernLoginBinding.inflate(inflater, container, false)
            muiTheme = MUIBrandingManager.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT)
            return modernBinding.root

        } else {
            legacyBinding = LegacyLoginBinding.inflate(inflater, container, false)
            return legacyBinding.root
        }
    }

    /**
     * CallSign resources are released after the base fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        CallSignHelper.release()
    }


    /**
     * First the button is set up for the device's biometric type. For example, fingerprint
     * hardware with biometrics enabled, no restart extra and no logged-in session shows the button
     * and opens the prompt at once.
     */
    override fun onResume() {
        biometricManager = BiometricManager.from(getApplicationContext())
        val biometricType = BiometricUtils.getBiometricType(getApplicationContext())
        when (biometricType) {
            BiometricUtils.BiometricType.BiometricFaceID -> {
                showFaceUnlockButton()
            }
            BiometricUtils.BiometricType.BiometricFingerprint -> {
                showFingerprintUnlockButton()
            }
            BiometricUtils.BiometricType.NoBiometrics -> {
                if (Utils.isModernLoginUiEnabled()) {
                    modernBinding.biometricButton.visibility = View.GONE
                } else {
                    legacyBinding.biometricButton.visibility = View.GONE
                }
                SharedPrefs.remove(resolveBioIdKey())
            }
            else -> {
            }
        }
        if (!hasRestartGroupExtra()
            && biometricType != BiometricUtils.BiometricType.NoBiometrics
            && BiometricUtils.isBiometricEnabled(getApplicationContext())
            && !AppSession.getInstance().isLoggedIn
        ) {
            startBiometricLogin()
        }
        // This runs after the show methods so that disabling the button and clearing its listener
        // is not undone by them.
        if (!FingerPrintLoginManager.getInstance().isEnabled) {
            if (Utils.isModernLoginUiEnabled()) {
                modernBinding.biometricButton.isEnabled = false
                modernBinding.biometricButton.setOnClickListener(null)
            } else {
                legacyBinding.biometricButton.isEnabled = false
                legacyBinding.biometricButton.setOnClickListener(null)
            }
        }
        super.onResume()
    }

    /**
     * The switch is on message.arg1. 2002 records a face or fingerprint analytics event, marks the
     * login as succeeded, and starts the login flow. 2008 goes to handleErrorMessage, while 2004
     * and any unknown code show the generic error dialog.
     */
    override fun dispatchMessage(message: Message) {
        when (message.arg1) {
            // login succeeded
            2002 -> {
                if (BiometricUtils.isFaceUnlock(getApplicationContext())) {
                    AnalyticsTracker.trackEvent(
                        IfsAppEvent.FACE_UNLOCK_LOGIN_SUCCESS
                    )
                } else {
                    AnalyticsTracker.trackEvent(
                        IfsAppEvent.FINGER_PRINT_LOGIN_SUCCESS
                    )
                }
                BiometricUtils.setLoginSucceeded(true)
                startLoginFlow()
            }
            // request failed
            2004 -> {
                Logger.log("STATUS_FAIL event")
                showDialog(errorDialogId)
            }
            // error response from the server
            2008 -> {
                handleErrorMessage(message)
            }
            else -> {
                showDialog(errorDialogId)
            }
        }
    }

    /**
     * Builds the token request from the normalized fiid resource, the login biometric type name,
     * and the alternate credential saved earlier.
     */
    override fun onCallSignFinished() {
        AnalyticsTracker.trackSession(
            AppSession.getInstance().lastError
        )
        val authTokenParams =
            AuthTokenAlternateInfoObj()
        val fingerPrintType = BiometricUtils.getLoginBiometricType(requireContext()).name
        authTokenParams.fiId = Utils.normalizeDiPrefix(
            Utils.getStringResource(R.string.fiid)
        )
        authTokenParams.type = fingerPrintType
        authTokenParams.value = alternateCredential
        // If the credential equals the demo-user resource and override is not already on,
        // networkOverride is set from the simulated HTTP responses before the request is sent.
        // handleErrorMessage checks this same flag.
        if (!Utils.networkOverride
            && Utils.getStringResource(R.string.demo_user_alternate_credential) == alternateCredential
        ) {
            Utils.networkOverride = Utils.parseHttpSimResponses()
        }
        startNetworkRequest(authTokenParams)
    }

}
