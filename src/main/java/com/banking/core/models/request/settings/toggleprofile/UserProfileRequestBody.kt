package com.banking.core.models.request.settings.toggleprofile

/**
 * Body of the business customer update that links or unlinks profiles.
 */
data class UserProfileRequestBody(
    val linkedUserProfiles: LinkedUserProfiles,
) {
    /**
     * The profiles the update is about.
     */
    data class LinkedUserProfiles(
        val linkedUserProfile: List<LinkedUserProfile>,
    )

    /**
     * A profile, by its FI customer id.
     */
    data class LinkedUserProfile(
        val id: String?,
    )
}
