/*
 * Converts between a JSON object and AspectsResponseModel, whose only known key is "aspects".
 * fromJson skips other keys and decodes the list through a child adapter for AspectModel elements.
 * The key must be present and non-null. toJson writes that single key back.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.Util
import java.io.IOException

/**
 * Moshi JsonAdapter for [AspectsResponseModel].
 */
@Suppress(
    "SwallowedException",
    "MaxLineLength",
    "RedundantVisibilityModifier",
    "LongParameterList",
    "ClassOrdering",
)
class AspectsResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<AspectsResponseModel>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "aspects",
        )

    /**
     * The parameterized List type keeps the AspectModel element class, so Moshi decodes each array
     * element as that class.
     */
    private val listOfAspectModelAdapter: JsonAdapter<List<AspectsResponseModel.AspectModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AspectsResponseModel.AspectModel::class.java),
            emptySet(),
            "aspects",
        )

    override fun fromJson(reader: JsonReader): AspectsResponseModel {
        var aspects: List<AspectsResponseModel.AspectModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "aspects", the only entry in options, and -1 means any other key, whose
            // name and value are both skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws unexpectedNull at once, a repeated key keeps the last
                    // list, and a missing key is caught only after endObject by missingProperty.
                    aspects =
                        listOfAspectModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "aspects",
                                "aspects",
                                reader,
                            )
                }
            }
        }
        reader.endObject()
        return AspectsResponseModel(
            aspects = aspects ?: throw Util.missingProperty("aspects", "aspects", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: AspectsResponseModel?,
    ) {
        // A null model is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aspects")
        listOfAspectModelAdapter.toJson(writer, value_.aspects)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AspectsResponseModel"})"
}
