package com.banking.core.models.response

/**
 * Response of the token check; only its arrival matters to the caller.
 */
class VerifyTokenResponseModel
