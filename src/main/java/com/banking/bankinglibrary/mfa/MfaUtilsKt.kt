/*
 * Builds contact options for the MFA screens from the authentication response stored in the
 * AppSession's MFADataContainer and from the FI configuration, and answers yes/no questions about
 * the user's contacts. Phone entries are grouped by number, so one option collects the SMS and
 * voice actions of that number. Email and authenticator options are appended after the phone
 * options. The lookup helpers then search those options by action id. Most session readers fall
 * back to an empty list, an option without actions, or false when no MFADataContainer is stored.
 */
@file:JvmName("MfaUtilsKt")

package com.banking.bankinglibrary.mfa

import app.session2.AppSession
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumber
import com.banking.core.models.response.InitiateOTPResponseModel
import config.ConfigManager
import unnamed.ContactAction
import unnamed.ContactActionType
import unnamed.MFAContactOption as MfaContactOption

/**
 * Returns the first option, in list order, that holds an action with the given id, and null when
 * none does, including for an empty list. Example: with Text 7 and Call 8 under one number, asking
 * for 8 returns that number's option.
 */
fun findContactOptionByActionId(
    mfaContactOptions: List<MfaContactOption>,
    contactActionId: String
): MfaContactOption? {
    return mfaContactOptions.find { mfaContactOption ->
        mfaContactOption.actions.any { action ->
            action.id == contactActionId
        }
    }
}

/**
 * Extension function for InitiateOTPResponseModel to get the id of the first validated
 * phone number, or else the id of the validated email.
 */
fun InitiateOTPResponseModel.getValidatedContactId(): String? {
    // A phone list that is present but empty falls through to the email id, because firstOrNull
    // gives null; null comes back only when neither source supplies an id.
    return this.validatedPhoneNumbers?.phoneNumber?.firstOrNull()?.id
        ?: this.validatedEmail?.id
}

/**
 * Builds the contact option whose phone number or email address equals [info].
 * A matching email replaces a matching phone number; without a match the option is empty.
 */
fun findContactOptionForInfo(info: String): MfaContactOption {
    var mfaContactOption = MfaContactOption(
        info = "",
        actions = mutableListOf()
    )

    // The container is fetched again below, and this null check is what keeps the cast there from
    // failing; without a container the option with no actions is returned.
    if (AppSession.getInstance().getDataContainer(MFADataContainer::class.java.name) != null) {
        val authenticationResponse =
            (AppSession.getInstance()
                .getDataContainer(MFADataContainer::class.java.name) as MFADataContainer)
                .apxAuthenticationResponse
        // Only phones whose number equals info pass the filter, so the grouping yields at most one
        // group and builds at most one option.
        authenticationResponse.validatedPhoneNumbers?.phoneNumber?.let { phones ->
            val matchingPhones = phones.filter { it.number == info }

            // Map phone number details to ContactActions
            matchingPhones.groupBy { number -> number.number }
                .forEach { (number, numbers) ->
                    val id = mutableListOf<ContactAction>()
                    // SMS entries become Text actions and VOICE entries become Call actions, each
                    // carrying the entry's id, which must be non-null; a number stored with both
                    // protocols gives two actions in one option.
                    numbers.forEach { phoneNumber ->
                        when (phoneNumber.protocol) {
                            APXPhoneNumber.Protocol.SMS -> {
                                id.add(
                                    ContactAction(
                                        id = phoneNumber.id!!,
                                        type = unnamed.ContactActionType.Text
                                    )
                                )
                            }

                            APXPhoneNumber.Protocol.VOICE -> {
                                id.add(
                                    ContactAction(
                                        id = phoneNumber.id!!,
                                        type = unnamed.ContactActionType.Call
                                    )
                                )
                            }

                            null -> TODO()

                            else -> {
                                // This returns from the inner lambda only, so an entry with any
                                // other protocol adds no action and the loop moves on to the next
                                // entry.
                                return@forEach
                            }
                        }
                    }
                    // The option keeps info even when its action list stayed empty because every
                    // matching entry had another protocol.
                    mfaContactOption = MfaContactOption(info, id)

                }
        }

        // Runs after the phone search, so an email equal to info overwrites any phone option built
        // above.
        authenticationResponse.validatedEmail?.let {
            if (it.address == info) {
                val contactOptions: List<ContactAction> = listOf(
                    ContactAction(id = it.id, type = unnamed.ContactActionType.Email)
                )
                mfaContactOption = MfaContactOption(
                    info = it.address,
                    actions = contactOptions
                )
            }
        }
    }
    return mfaContactOption
}

