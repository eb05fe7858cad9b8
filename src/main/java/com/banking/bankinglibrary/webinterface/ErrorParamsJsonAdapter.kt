/*
 * Converts ErrorParams to and from JSON for Moshi. Reading makes one pass over the object's keys
 * and matches each against the options table by index. It collects the four values in locals and
 * builds ErrorParams only once the object has ended, so the order of keys in the input does not
 * matter. Writing always emits all four keys in a fixed order and passes null values on to the
 * per-field adapters. Each field's adapter is taken from the Moshi instance once, when this
 * adapter is constructed.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import devicewallet.DeviceWallet
import java.io.IOException

/**
 * Moshi JsonAdapter for [ErrorParams]: keys "cardId", "code", "message" and "deviceWallet";
 * "cardId" is required, the others may be null or missing.
 */
class ErrorParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorParams>() {
    /**
     * selectName returns the position of a key in this list, 0 to 3, and the when in fromJson
     * depends on those numbers, so reordering these names means reordering its branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cardId", "code", "message", "deviceWallet")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cardId")

    /**
     * Requests the boxed Integer type (javaObjectType) rather than the primitive int, which
     * matches the nullable code field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableDeviceWalletAdapter: JsonAdapter<DeviceWallet?> =
        moshi.adapter(DeviceWallet::class.java, emptySet(), "deviceWallet")

    /** Unknown keys are skipped; a missing or null "cardId" throws. */
    override fun fromJson(reader: JsonReader): ErrorParams {
        var cardId: String? = null
        var code: Int? = null
        var message: String? = null
        var deviceWallet: DeviceWallet? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for cardId fails here straight away, with the path of that
                // value; a key that is absent altogether fails only after the loop.
                0 -> cardId = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'cardId' was null at ${reader.path}")
                1 -> code = nullableIntAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                3 -> deviceWallet = nullableDeviceWalletAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key given twice keeps its last value, since each branch overwrites its local.
        return ErrorParams(
            cardId = cardId ?: throw JsonDataException("Required value 'cardId' missing at ${reader.path}"),
            code = code,
            message = message,
            deviceWallet = deviceWallet,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: ErrorParams?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("deviceWallet")
        nullableDeviceWalletAdapter.toJson(writer, value_.deviceWallet)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ErrorParams"})"
}
