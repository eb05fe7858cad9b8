/*
 * Converts between a JSON object and AccountsResponseModel with Moshi, reading fourteen known keys
 * and skipping any other key. fromJson decodes each value through a child adapter for its type
 * into a local variable. It also records in the bitmask mask0 which of five properties were read:
 * groupingVisible, favorites, otherAccounts, externalAccounts and utilities. If all five were
 * read, it calls the primary constructor directly. Otherwise it calls a cached reflective
 * constructor that takes the mask and lets the model supply the missing ones. toJson writes all
 * fourteen keys back in a fixed order.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for [AccountsResponseModel].
 * Maps the fields label, regdLabel, groupingVisible, groupingLabel, viewOnlyMode,
 * groupingExternalAcctsLabel, favorites, otherAccounts, externalAccounts, utilities,
 * mxEnabled, mxUrl, primaryUser and message.
 */
@Suppress(
    "MaxLineLength",
    "LongParameterList",
    "ClassOrdering",
    "RedundantVisibilityModifier",
    "SwallowedException",
)
class AccountsResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountsResponseModel>() {
    /**
     * The position of each name is the index that selectName returns, so the branches in fromJson
     * depend on this order; the JSON key "regdLabel" is read into and written from the property
     * regDDLabel.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "label",
            "regdLabel",
            "groupingVisible",
            "groupingLabel",
            "viewOnlyMode",
            "groupingExternalAcctsLabel",
            "favorites",
            "otherAccounts",
            "externalAccounts",
            "utilities",
            "mxEnabled",
            "mxUrl",
            "primaryUser",
            "message",
        )

    /**
     * One instance serves all four LabelModel keys (label, regdLabel, groupingLabel,
     * groupingExternalAcctsLabel), and a JSON null yields a null property.
     */
    private val nullableLabelModelAdapter: JsonAdapter<LabelModel?> =
        moshi.adapter(
            LabelModel::class.java,
            emptySet(),
            "label",
        )
    /**
     * Boolean::class.java is the primitive boolean type, so this adapter is used only for
     * groupingVisible, which may not be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "groupingVisible",
        )
    /**
     * javaObjectType requests the boxed Boolean, which admits JSON null; viewOnlyMode, mxEnabled
     * and primaryUser share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "viewOnlyMode",
        )
    /**
     * Shared by favorites, otherAccounts and externalAccounts; the parameterized type keeps the
     * element class, so each array element is decoded as AccountFeatureCardModel.
     */
    private val listOfAccountFeatureCardModelAdapter:
        JsonAdapter<List<AccountsResponseModel.AccountFeatureCardModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AccountsResponseModel.AccountFeatureCardModel::class.java),
            emptySet(),
            "favorites",
        )
    private val listOfActionModelAdapter: JsonAdapter<List<ActionModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ActionModel::class.java),
            emptySet(),
            "utilities",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "mxUrl",
        )
    private val nullableMessageModelAdapter: JsonAdapter<AccountsResponseModel.MessageModel?> =
        moshi.adapter(
            AccountsResponseModel.MessageModel::class.java,
            emptySet(),
            "message",
        )

    @Volatile
    private var constructorRef: Constructor<AccountsResponseModel>? = null

    override fun fromJson(reader: JsonReader): AccountsResponseModel {
        var label: LabelModel? = null
        var regDDLabel: LabelModel? = null
        var groupingVisible: Boolean? = false
        var groupingLabel: LabelModel? = null
        var viewOnlyMode: Boolean? = null
        var groupingExternalAcctsLabel: LabelModel? = null
        var favorites: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var otherAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var externalAccounts: List<AccountsResponseModel.AccountFeatureCardModel>? = null
        var utilities: List<ActionModel>? = null
        var mxEnabled: Boolean? = null
        var mxUrl: String? = null
        var primaryUser: Boolean? = null
        var message: AccountsResponseModel.MessageModel? = null
        // All 32 bits start set. Reading a tracked key clears the bit at that property's
        // constructor position: 2 groupingVisible, 6 favorites, 7 otherAccounts, 8
        // externalAccounts, 9 utilities. A bit still set asks the constructor to use the declared
        // default.
        var mask0 = -1
        reader.beginObject()
        // A key that appears twice is simply reassigned, so its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested objects
                    // included, are skipped, so the next pass starts at a name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = nullableLabelModelAdapter.fromJson(reader)
                }
                1 -> regDDLabel = nullableLabelModelAdapter.fromJson(reader)
                2 -> {
                    // A JSON null throws here rather than falling back to a default, because only
                    // an absent key leaves bit 2 set.
                    groupingVisible =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "groupingVisible",
                                "groupingVisible",
                                reader,
                            )
                    // Clears bit 2 (0x4); the next four branches clear 0x40, 0x80, 0x100 and 0x200
                    // in the same way.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> groupingLabel = nullableLabelModelAdapter.fromJson(reader)
                4 -> viewOnlyMode = nullableBooleanAdapter.fromJson(reader)
                5 -> groupingExternalAcctsLabel = nullableLabelModelAdapter.fromJson(reader)
                6 -> {
                    favorites =
                        listOfAccountFeatureCardModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "favorites",
                                "favorites",
                                reader,
                            )
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    otherAccounts =
                        listOfAccountFeatureCardModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "otherAccounts",
                                "otherAccounts",
                                reader,
                            )
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    externalAccounts =
                        listOfAccountFeatureCardModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "externalAccounts",
                                "externalAccounts",
                                reader,
                            )
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    utilities =
                        listOfActionModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "utilities",
                                "utilities",
                                reader,
                            )
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> mxEnabled = nullableBooleanAdapter.fromJson(reader)
                11 -> mxUrl = nullableStringAdapter.fromJson(reader)
                12 -> primaryUser = nullableBooleanAdapter.fromJson(reader)
                13 -> message = nullableMessageModelAdapter.fromJson(reader)
            }
        }
        // Example: a body with every key except utilities leaves bit 9 set, so mask0 ends as
        // 0xFFFFFE3B instead of 0xFFFFFC3B, and construction takes the reflective path below.
        reader.endObject()
        // Every property with a default value was read, so the primary constructor can be used
        if (mask0 == 0xFFFFFC3B.toInt()) {
            // The !! and casts cannot fail here, because a tracked bit is cleared only after its
            // adapter returned a non-null value.
            return AccountsResponseModel(
                label = label,
                regDDLabel = regDDLabel,
                groupingVisible = groupingVisible!!,
                groupingLabel = groupingLabel,
                viewOnlyMode = viewOnlyMode,
                groupingExternalAcctsLabel = groupingExternalAcctsLabel,
                favorites = favorites as List<AccountsResponseModel.AccountFeatureCardModel>,
                otherAccounts = otherAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                externalAccounts = externalAccounts as List<AccountsResponseModel.AccountFeatureCardModel>,
                utilities = utilities as List<ActionModel>,
                mxEnabled = mxEnabled,
                mxUrl = mxUrl,
                primaryUser = primaryUser,
                message = message,
            )
        }
        // The parameter types must match the model's default-argument constructor exactly: the
        // fourteen property types, then the Int mask and the marker type. A mismatch throws
        // NoSuchMethodException on the first such read.
        @Suppress("UNCHECKED_CAST")
        val localConstructorRef =
            this.constructorRef ?:
                AccountsResponseModel::class.java.getDeclaredConstructor(
                    LabelModel::class.java,
                    LabelModel::class.java,
                    Boolean::class.javaPrimitiveType,
                    LabelModel::class.java,
                    Boolean::class.javaObjectType,
                    LabelModel::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    AccountsResponseModel.MessageModel::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // Tracked properties that were absent are passed as null, or false for groupingVisible,
        // and their set mask bits make the constructor ignore those values. The trailing null
        // fills the marker parameter.
        return localConstructorRef.newInstance(
            label,
            regDDLabel,
            groupingVisible,
            groupingLabel,
            viewOnlyMode,
            groupingExternalAcctsLabel,
            favorites,
            otherAccounts,
            externalAccounts,
            utilities,
            mxEnabled,
            mxUrl,
            primaryUser,
            message,
            mask0,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: AccountsResponseModel?,
    ) {
        // A null model is rejected rather than written as JSON null; callers that need null
        // support wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and null property values go to the
        // nullable child adapters.
        writer.beginObject()
        writer.name("label")
        nullableLabelModelAdapter.toJson(writer, value_.label)
        writer.name("regdLabel")
        nullableLabelModelAdapter.toJson(writer, value_.regDDLabel)
        writer.name("groupingVisible")
        booleanAdapter.toJson(writer, value_.groupingVisible)
        writer.name("groupingLabel")
        nullableLabelModelAdapter.toJson(writer, value_.groupingLabel)
        writer.name("viewOnlyMode")
        nullableBooleanAdapter.toJson(writer, value_.viewOnlyMode)
        writer.name("groupingExternalAcctsLabel")
        nullableLabelModelAdapter.toJson(writer, value_.groupingExternalAcctsLabel)
        writer.name("favorites")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.favorites)
        writer.name("otherAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.otherAccounts)
        writer.name("externalAccounts")
        listOfAccountFeatureCardModelAdapter.toJson(writer, value_.externalAccounts)
        writer.name("utilities")
        listOfActionModelAdapter.toJson(writer, value_.utilities)
        writer.name("mxEnabled")
        nullableBooleanAdapter.toJson(writer, value_.mxEnabled)
        writer.name("mxUrl")
        nullableStringAdapter.toJson(writer, value_.mxUrl)
        writer.name("primaryUser")
        nullableBooleanAdapter.toJson(writer, value_.primaryUser)
        writer.name("message")
        nullableMessageModelAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * Identifies this adapter in Moshi's diagnostic text.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"AccountsResponseModel"})"
}
