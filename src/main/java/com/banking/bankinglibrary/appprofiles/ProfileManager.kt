package com.banking.bankinglibrary.appprofiles

import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.credentials.getLinkedProfileVaultName
import app.profile.commands.ProfileUnlinkCommand
import app.profile.commands.SwitchAuthenticationsCommand
import app.profile.commands.SwitchInitiationCommand
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.banking.bankinglibrary.worker.LogoutWorker
import com.banking.core.models.request.settings.toggleprofile.AdditionalInfo
import com.banking.core.models.request.settings.toggleprofile.Entry
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import com.google.android.gms.common.util.CollectionUtils
import java.util.Objects
import logging.Logger
import vault.CryptoUtils
import vault.VaultProvider

/**
 * Manages Profile Switching for the application.
 *
 * This class provides utility methods to handle user profile operations, such as retrieving user credentials,
 * loading last login dates, creating requests for authentication and initiation, and managing logout workflows.
 */
object ProfileManager {
    /** Callers reach the object as ProfileManager.instance. */
    val instance: ProfileManager
        get() = this

    /**
     * Returns sessionKey when isForTargetProfile is true and challenge otherwise. The !! throws
     * NullPointerException if the chosen session field is null.
     */
    fun getUserName(isForTargetProfile: Boolean): String {
        return if (isForTargetProfile) AppSession.getInstance().sessionKey!! else AppSession.getInstance().challenge!!
    }

    /**
     * Returns refreshToken when isForTargetProfile is true and tokenSecret otherwise. As with
     * getUserName, a null session field throws instead of returning.
     */
    fun getUserType(isForTargetProfile: Boolean): String {
        return if (isForTargetProfile) AppSession.getInstance().refreshToken!! else AppSession.getInstance().tokenSecret!!
    }

    /**
     * Constructs Additional Information for the User Profile Switch Initiation Request
     * including the target user's credentials and device ID.
     *
     * @param targetDeviceId               The device ID of the target user profile.
     * @param target The linked user profile to switch to, or null if no profile is selected.
     * @return The constructed AdditionalInfo for the switch initiation request.
     */
    fun getAdditionalInfo(
        targetDeviceId: String?,
        target: UserProfileConfiguration.LinkedUserProfile?
    ): AdditionalInfo {
        Logger.writer.debug("Getting Additional Info for User Profile Switch Initiation process. ")

        val value: String
        val type: String

        // With no target profile, both values are sent as empty strings rather than leaving the
        // entries out. The request therefore always carries the same three keys.
        if (target != null) {
            // The !! throws if isFirstTimeLogin() returns null. That flag, not the target
            // argument, picks which pair of session fields is read.
            val isForTargetProfile = AppSession.getInstance().getFirstTimeLogin()!!
            value = getUserName(isForTargetProfile)
            type = getUserType(isForTargetProfile)
        } else {
            value = ""
            type = ""
        }

        // The entry order is targetUserName, targetUserType, targetUserDeviceId. targetDeviceId
        // may be null and is added as is.
        val entries = mutableListOf<Entry>()
        entries.add(Entry("targetUserName", value))
        entries.add(Entry("targetUserType", type))
        CryptoUtils.initialize()
        entries.add(Entry("targetUserDeviceId", targetDeviceId))
        return AdditionalInfo(entries)
    }

