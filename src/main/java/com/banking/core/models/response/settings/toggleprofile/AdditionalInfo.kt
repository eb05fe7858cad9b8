/*
 * Holds a mutable list of key/value Entry items as additional information.
 */
package com.banking.core.models.response.settings.toggleprofile

data class AdditionalInfo(
    val entry: MutableList<Entry>
)
