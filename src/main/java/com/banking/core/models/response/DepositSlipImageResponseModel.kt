package com.banking.core.models.response

/**
 * Response of the deposit slip image call.
 */
data class DepositSlipImageResponseModel(
    val depositSlipImageResponse: DepositSlipImageResponse?,
) {
    /**
     * The two sides of the slip as the image text the display screen decodes. Either may be
     * missing; the screen reports an error only when both are.
     */
    data class DepositSlipImageResponse(
        val depositSlipImageFront: String?,
        val depositSlipImageBack: String?,
    )
}