    /**
     * Retrieves the "lastLoginDate" value from the Profile Switch Authentications Response Model.
     *
     * This method checks the `entry` list in the `AdditionalInfo` of the response model
     * to find the key "lastLoginDate" and returns its corresponding value.
     *
     * @param profileSwitchAuthenticationsResponseModel The response model containing additional information.
     * @return The value of the "lastLoginDate" key if found, or an empty string if not found or in case of errors.
     */
    fun getLastLoginDateFromResponse(profileSwitchAuthenticationsResponseModel: UserProfileSwitchAuthenticationsResponseModel?): String {
        // A null response and a response with no entries both give "" rather than throwing.
        if (profileSwitchAuthenticationsResponseModel == null
            || profileSwitchAuthenticationsResponseModel.additionalInfo.entry.isEmpty()
        ) {
            Logger.writer.warn("Response or entry list is null or empty. Cannot process further.")
            return ""
        }

        val entryList: List<com.banking.core.models.response.settings.toggleprofile.Entry> =
            profileSwitchAuthenticationsResponseModel.additionalInfo.entry

        // When "lastLoginDate" appears more than once, only the first match in list order is used.
        val containsLastLoginDate = entryList.stream()
            .anyMatch { entry -> "lastLoginDate" == entry.key }
        if (containsLastLoginDate) {
            Logger.writer.info("Last Login Date found in the response")
            val lastLoginDate = entryList.stream()
                .filter { entryz -> "lastLoginDate" == entryz.key }
                .findFirst()

            if (lastLoginDate.isPresent()) {
                // A null value becomes "", so callers never receive null from this method.
                val lastLoginDateValue = Objects.toString(
                    lastLoginDate.get().value,
                    ""
                )
                Logger.writer.debug("Last Login Date: %s", lastLoginDateValue)
                return lastLoginDateValue
            } else {
                Logger.writer.warn("Last Login Date entry was expected but not found.")
            }
        } else {
            Logger.writer.info("Last Login Date not found in the response")
        }

        return ""
    }

