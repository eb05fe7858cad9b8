package com.banking.core.models.request.settings.toggleprofile

/**
 * Body of the first profile-switch step, sent for the current user.
 */
data class UserProfileSwitchInitiationRequestBody(
    val requestChannel: String,
    val additionalInfo: AdditionalInfo,
    val institutionId: String?,
    val userName: String,
)
