/*
 * Converts UserProfileResponseModel to and from JSON with Moshi. The constructor asks the Moshi
 * instance once for delegate adapters for String, long, int, the nested Id and LinkedUserProfiles
 * types, and List<String>, and both directions reuse them. fromJson streams one JSON object and
 * matches each name against a fixed options table by position. It hands each value to the matching
 * delegate, then builds the model, throwing when a required property was null or absent. toJson
 * writes every property back under the same names and in the same table order. The order of the
 * options table and the indices in the when branches must stay aligned.
 */
package com.banking.core.models.response.settings.toggleprofile

import com.squareup.moshi.Types
import util.Util as JsonErrors

class UserProfileResponseModelJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<UserProfileResponseModel>() {
    /**
     * Names are matched by position: selectName returns an index into this list, so approvalStatus
     * is 0 and userWeight is 33. Inserting or reordering a name shifts every later index, and the
     * when branches in fromJson must be changed to match.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "approvalStatus", "authId",
        "bbBillPayId", "bbBillPayPassword", "bbServices",
        "billPayIdUpdateAttempts", "billPayIdUpdatedOn", "businessInfo",
        "channelInfos", "companyId", "destinations",
        "fiId", "id", "insertDttm", "insertUser", "isBPPasswordCreated",
        "isCredentialSent", "linkedUserProfiles", "notes",
        "person", "primaryAdministratorDetails",
        "profileToggleEnabled", "role", "secondaryAdministratorDetails",
        "segment", "unifiedAccountSummaryEnabled",
        "unifiedAccountSummaryHomeMobileSelected", "unifiedAccountSummaryHomeWebSelected",
        "updateDttm", "updatePending", "updateUser", "userIds", "userStatus", "userWeight"
    )

    /**
     * Both String adapters are requested with the same type and no qualifiers and differ only in
     * the field-name argument. Whether a property is required is decided by the null checks in
     * fromJson, not by which of the two adapters reads it.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "approvalStatus")
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bbBillPayId")
    /**
     * Requested for the primitive long type and shared by the three Long properties
     * billPayIdUpdatedOn, insertDttm and updateDttm, all of them required.
     */
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "billPayIdUpdatedOn")
    /**
     * Reading and writing of the nested Id type go to whatever adapter the Moshi instance supplies
     * for it. The id property is still required, despite the nullable adapter type.
     */
    private val idAdapter: com.squareup.moshi.JsonAdapter<UserProfileResponseModel.Id?> =
        moshi.adapter(UserProfileResponseModel.Id::class.java, emptySet(), "id")
    private val nullableLinkedUserProfilesAdapter: com.squareup.moshi.JsonAdapter<UserProfileResponseModel.LinkedUserProfiles?> =
        moshi.adapter<UserProfileResponseModel.LinkedUserProfiles?>(
            UserProfileResponseModel.LinkedUserProfiles::class.java,
            emptySet(), "linkedUserProfiles")
    /**
     * Built from a parameterized List<String> type so that element conversion goes to Moshi's list
     * handling. It is shared by secondaryAdministratorDetails, segment and userIds, and all three
     * are required.
     */
    private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String?>> =
        moshi.adapter<List<String?>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "secondaryAdministratorDetails")
    /**
     * Used only for userWeight, which is required.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "userWeight")

    /**
     * Expects the reader to be positioned at a JSON object and consumes it completely, from
     * beginObject through endObject, before building the result.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): UserProfileResponseModel {
        // Every property starts as null. After the loop, a null optional value means the property
        // was absent or explicitly null, while a null required value can only mean it was absent,
        // because explicit nulls are rejected during the loop.
        var approvalStatus: String? = null
        var authId: String? = null
        var bbBillPayId: String? = null
        var bbBillPayPassword: String? = null
        var bbServices: String? = null
        var billPayIdUpdateAttempts: String? = null
        var billPayIdUpdatedOn: Long? = null
        var businessInfo: String? = null
        var channelInfos: String? = null
        var companyId: String? = null
        var destinations: String? = null
        var fiId: String? = null
        var id: UserProfileResponseModel.Id? = null
        var insertDttm: Long? = null
        var insertUser: String? = null
        var isBPPasswordCreated: String? = null
        var isCredentialSent: String? = null
        var linkedAccounts: UserProfileResponseModel.LinkedUserProfiles? = null
        var notes: String? = null
        var person: String? = null
        var primaryAdministratorDetails: String? = null
        var profileToggleEnabled: String? = null
        var role: String? = null
        var secondaryAdministratorDetails: List<String?>? = null
        var segment: List<String?>? = null
        var unifiedAccountSummaryEnabled: String? = null
        var unifiedAccountSummaryHomeMobileSelected: String? = null
        var unifiedAccountSummaryHomeWebSelected: String? = null
        var updateDttm: Long? = null
        var updatePending: String? = null
        var updateUser: String? = null
        var userIds: List<String?>? = null
        var userStatus: String? = null
        var userWeight: Int? = null
        reader.beginObject()
        // Keys may arrive in any order. A key that repeats is read again and overwrites the
        // earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A required field throws as soon as an explicit JSON null is read, reported
                // through unexpectedNull with the property name and JSON name (identical here),
                // instead of waiting until construction.
                0 -> {
                    approvalStatus = stringAdapter.fromJson(reader)
                    if (approvalStatus == null) {
                        throw JsonErrors.unexpectedNull("approvalStatus", "approvalStatus", reader)
                    }
                }

                1 -> {
                    authId = stringAdapter.fromJson(reader)
                    if (authId == null) {
                        throw JsonErrors.unexpectedNull("authId", "authId", reader)
                    }
                }

                // An optional field takes whatever the delegate returns, null included, and no
                // check follows.
                2 -> bbBillPayId = nullableStringAdapter.fromJson(reader)

                3 -> bbBillPayPassword = nullableStringAdapter.fromJson(reader)

                4 -> bbServices = nullableStringAdapter.fromJson(reader)

                5 -> billPayIdUpdateAttempts = nullableStringAdapter.fromJson(reader)

                6 -> {
                    billPayIdUpdatedOn = longAdapter.fromJson(reader)
                    if (billPayIdUpdatedOn == null) {
                        throw JsonErrors.unexpectedNull(
                            "billPayIdUpdatedOn", "billPayIdUpdatedOn", reader)
                    }
                }

                7 -> businessInfo = nullableStringAdapter.fromJson(reader)
                8 -> channelInfos = nullableStringAdapter.fromJson(reader)
                9 -> {
                    companyId = stringAdapter.fromJson(reader)
                    if (companyId == null) {
                        throw JsonErrors.unexpectedNull("companyId", "companyId", reader)
                    }
                }

                10 -> destinations = nullableStringAdapter.fromJson(reader)
                11 -> fiId = nullableStringAdapter.fromJson(reader)
                12 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonErrors.unexpectedNull("id", "id", reader)
                    }
                }

                13 -> {
                    insertDttm = longAdapter.fromJson(reader)
                    if (insertDttm == null) {
                        throw JsonErrors.unexpectedNull("insertDttm", "insertDttm", reader)
                    }
                }

                14 -> {
                    insertUser = stringAdapter.fromJson(reader)
                    if (insertUser == null) {
                        throw JsonErrors.unexpectedNull("insertUser", "insertUser", reader)
                    }
                }

                15 -> isBPPasswordCreated = nullableStringAdapter.fromJson(reader)
                16 -> isCredentialSent = nullableStringAdapter.fromJson(reader)
                // The JSON name linkedUserProfiles is held in a local called linkedAccounts, which
                // is passed to the linkedUserProfiles constructor parameter below.
                17 -> linkedAccounts = nullableLinkedUserProfilesAdapter.fromJson(reader)
                18 -> notes = nullableStringAdapter.fromJson(reader)
                19 -> person = nullableStringAdapter.fromJson(reader)
                20 -> primaryAdministratorDetails = nullableStringAdapter.fromJson(reader)
                21 -> profileToggleEnabled = nullableStringAdapter.fromJson(reader)
                22 -> {
                    role = stringAdapter.fromJson(reader)
                    if (role == null) {
                        throw JsonErrors.unexpectedNull("role", "role", reader)
                    }
                }

                23 -> {
                    // This same list adapter also serves segment and userIds, and all three reject
                    // an explicit null.
                    secondaryAdministratorDetails = listOfStringAdapter.fromJson(reader)
                    if (secondaryAdministratorDetails == null) {
                        throw JsonErrors.unexpectedNull(
                            "secondaryAdministratorDetails", "secondaryAdministratorDetails", reader)
                    }
                }

                24 -> {
                    segment = listOfStringAdapter.fromJson(reader)
                    if (segment == null) {
                        throw JsonErrors.unexpectedNull("segment", "segment", reader)
                    }
                }

                25 -> unifiedAccountSummaryEnabled = nullableStringAdapter.fromJson(reader)
                26 -> unifiedAccountSummaryHomeMobileSelected = nullableStringAdapter.fromJson(reader)
                27 -> unifiedAccountSummaryHomeWebSelected = nullableStringAdapter.fromJson(reader)
                28 -> {
                    updateDttm = longAdapter.fromJson(reader)
                    if (updateDttm == null) {
                        throw JsonErrors.unexpectedNull("updateDttm", "updateDttm", reader)
                    }
                }

                29 -> updatePending = nullableStringAdapter.fromJson(reader)
                30 -> updateUser = nullableStringAdapter.fromJson(reader)
                31 -> {
                    userIds = listOfStringAdapter.fromJson(reader)
                    if (userIds == null) {
                        throw JsonErrors.unexpectedNull("userIds", "userIds", reader)
                    }
                }

                32 -> userStatus = nullableStringAdapter.fromJson(reader)
                33 -> {
                    userWeight = intAdapter.fromJson(reader)
                    if (userWeight == null) {
                        throw JsonErrors.unexpectedNull("userWeight", "userWeight", reader)
                    }
                }
            }
        }
        // Consuming the end of the object before construction leaves the reader past this object
        // even when a missing property then throws.
        reader.endObject()

        // A required property that is still null here never appeared in the JSON, so
        // missingProperty is thrown. Named arguments are evaluated in the order written, so when
        // both authId and role are absent the error names authId. For example,
        // {"approvalStatus":"A","extra":1} skips extra, sets approvalStatus, and then fails on
        // authId.
        return UserProfileResponseModel(
            approvalStatus = approvalStatus
                ?: throw JsonErrors.missingProperty(
                    "approvalStatus", "approvalStatus", reader),
            authId = authId ?: throw JsonErrors.missingProperty("authId", "authId", reader),
            bbBillPayId = bbBillPayId,
            bbBillPayPassword = bbBillPayPassword,
            bbServices = bbServices,
            billPayIdUpdateAttempts = billPayIdUpdateAttempts,
            billPayIdUpdatedOn = billPayIdUpdatedOn
                ?: throw JsonErrors.missingProperty(
                    "billPayIdUpdatedOn", "billPayIdUpdatedOn", reader),
            businessInfo = businessInfo,
            channelInfos = channelInfos,
            companyId = companyId ?: throw JsonErrors.missingProperty("companyId", "companyId", reader),
            destinations = destinations,
            fiId = fiId,
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            insertDttm = insertDttm ?: throw JsonErrors.missingProperty(
                "insertDttm", "insertDttm", reader),
            insertUser = insertUser ?: throw JsonErrors.missingProperty(
                "insertUser", "insertUser", reader),
            isBPPasswordCreated = isBPPasswordCreated,
            isCredentialSent = isCredentialSent,
            linkedUserProfiles = linkedAccounts,
            notes = notes,
            person = person,
            primaryAdministratorDetails = primaryAdministratorDetails,
            profileToggleEnabled = profileToggleEnabled,
            role = role ?: throw JsonErrors.missingProperty("role", "role", reader),
            secondaryAdministratorDetails = secondaryAdministratorDetails ?: throw JsonErrors.missingProperty(
                "secondaryAdministratorDetails", "secondaryAdministratorDetails", reader),
            segment = segment ?: throw JsonErrors.missingProperty("segment", "segment", reader),
            unifiedAccountSummaryEnabled = unifiedAccountSummaryEnabled,
            unifiedAccountSummaryHomeMobileSelected = unifiedAccountSummaryHomeMobileSelected,
            unifiedAccountSummaryHomeWebSelected = unifiedAccountSummaryHomeWebSelected,
            updateDttm = updateDttm ?: throw JsonErrors.missingProperty("updateDttm", "updateDttm", reader),
            updatePending = updatePending,
            updateUser = updateUser,
            userIds = userIds ?: throw JsonErrors.missingProperty("userIds", "userIds", reader),
            userStatus = userStatus,
            userWeight = userWeight ?: throw JsonErrors.missingProperty(
                "userWeight", "userWeight", reader)
        )
    }

    /**
     * Writes the model as a single JSON object. A null model is rejected rather than written as
     * JSON null.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: UserProfileResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All 34 properties are written, optional ones included, under the same names and in the
        // same order as the options table. How a null optional value appears in the output is left
        // to the delegate adapter and the writer.
        writer.beginObject()
        writer.name("approvalStatus")
        stringAdapter.toJson(writer, value_.approvalStatus)

        writer.name("authId")
        stringAdapter.toJson(writer, value_.authId)

        writer.name("bbBillPayId")
        nullableStringAdapter.toJson(writer, value_.bbBillPayId)

        writer.name("bbBillPayPassword")
        nullableStringAdapter.toJson(writer, value_.bbBillPayPassword)

        writer.name("bbServices")
        nullableStringAdapter.toJson(writer, value_.bbServices)

        writer.name("billPayIdUpdateAttempts")
        nullableStringAdapter.toJson(writer, value_.billPayIdUpdateAttempts)

        writer.name("billPayIdUpdatedOn")
        longAdapter.toJson(writer, value_.billPayIdUpdatedOn)

        writer.name("businessInfo")
        nullableStringAdapter.toJson(writer, value_.businessInfo)

        writer.name("channelInfos")
        nullableStringAdapter.toJson(writer, value_.channelInfos)

        writer.name("companyId")
        stringAdapter.toJson(writer, value_.companyId)

        writer.name("destinations")
        nullableStringAdapter.toJson(writer, value_.destinations)

        writer.name("fiId")
        nullableStringAdapter.toJson(writer, value_.fiId)

        // A model produced by fromJson always has a non-null id, because a null or absent id
        // throws there.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("insertDttm")
        longAdapter.toJson(writer, value_.insertDttm)

        writer.name("insertUser")
        stringAdapter.toJson(writer, value_.insertUser)

        writer.name("isBPPasswordCreated")
        nullableStringAdapter.toJson(writer, value_.isBPPasswordCreated)

        writer.name("isCredentialSent")
        nullableStringAdapter.toJson(writer, value_.isCredentialSent)

        // Written from the linkedUserProfiles property under the same name it is read from,
        // mirroring the linkedAccounts local in fromJson.
        writer.name("linkedUserProfiles")
        nullableLinkedUserProfilesAdapter.toJson(writer, value_.linkedUserProfiles)

        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)

        writer.name("person")
        nullableStringAdapter.toJson(writer, value_.person)

        writer.name("primaryAdministratorDetails")
        nullableStringAdapter.toJson(writer, value_.primaryAdministratorDetails)

        writer.name("profileToggleEnabled")
        nullableStringAdapter.toJson(writer, value_.profileToggleEnabled)

        writer.name("role")
        stringAdapter.toJson(writer, value_.role)

        writer.name("secondaryAdministratorDetails")
        listOfStringAdapter.toJson(writer, value_.secondaryAdministratorDetails)

        writer.name("segment")
        listOfStringAdapter.toJson(writer, value_.segment)

        writer.name("unifiedAccountSummaryEnabled")
        nullableStringAdapter.toJson(writer, value_.unifiedAccountSummaryEnabled)

        writer.name("unifiedAccountSummaryHomeMobileSelected")
        nullableStringAdapter.toJson(writer, value_.unifiedAccountSummaryHomeMobileSelected)

        writer.name("unifiedAccountSummaryHomeWebSelected")
        nullableStringAdapter.toJson(writer, value_.unifiedAccountSummaryHomeWebSelected)

        writer.name("updateDttm")
        longAdapter.toJson(writer, value_.updateDttm)

        writer.name("updatePending")
        nullableStringAdapter.toJson(writer, value_.updatePending)

        writer.name("updateUser")
        nullableStringAdapter.toJson(writer, value_.updateUser)

        writer.name("userIds")
        // userIds goes through the same list adapter as secondaryAdministratorDetails and segment
        // above.
        listOfStringAdapter.toJson(writer, value_.userIds)

        writer.name("userStatus")
        nullableStringAdapter.toJson(writer, value_.userStatus)

        writer.name("userWeight")
        intAdapter.toJson(writer, value_.userWeight)

        // Closes the object opened by beginObject, after exactly one value has been written for
        // each name.
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(UserProfileResponseModel)", which is 21 + 24 + 1 = 46
     * characters, so the builder's starting capacity of 46 fits it exactly.
     */
    override fun toString(): String {
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("UserProfileResponseModel").append(')')
        }
    }
}
