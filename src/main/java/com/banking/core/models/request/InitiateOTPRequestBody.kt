package com.banking.core.models.request

/**
 * Body of starting a one-time passcode: the phone number or email address destination to send it
 * to. Only the destination that applies is set; the others stay null.
 */
data class InitiateOTPRequestBody(
    val phoneNumber: PhoneNumberModel? = null,
    val email: EmailModel? = null,
    val emailAddress: EmailModel? = null,
) {
    /**
     * Phone destinations, by id.
     */
    data class PhoneNumberModel(
        val ids: List<IdModel>,
    )

    /**
     * A destination by id. When a new number is added or edited, its value, the channel type
     * ("SMS" or "VOICE") and the country calling code (without "+") go with it.
     */
    data class IdModel(
        val id: String?,
        val value: String? = null,
        val type: String? = null,
        val countryCode: String? = null,
    )

    /**
     * An email destination by id; a new or edited address also sends its value.
     */
    data class EmailModel(
        val id: String?,
        val value: String? = null,
    )
}
