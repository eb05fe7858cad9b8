/*
 * Holds a single key/value pair whose value may be of any type.
 */
package com.banking.core.models.response.settings.toggleprofile

data class Entry(
    val key: String,
    val value: Any
)
