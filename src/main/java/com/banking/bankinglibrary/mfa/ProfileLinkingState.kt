/*
 * The closed set of profile-linking outcomes that VerifyOTPStateManager posts to observers; two
 * variants carry data, either an error or a consumer key and secret.
 */
package com.banking.bankinglibrary.mfa

import com.banking.core.models.response.ErrorResponse

sealed class ProfileLinkingState {

    data class ProfileLinkingFailed(val errorResponse:  ErrorResponse) : ProfileLinkingState()
    data object ProfileLinked : ProfileLinkingState()
    data object NoProfilesLinked: ProfileLinkingState()
    data object ProfileAuthenticatedSuccessFully: ProfileLinkingState()
    data class ProfileLinkingWithDisclosure(val linkedProfileConsumerKey: String, val linkedProfileConsumerSecret : String) : ProfileLinkingState()
}