/**
 * Converts the validated contacts into the UI-facing format.
 * It reads the data directly from the AppSession's MFADataContainer.
 */
fun getContactOptions(): List<MfaContactOption> {
    val contactOptions: MutableList<MfaContactOption> = mutableListOf()
    if (AppSession.getInstance().getDataContainer(MFADataContainer::class.java.name) != null) {
        val authenticationResponse =
            (AppSession.getInstance()
                .getDataContainer(MFADataContainer::class.java.name) as MFADataContainer)
                .apxAuthenticationResponse
        // groupBy keeps keys in first-seen order, so options follow the order in which numbers
        // first appear. Example: A/SMS id1, B/SMS id3, A/VOICE id2 gives A with Text id1 and Call
        // id2, then B with Text id3.
        authenticationResponse.validatedPhoneNumbers?.phoneNumber?.let { phones ->
            phones.groupBy { number -> number.number }
                .forEach { (number, value) ->
                    val id = mutableListOf<ContactAction>()
                    value.forEach { phoneNumber ->
                        when (phoneNumber.protocol) {
                            APXPhoneNumber.Protocol.SMS -> {
                                id.add(
                                    ContactAction(
                                        id = phoneNumber.id!!,
                                        type = unnamed.ContactActionType.Text
                                    )
                                )
                            }

                            APXPhoneNumber.Protocol.VOICE -> {
                                id.add(
                                    ContactAction(
                                        id = phoneNumber.id!!,
                                        type = unnamed.ContactActionType.Call
                                    )
                                )
                            }

                            null -> TODO()

                            else -> {
                                return@forEach
                            }
                        }
                    }
                    // The grouping key is asserted non-null, and an option is added even when its
                    // action list stayed empty.
                    contactOptions.add(MfaContactOption(number!!, id))
                }
        }

        // The email option is placed after every phone option.
        authenticationResponse.validatedEmail?.let {
            val id: List<ContactAction> = listOf(
                ContactAction(id = it.id, type = unnamed.ContactActionType.Email)
            )
            contactOptions.add(MfaContactOption(info = it.address, actions = id))
        }

        // The authenticator option needs both the TOTP switch in the FI configuration and a
        // validated token; the configuration is read only when a container exists.
        val totpCfg = ConfigManager.getConfiguration(
            FISpecificConfiguration::class.java
        ).apx.authentication.totp

        if (totpCfg.isEnabled) {
            authenticationResponse.validatedTotpToken?.let {
                val id = listOf(ContactAction(id = it.id, type = unnamed.ContactActionType.Authenticator))
                // Its info is the fixed label Authenticator rather than a contact address, and it
                // comes last in the list.
                contactOptions.add(MfaContactOption(info = "Authenticator", actions = id))
            }
        }
    }
    return contactOptions
}

/**
 * Converts the validated contacts into edit options for the UI.
 * It reads the data directly from the AppSession's MFADataContainer.
 */
fun getEditContactOptions(): List<MfaContactOption> {
    val contactOptions: MutableList<MfaContactOption> = mutableListOf()
    if (AppSession.getInstance().getDataContainer(MFADataContainer::class.java.name) != null) {
        val authenticationResponse =
            (AppSession.getInstance()
                .getDataContainer(MFADataContainer::class.java.name) as MFADataContainer)
                .apxAuthenticationResponse

        // Each distinct number gets a single Edit action without a phone id, whatever its
        // protocols, so two entries for one number give one edit option.
        authenticationResponse.validatedPhoneNumbers?.phoneNumber?.let { phones ->
            phones.groupBy { number -> number.number }
                .forEach { (number, value) ->
                    val id: List<ContactAction> = listOf(
                        ContactAction(id = "", type = unnamed.ContactActionType.Edit)
                    )
                    contactOptions.add(MfaContactOption(number!!, id))
                }
        }

        authenticationResponse.validatedEmail?.let {
            // Unlike the phone options, the email edit action keeps the email's id.
            val id: List<ContactAction> = listOf(
                ContactAction(id = it.id, type = unnamed.ContactActionType.Edit)
            )
            contactOptions.add(MfaContactOption(info = it.address, actions = id))
        }
    }
    return contactOptions
}

