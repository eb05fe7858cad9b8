package com.banking.core.models.response

import com.squareup.moshi.JsonClass

/**
 * Response of deleting one transfer recipient. Moshi reads it through
 * [DeleteSingleRecipientResponseModelJsonAdapter], which requires "responseId".
 */
@JsonClass(generateAdapter = true)
data class DeleteSingleRecipientResponseModel(
    val responseId: String,
)
