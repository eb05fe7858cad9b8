/*
 * Holds two colour ints, named paper and ink.
 */
package com.banking.bankinglibrary.branding

class ColorPair(
    val paper: Int,
    val ink: Int
)
