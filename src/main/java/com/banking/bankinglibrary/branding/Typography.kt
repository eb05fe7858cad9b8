/*
 * Groups heading styles h1 to h6, each with a typeface, with the body and caption text sizes.
 */
package com.banking.bankinglibrary.branding

class Typography(
    val h1: TypefaceStyle,
    val h2: TypefaceStyle,
    val h3: TypefaceStyle,
    val h4: TypefaceStyle,
    val h5: TypefaceStyle,
    val h6: TypefaceStyle,
    val body1: TextSize,
    val body2: TextSize,
    val caption: TextSize
) {
    /**
     * body2Alt refers to the same TextSize object as body2.
     */
    val body2Alt: TextSize = body2
}
