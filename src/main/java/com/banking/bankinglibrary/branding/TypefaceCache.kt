/*
 * Returns Typeface objects by weight from ones created once for the weights 400, 500, 600 and 700.
 */
package com.banking.bankinglibrary.branding

import android.graphics.Typeface

class TypefaceCache : TypefaceProvider {
    private val typefaces = mutableMapOf(
        400 to Typeface.create(Typeface.DEFAULT, 400, false),
        500 to Typeface.create(Typeface.DEFAULT, 500, false),
        600 to Typeface.create(Typeface.DEFAULT, 600, false),
        700 to Typeface.create(Typeface.DEFAULT, 700, false)
    )

    override fun typefaceForWeight(weight: Int): Typeface {
        val w = normalizeWeight(weight)
        // The weight is normalized before the lookup, so any input maps to one of the stored keys;
        // for example, 640 becomes 600.
        return typefaces.getOrElse(w) { Typeface.create(Typeface.DEFAULT, weight, false) }
    }
}
