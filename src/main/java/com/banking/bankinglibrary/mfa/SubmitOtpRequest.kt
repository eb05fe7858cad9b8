/*
 * Builds the body of an OTP initiation request from the screen's current state and passes it to
 * the controller's MFA data. A phone contact yields one phone-number entry carrying a channel, an
 * action id and a country code; otherwise an email entry is built. The body is always built first,
 * then dropped if the controller has no state manager or its manager is loading.
 */
package com.banking.bankinglibrary.mfa

import unnamed.MFAContactOption as MfaContactOption

@Suppress("FileName")
internal class SubmitOtpRequest(
    private val isPhone: Boolean,
    private val selectedOption: androidx.compose.runtime.MutableState<String>,
    private val mfaContactOption: MfaContactOption,
    private val phoneNumber: androidx.compose.runtime.MutableState<String>,
    private val countryCode: androidx.compose.runtime.MutableState<String>,
    private val isEditFlow: Boolean,
    private val email: androidx.compose.runtime.MutableState<String>,
    private val controller: MFAConfirmAddOrEditOptionController
) : () -> Unit {
    override fun invoke() {
        val requestBody = if (isPhone) {
            // Only the exact label "Text me a code" selects SMS; any other value, including an
            // empty string, gives VOICE.
            val otpChannel = if (selectedOption.value == "Text me a code") "SMS" else "VOICE"

            val selectedAction = if (otpChannel == "SMS") {
                // If no action of the matching Text or Call type exists, selectedAction is null
                // and the entry is sent with a null id.
                mfaContactOption.actions.firstOrNull { it.type == unnamed.ContactActionType.Text }
            } else {
                mfaContactOption.actions.firstOrNull { it.type == unnamed.ContactActionType.Call }
            }

            // The country code is sent with its plus sign removed, so "+44" goes out as "44".
            com.banking.core.models.request.InitiateOTPRequestBody(
                phoneNumber = com.banking.core.models.request.InitiateOTPRequestBody.PhoneNumberModel(
                    ids = listOf(
                        com.banking.core.models.request.InitiateOTPRequestBody.IdModel(
                            id = selectedAction?.id,
                            value = phoneNumber.value,
                            type = otpChannel,
                            countryCode = countryCode.value.replace("+", "")
                        )
                    )
                )
            )
        } else {
            // In the edit flow the id comes from the first listed action, so actions must be
            // non-empty there; outside the edit flow the email is sent with no id.
            val actionId = if (isEditFlow) mfaContactOption.actions.first().id else null
            com.banking.core.models.request.InitiateOTPRequestBody(
                emailAddress = com.banking.core.models.request.InitiateOTPRequestBody.EmailModel(
                    id = actionId,
                    value = email.value
                )
            )
        }

        // Submit only when a state manager is present and not already busy
        val sm = controller.stateManager
        if (sm == null || sm.isLoading()) return

        // If getMfaData() returns null, nothing is sent.
        controller.getMfaData()?.initiateOTP(requestBody)
    }
}
