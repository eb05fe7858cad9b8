/*
 * Maps a list position to a content type by applying the given function to the item at that index.
 */
package com.banking.bankinglibrary.mfa

import kotlin.jvm.internal.Lambda

class CountryContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    fun contentTypeAt(index: Int): Any? = contentType.invoke(items.get(index))

    override fun invoke(index: Int): Any? = contentTypeAt(index)
}
