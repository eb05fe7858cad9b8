package com.banking.core.models.response

/**
 * Common supertype of response models. It holds nothing itself.
 */
open class BaseResponse
