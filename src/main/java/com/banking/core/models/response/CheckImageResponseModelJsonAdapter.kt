/*
 * Converts between JSON and CheckImageResponseModel, which wraps a single CheckImageResponse under
 * the key "checkImageResponse". fromJson walks the object, skips any other key and passes that
 * value to Moshi's adapter for the nested type. It throws if the value is null or the key never
 * appears. toJson writes the wrapper object with that one key.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.Util
import java.io.IOException

/**
 * Moshi JsonAdapter for [CheckImageResponseModel].
 */
@Suppress(
    "MaxLineLength",
    "LongParameterList",
    "ClassOrdering",
    "RedundantVisibilityModifier",
    "SwallowedException",
)
class CheckImageResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckImageResponseModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("checkImageResponse")

    /**
     * Declared non-null, so fromJson checks each decoded value for null itself before storing it.
     */
    private val checkImageResponseAdapter: JsonAdapter<CheckImageResponseModel.CheckImageResponse> =
        moshi.adapter(
            CheckImageResponseModel.CheckImageResponse::class.java,
            emptySet(),
            "checkImageResponse",
        )

    override fun fromJson(reader: JsonReader): CheckImageResponseModel {
        var checkImageResponse: CheckImageResponseModel.CheckImageResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "checkImageResponse" and -1 for every other key, whose name
            // and value are then both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null fails here through unexpectedNull, which the reader's path
                    // locates; a repeated key overwrites the earlier value.
                    checkImageResponse =
                        checkImageResponseAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "checkImageResponse",
                                "checkImageResponse",
                                reader,
                            )
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so a key that never appeared is reported by missingProperty rather
        // than yielding a model with a null field.
        return CheckImageResponseModel(
            checkImageResponse =
                checkImageResponse
                    ?: throw Util.missingProperty(
                        "checkImageResponse",
                        "checkImageResponse",
                        reader,
                    ),
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: CheckImageResponseModel?,
    ) {
        // A null model is rejected rather than written as JSON null; callers wrap the adapter with
        // nullSafe() for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("checkImageResponse")
        checkImageResponseAdapter.toJson(writer, value_.checkImageResponse)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CheckImageResponseModel"})"
}
