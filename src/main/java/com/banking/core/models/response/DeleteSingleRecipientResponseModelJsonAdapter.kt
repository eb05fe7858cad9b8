/*
 * Converts between JSON and DeleteSingleRecipientResponseModel, which carries one required string
 * under "responseId". fromJson skips any other key and throws if responseId is null or absent.
 * toJson writes it back as the only key.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.Util
import java.io.IOException

/**
 * Moshi JsonAdapter for [DeleteSingleRecipientResponseModel].
 */
@Suppress(
    "MaxLineLength",
    "LongParameterList",
    "ClassOrdering",
    "RedundantVisibilityModifier",
    "SwallowedException",
)
class DeleteSingleRecipientResponseModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteSingleRecipientResponseModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("responseId")

    /**
     * Typed non-null, and fromJson enforces that with its own null check after each read.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "responseId",
        )

    override fun fromJson(reader: JsonReader): DeleteSingleRecipientResponseModel {
        var responseId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "responseId"; -1 covers every other key, whose name and value are both
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON number is also accepted and kept as its text, a JSON null throws
                    // unexpectedNull, and a repeated key keeps the last value.
                    responseId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "responseId",
                                "responseId",
                                reader,
                            )
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so an object without responseId fails through missingProperty.
        return DeleteSingleRecipientResponseModel(
            responseId = responseId
                ?: throw Util.missingProperty(
                    "responseId",
                    "responseId",
                    reader,
                ),
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: DeleteSingleRecipientResponseModel?,
    ) {
        // A null model is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseId")
        stringAdapter.toJson(writer, value_.responseId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DeleteSingleRecipientResponseModel"})"
}
