/*
 * Converts InitiateOTPResponseModel to and from JSON with Moshi. The key table and delegate
 * adapters are built once from the supplied Moshi instance. fromJson streams an object key by key
 * into local variables and then builds the model. toJson writes the four keys in a fixed order.
 * Any field may be absent or null on input.
 */
package com.banking.core.models.response

import com.banking.core.models.response.InitiateOTPResponseModel.EmailModel
import com.banking.core.models.response.InitiateOTPResponseModel.PhoneNumberModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InitiateOTPResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InitiateOTPResponseModel>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId", "status", "validatedPhoneNumbers",
            "validatedEmail")

    /**
     * One String adapter serves both institutionId and status.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "institutionId")

    private val nullablePhoneNumberModelAdapter: JsonAdapter<PhoneNumberModel?> =
            moshi.adapter(PhoneNumberModel::class.java, emptySet(), "validatedPhoneNumbers")

    private val nullableEmailModelAdapter: JsonAdapter<EmailModel?> = moshi.adapter(EmailModel::class.java,
            emptySet(), "validatedEmail")

    override fun fromJson(reader: JsonReader): InitiateOTPResponseModel {
        // Each local variable starts null, so a key missing from the JSON leaves that field null;
        // if a key repeats, the last value wins.
        var institutionId: String? = null
        var status: String? = null
        var validatedPhoneNumbers: PhoneNumberModel? = null
        var validatedEmail: EmailModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> institutionId = nullableStringAdapter.fromJson(reader)
                1 -> status = nullableStringAdapter.fromJson(reader)
                2 -> validatedPhoneNumbers = nullablePhoneNumberModelAdapter.fromJson(reader)
                3 -> validatedEmail = nullableEmailModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InitiateOTPResponseModel(
                institutionId,
                status,
                validatedPhoneNumbers,
                validatedEmail
        )
    }

    /**
     * Only a null model is rejected; null field values go to the nullable delegates, and whether
     * their keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: InitiateOTPResponseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institutionId")
        nullableStringAdapter.toJson(writer, value_.institutionId)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("validatedPhoneNumbers")
        nullablePhoneNumberModelAdapter.toJson(writer, value_.validatedPhoneNumbers)
        writer.name("validatedEmail")
        nullableEmailModelAdapter.toJson(writer, value_.validatedEmail)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is 21 characters for the prefix, plus 24 for the class name, plus 1 for the
        // closing parenthesis, which makes 46.
        return buildString(46) {
            append("GeneratedJsonAdapter(")
            append("InitiateOTPResponseModel")
            append(')')
        }
    }
}
