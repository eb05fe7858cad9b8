package com.banking.core.models.request.settings.toggleprofile

/**
 * Body of the second profile-switch step: the target profile's user name with the one-time
 * passcode the first step returned.
 */
data class UserProfileSwitchAuthenticationsRequestBody(
    val additionalInfo: AdditionalInfo,
    val deviceId: String?,
    val institutionId: String,
    val oneTimePasscode: String?,
    val requestChannel: String,
    val userName: String?,
)
