/*
 * Collects a six-character one-time passcode and submits it with the VerifyOTPInfoObj given
 * through setOtpInfo. When the reply reports an accepted MFA status, the status and short-lived
 * token go back to the calling activity as a RESULT_OK intent and the activity finishes. The text
 * watcher enables Continue only at the right length, and the click listener writes the code into
 * otpInfo and submits it. dispatchMessage handles the reply, logging the user out when arg1 is
 * 2005, and otherwise routing failures to the base error handling.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.ACCEPTED
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils

class SecurityCodeFragment : BaseBankingFragment() {
    private var codeInput: EditText? = null
    private var continueButton: Button? = null
    private var otpInfo: VerifyOTPInfoObj? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Continue is enabled only once six characters are entered
            continueButton?.let {
                // For example, "12345" leaves the button disabled, "123456" enables it, and a
                // seventh character would disable it again.
                it.isEnabled = (6 == s.length)
            }
        }
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable) {
        }

    }

    private val clickListener: View.OnClickListener = View.OnClickListener { v -> onContinueClicked(v) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val inflaterWrapper = wrapInflater(inflater)
        rootView = inflaterWrapper.inflate(R.layout.init_security_code_layout, null)
        codeInput = findViewById(R.id.enter_security_code) as EditText?
        codeInput!!.addTextChangedListener(textWatcher)
        codeInput!!.requestFocus()
        continueButton = findViewById(R.id.btn_vip_token_continue) as Button?
        continueButton!!.isEnabled = false
        continueButton!!.setOnClickListener(clickListener)
        val inputManager : InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open so the focused code field can be typed into straight away.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY)
        return rootView
    }

    override fun dispatchMessage(msg: Message) {
        // Logs both codes and the bundle of every reply before routing.
        Utils.logDebug(SECURITY_CODE_FRAGMENT_TAG,
            "sendNotification : ${msg.arg1} ${msg.arg2} ${msg.data}")
        when (msg.arg1) {
            2005 -> {
                this.clearAppState()
                if (isUserLoggedIn()) {
                    logout()
                }
            }
            // Only arg2 2024 is acted on. Any other 2002 reply is dropped silently, leaving the
            // screen as it is.
            2002 -> if (msg.arg2 == 2024) {
                sendMfaResultIfAccepted()
            }
            else -> {
                // Any arg1 other than 2005 or 2002 is treated as a failure: navigation resumes and
                // the base class shows the error.
                handleResumeNavigation(true)
                handleErrorMessage(msg)
            }
        }
    }

    private fun onContinueClicked(view: View?) {
        val otpCodeInput: String = codeInput?.text.toString()
        // Replaces any earlier passcode. If setOtpInfo was never called, the code is discarded and
        // handleInfoObjLoading receives null.
        otpInfo?.oneTimePasscode = otpCodeInput
        handleInfoObjLoading(otpInfo)
    }

    private fun sendMfaResultIfAccepted() {
        val validateOtpDataContainer : InitiateOTPDataContainer = AppSession.getInstance().initiateOtp
        // The match ignores case. For any other status the activity stays open and no result is
        // set.
        if (ACCEPTED.equals(validateOtpDataContainer.mfaStatus, ignoreCase = true)) {
            val data = Intent()
            // The extra keys come from string resources, so the receiver must read them using the
            // same resource strings.
            data.putExtra(Utils.getStringResource(R.string.mfa_status), validateOtpDataContainer.mfaStatus)
            data.putExtra(Utils.getStringResource(R.string.di_vip_token), validateOtpDataContainer.shortLivedMfaToken)
            requireActivity().setResult(RESULT_OK, data)
            requireActivity().finish()
        }
    }

    /**
     * Must be called before Continue is tapped for the entered code to be sent.
     */
    fun setOtpInfo(info: VerifyOTPInfoObj?) {
        otpInfo = info
    }
}
