/*
 * Holds non-null strings for device, institution, request channel, status and user name, plus an
 * AdditionalInfo list of key/value entries.
 */
package com.banking.core.models.response.settings.toggleprofile

data class UserProfileSwitchAuthenticationsResponseModel(
    val additionalInfo: AdditionalInfo,
    val deviceId: String,
    val institutionId: String,
    val requestChannel: String,
    val status: String,
    val userName: String
)
