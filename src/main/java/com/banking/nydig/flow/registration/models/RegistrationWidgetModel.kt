package com.banking.nydig.flow.registration.models

/**
 * The texts of the crypto registration widget. Any text may be missing.
 */
data class RegistrationWidgetModel(
    val subtext: String?,
    val signupButton: String?,
    val ageQuestion: String?,
    val ageSubtext: String?,
    val ageWarningText: String?,
    val yesLabel: String?,
    val noLabel: String?,
    val backupWithholdingQuestion: String?,
    val backupWithholdingSubtext: String?,
    val backupWithholdingWarningText: String?,
    val learnMoreText: String?,
    val footerText: String?,
    val declineButton: String?,
    val declinePromptHeader: String?,
    val declinePromptText: String?,
    val declinePromptButton: String?,
    val signupDisclaimerShort: String?,
    val signupDisclaimerExpandLink: String?,
    val signupDisclaimerLong: String?,
)
