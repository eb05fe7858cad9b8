package com.banking.bankinglibrary.branding

/**
 * The colours of interactive elements by state (active, hovered, selected, disabled, disabled
 * background, focused) in a branding theme. Plain colour ints, none checked.
 */
class ActionColors(
    val active: Int,
    val hover: Int,
    val selected: Int,
    val disabled: Int,
    val disabledBackground: Int,
    val focus: Int
)
