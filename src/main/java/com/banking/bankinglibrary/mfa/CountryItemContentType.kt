/*
 * Gives every country row the content type null, so all rows share one type.
 */
package com.banking.bankinglibrary.mfa

import kotlin.jvm.internal.Lambda

object CountryItemContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
