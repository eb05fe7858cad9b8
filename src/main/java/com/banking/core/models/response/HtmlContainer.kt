package com.banking.core.models.response

import android.os.Parcelable

/**
 * Something shown as an HTML card in the cross-sell pager (a promotion message or a Garnoren
 * offer). Cards are kept across recreation in a Bundle, so they are Parcelable.
 */
interface HtmlContainer : Parcelable {
    /** The card's markup; null when it carries none. */
    val html: String?
}
