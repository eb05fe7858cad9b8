/*
 * Wraps a single font size value as a float.
 */
package com.banking.bankinglibrary.branding

class TextSize(
    val fontSize: Float
)
