package com.banking.bankinglibrary.branding

/**
 * Pairs a divider value with a border value; both are plain Ints.
 */
class DividerBorder constructor(val divider: Int, val border: Int) {
    /** The light one of the two, the divider. */
    val light: Int get() = divider
    /** The colour a divider line is drawn in. */
    val primary: Int get() = divider
}
