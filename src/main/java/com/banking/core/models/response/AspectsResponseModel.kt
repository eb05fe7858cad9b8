package com.banking.core.models.response

import com.squareup.moshi.JsonClass

/**
 * Response model holding a list of aspects, de/serialized using Moshi.
 */
@JsonClass(generateAdapter = true)
data class AspectsResponseModel(
    val aspects: List<AspectModel>,
) {
    /**
     * Only sourceSnippet is non-nullable; id, name and description may be null.
     */
    data class AspectModel(
        val id: String?,
        val name: String?,
        val description: String?,
        /**
         * "Originating snippet of text this aspect is based on"
         */
        val sourceSnippet: String,
    )
}
