package com.banking.core.models.response.settings.toggleprofile

import com.squareup.moshi.JsonClass

/**
 * A business customer's user profile as returned after linking or unlinking a profile. Moshi reads
 * it through [UserProfileResponseModelJsonAdapter]; the non-null properties are the keys that
 * adapter requires.
 */
@JsonClass(generateAdapter = true)
data class UserProfileResponseModel(
    val approvalStatus: String,
    val authId: String,
    val bbBillPayId: String?,
    val bbBillPayPassword: String?,
    val bbServices: String?,
    val billPayIdUpdateAttempts: String?,
    val billPayIdUpdatedOn: Long,
    val businessInfo: String?,
    val channelInfos: String?,
    val companyId: String,
    val destinations: String?,
    val fiId: String?,
    val id: Id,
    val insertDttm: Long,
    val insertUser: String,
    val isBPPasswordCreated: String?,
    val isCredentialSent: String?,
    val linkedUserProfiles: LinkedUserProfiles?,
    val notes: String?,
    val person: String?,
    val primaryAdministratorDetails: String?,
    val profileToggleEnabled: String?,
    val role: String,
    val secondaryAdministratorDetails: List<String?>,
    val segment: List<String?>,
    val unifiedAccountSummaryEnabled: String?,
    val unifiedAccountSummaryHomeMobileSelected: String?,
    val unifiedAccountSummaryHomeWebSelected: String?,
    val updateDttm: Long,
    val updatePending: String?,
    val updateUser: String?,
    val userIds: List<String?>,
    val userStatus: String?,
    val userWeight: Int,
) {
    /**
     * The profile's identifier object. No caller reads a field of it yet.
     */
    class Id

    /**
     * The profiles linked to this one.
     */
    data class LinkedUserProfiles(
        val linkedUserProfile: List<LinkedUserProfile>,
    )

    /**
     * One linked profile, as the app copies it into the user profile configuration.
     */
    data class LinkedUserProfile(
        val displayName: String?,
        val id: String?,
        val customerType: String?,
        val firstName: String?,
        val lastName: String?,
        val loginId: String?,
        val companyId: String?,
        val companyName: String?,
    )
}
