package com.banking.core.models.response

import com.squareup.moshi.JsonClass

/**
 * Response of the check image call. Moshi reads it through [CheckImageResponseModelJsonAdapter],
 * which requires "checkImageResponse".
 */
@JsonClass(generateAdapter = true)
data class CheckImageResponseModel(
    val checkImageResponse: CheckImageResponse,
) {
    /**
     * The images of one check. No caller reads a field of it yet.
     */
    class CheckImageResponse
}