fun hasAuthenticatorOption(
    contactOption: MfaContactOption?,
    actionId: String
): Boolean {
    // Both the id and the Authenticator type must match; a null option, or an action of another
    // type with the same id, gives false.
    return contactOption?.actions?.any { action ->
        action.id == actionId && action.type == unnamed.ContactActionType.Authenticator
    } ?: false
}

/**
 * False when no MFADataContainer is stored, because the safe cast yields null.
 */
fun isFirstTimeOobUser(): Boolean {
    return (AppSession.getInstance()
        .getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer)?.isFirstTimeOOBUser ?: false
}

fun hasNoContactDetails(): Boolean {
    return (AppSession.getInstance()
        .getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer)
        ?.let { container ->
            val response = container.apxAuthenticationResponse
            val phoneNumbers = response.validatedPhoneNumbers?.phoneNumber
            val email = response.validatedEmail?.address

            // This return leaves the function from inside let, so the === true comparison decides
            // the result only when no container exists, and then gives false. True needs no phone
            // entries, a missing or empty email address, and a first-time OOB user.
            return phoneNumbers.isNullOrEmpty() &&
                    email.isNullOrEmpty() &&
                    isFirstTimeOobUser()
        } === true
}

fun hasSingleContactOnly(): Boolean {
    return (AppSession.getInstance()
        .getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer)
        ?.let { container ->
            val response = container.apxAuthenticationResponse
            val phoneNumbers = response.validatedPhoneNumbers?.phoneNumber
            // Counts phone entries, not distinct numbers: one number stored with SMS and VOICE
            // entries makes two and gives false. The email is not considered.
            return phoneNumbers.isNullOrEmpty() ||
                    phoneNumbers.size == 1
        } === true
}

fun isAdminOtpRequired(): Boolean {
    val isSetupFlow = (AppSession.getInstance()
        .getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer)?.isSetupMfa == true

    // TIN-enabled sessions read the BMA flag instead of the general admin flag.
    val isAdminEnabled = ConfigManager.getConfiguration(
        FISpecificConfiguration::class.java
    ).mfa.let { mfa ->
        if (AppSession.getInstance().isTinEnabled) mfa.isAdminOTPEnabledForBma
        else mfa.isAdminOTPEnabled
    }

    // Example: the setup flow gives false whatever the flags are; outside setup, or with no
    // container, the selected flag decides.
    return !isSetupFlow && isAdminEnabled
}

/** True when the FI configuration lets the user edit (and so possibly add) MFA contacts. */
fun isAddOrEditMfaEnabled(): Boolean =
    ConfigManager.getConfiguration(FISpecificConfiguration::class.java).mfa.isAddOrEditMfaEnabled

/** True when the FI configuration lets the user add a new MFA contact. */
fun isAdditionOfMfaEnabled(): Boolean =
    ConfigManager.getConfiguration(FISpecificConfiguration::class.java).mfa.isAdditionOfMfaEnabled

/** True when the FI configuration shows the "can't access these options" footer link. */
fun isFooterLinkEnabled(): Boolean =
    ConfigManager.getConfiguration(FISpecificConfiguration::class.java).mfa.isFooterLinkEnabled

/**
 * True when any action of [contactOption] has the id [contactActionId]; a null option gives false.
 */
fun hasContactActionId(contactOption: MfaContactOption?, contactActionId: String): Boolean {
    // Matches on the id alone, whatever the action type.
    return contactOption?.actions?.any { action -> action.id == contactActionId } ?: false
}