    /**
     * Creates a request body for switching user profile authentications.
     *
     * @param linkDeviceId The device ID of the user.
     * @param originalUserName The original username of the user.
     * @param oneTimePassword The one-time password for the switching user profile.
     * @param userName The username of the switching user profile.
     * @return The created consumer profile switch authentications request body.
     */
    fun createAuthenticationsRequestBody(linkDeviceId: String?, originalUserName: String?, oneTimePassword: String?, userName: String?): UserProfileSwitchAuthenticationsRequestBody {
        Logger.writer.debug("Create User Profile Switch Authentication Request body.")
        val entryList = mutableListOf<Entry>()
        entryList.add(Entry("originalUserName", originalUserName))
        val additionalInfo = AdditionalInfo(entryList)
        // The !! makes a failed fiid conversion throw NullPointerException before any request body
        // is built.
        val localIdentityInstitutionId = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))!!
        // The channel is fixed to "MOBILE_APP". The only additional entry is originalUserName.
        return UserProfileSwitchAuthenticationsRequestBody(additionalInfo, linkDeviceId, localIdentityInstitutionId, oneTimePassword, "MOBILE_APP", userName)
    }

    /**
     * Schedules a background worker to perform logout operations.
     * The worker runs only if the app is in the foreground.
     */
    fun scheduleLogoutWorker() {
        val isAppInForeground = Utils.isAppInForeground()
        // Outside the foreground nothing is queued, and the call is not retried later.
        if (isAppInForeground) {
            val logoutRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(LogoutWorker::class.java)
                .build()

            // KEEP ignores this request while work under the same unique name is still pending or
            // running. At most one such logout job is queued at a time.
            WorkManager
                .getInstance(Utils.getAppContext())
                .enqueueUniqueWork(
                    "profile-manager-logout-worker",
                    ExistingWorkPolicy.KEEP,
                    logoutRequest
                )
        }
    }

    /**
     * Initiates the process of switching a different profile.
     * <p>
     * This method follows the workflow of a two-step profile switching process,
     * where the first step is to start the {@link SwitchInitiationCommand}.
     * </p>
     *
     *  @param targetDeviceId                        targetDeviceId of the profile to which we are in staring session
     * @param selectedProfile                        the profile the user wishes to switch to
     * @param currentProfileUserName                 the username of the currently active profile
     * @param profileSwitchInitiationCommandListener interface handler state transitions of command.
     */
    fun startProfileSwitchInitiation(
        targetDeviceId: String,
        selectedProfile: UserProfileConfiguration.LinkedUserProfile?,
        currentProfileUserName: String,
        profileSwitchInitiationCommandListener: SwitchInitiationCommand.SwitchInitiationListener
    ) {
        Logger.writer.debug("Initiating User Profile Switch Initiation process.")
        val additionalInfo = getAdditionalInfo(targetDeviceId, selectedProfile)
        val localIdentityInstitutionId = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        val requestBody = UserProfileSwitchInitiationRequestBody(
            "MOBILE_APP",
            additionalInfo,
            localIdentityInstitutionId,
            currentProfileUserName
        )

        val command = SwitchInitiationCommand(
            Utils.getAppContext(),
            profileSwitchInitiationCommandListener,
            requestBody
        )
        command.execute()
    }

    /**
     * Starts the process to authenticate a profile for switching.
     * <p>
     * This method initiates the authentication command using the provided parameters.
     * </p>
     *
     * @param targetDeviceId                            the device ID associated with the target profile
     * @param switchInitializingUserUserName            the username of the user who initiated the profile switch
     * @param response                                  the response model containing initiation details
     * @param profileSwitchAuthenticationsCommandListener interface handler to track command state changes
     */
    fun startProfileSwitchAuthentications(
        targetDeviceId:String,
        switchInitializingUserUserName:String, response: UserProfileSwitchInitiationResponseModel,
        profileSwitchAuthenticationsCommandListener: SwitchAuthenticationsCommand.SwitchAuthenticationsListener
    ) {
        // Both session writes happen before the command is created and executed.
        AppSession.getInstance().setLastError(Utils.generateRandomUuid())
        val requestBody = createAuthenticationsRequestBody(
            targetDeviceId,
            switchInitializingUserUserName,
            response.getOneTimePasscode(),
            response.getUserName()
        )
        AppSession.getInstance().setRememberMe(false)

        val command = SwitchAuthenticationsCommand(
            Utils.getAppContext(),
            profileSwitchAuthenticationsCommandListener,
            requestBody
        )
        command.execute()
    }

    /**
     *
     * Unlinks the target profile from the active session.
     * <p>
     * This method sends a request to unlink the selected profile
     * using the {@link ProfileUnlinkCommand}.
     * </p>
     *
     * @param linkedUserProfile             the selected profile to unlink from the current session
     * @param profileUnlinkCommandListener  interface handler to track command state changes
     */
    fun unlinkProfile(
        linkedUserProfile: UserProfileRequestBody.LinkedUserProfile,
        profileUnlinkCommandListener: ProfileUnlinkCommand.ProfileUnlinkListener
    ) {
        Logger.writer.debug("Sending Unlinking profile request...")

        // The unlink request always carries exactly one profile.
        val linkedUserProfileList = CollectionUtils.listOf(linkedUserProfile)
        val linkedUserProfiles = UserProfileRequestBody.LinkedUserProfiles(linkedUserProfileList)
        val requestBody = UserProfileRequestBody(linkedUserProfiles)
        val profileUnlinkCommand = ProfileUnlinkCommand(
            Utils.getAppContext(), AppSession.getInstance().authId, Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
            requestBody, profileUnlinkCommandListener
        )
        profileUnlinkCommand.execute()
    }

    /**
     * Handles the unlinking of a user profile from the device and vault.
     *
     * @param targetDeviceIdOrConsumerKey                 The target device ID or consumer key for identifying the user.
     * @param userProfileConfiguration The user profile configuration to update after unlinking.
     */
    fun unlinkProfileFromDevice(targetDeviceIdOrConsumerKey: String?, userProfileConfiguration: UserProfileConfiguration) {
        Logger.writer.debug("Unlinking user profile from device...")

        // TextUtils.isEmpty treats null and "" alike. Either way no vault is touched.
        if (TextUtils.isEmpty(targetDeviceIdOrConsumerKey)) {
            Logger.writer.error("No targetDeviceId/ConsumerKey found in the vault to unlink the profile on this device probably profile was linked on another device.")
        } else {
            Logger.writer.debug("TargetDeviceId/ConsumerKey found so starting profile unlinking")
            val vaultProvider = VaultProvider.create(CryptoUtils.getKeyStore())
            val currentLinkingUserVaultName = vaultProvider.getVaultName(getLinkedProfileVaultName())
            Logger.writer.debug("Profile to UnLinked Vault Name : %s", currentLinkingUserVaultName)
            // A failed removal is only logged. The configuration below is still cleared.
            if (CryptoUtils.removeVault(currentLinkingUserVaultName)) {
                Logger.writer.debug("Successfully removed the user credentials from respective Vault Vault Name : %s ", currentLinkingUserVaultName)
            } else {
                Logger.writer.error("Unable to remove the current user credentials or current linking Profile credentials")
            }
        }

        // This runs on every path, whether or not a vault was found or removed.
        userProfileConfiguration.isProfileLinked = false
        userProfileConfiguration.linkedUserProfiles = null
    }
}
