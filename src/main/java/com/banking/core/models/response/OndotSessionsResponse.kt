package com.banking.core.models.response

/**
 * Response of the card-controls sessions call. No caller reads a field of it yet.
 */
class OndotSessionsResponse
