/*
 * Declares a lookup from weight to typeface, where getTypeface, forWeight and withWeight all
 * forward to typefaceForWeight.
 */
package com.banking.bankinglibrary.branding

import android.graphics.Typeface

interface TypefaceProvider {
    fun typefaceForWeight(weight: Int): Typeface

    fun getTypeface(weight: Int): Typeface = typefaceForWeight(weight)

    fun forWeight(weight: Int): Typeface = typefaceForWeight(weight)

    fun withWeight(weight: Int): Typeface = typefaceForWeight(weight)

    // Rounds to the nearest hundred, kept within 400..700
    fun normalizeWeight(weight: Int): Int {
        // Uses integer division: 649 becomes 699, then 6, then 600; 150 becomes 200, raised to
        // 400; 950 becomes 1000, lowered to 700.
        return ((weight + 50) / 100 * 100).coerceIn(400..700)
    }
}
