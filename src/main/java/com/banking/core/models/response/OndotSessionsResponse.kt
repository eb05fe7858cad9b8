package com.banking.core.models.response

import ondot.CardControl

/**
 * Response of the card-controls sessions call: the user's card-control session and the cards it
 * covers, which the card-controls SDK shows.
 */
class OndotSessionsResponse(
    val sessionToken: String? = null,
    val cards: List<CardControl.Card>? = null
)
