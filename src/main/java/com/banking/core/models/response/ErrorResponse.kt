package com.banking.core.models.response

/**
 * A failed request as the network commands report it to their listeners: the numeric code (an
 * HTTP status, a parsed server code or one of the commands' STATUS_ values, or null), the server
 * message and its localized form, and the server's code as text.
 *
 * The fourth value is the code string found in the error body; screens match it against known
 * codes such as "AUTH_10024". When it is not given, [xmlErrorCode] falls back to [codeAsString],
 * then to "", so it is never null.
 */
class ErrorResponse(
    val code: Int? = null,
    val message: String? = null,
    val localizedMessage: String? = null,
    xmlErrorCode: String? = null,
    val codeAsString: String? = null,
) {
    val xmlErrorCode: String = xmlErrorCode ?: codeAsString ?: ""

    /**
     * Same value as [message], for callers that read it as a method. The JVM name differs so it
     * does not clash with the property's own getter.
     */
    @JvmName("messageValue")
    fun getMessage(): String? = message

    /**
     * Same value as [codeAsString], for callers that read it as a method.
     */
    @JvmName("codeAsStringValue")
    fun getCodeAsString(): String? = codeAsString
}
