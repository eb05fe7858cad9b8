/*
 * Pairs a Typeface with a float font size.
 */
package com.banking.bankinglibrary.branding

import android.graphics.Typeface

class TypefaceStyle(
    val typeFace: Typeface,
    val fontSize: Float
)
