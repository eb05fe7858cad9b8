package com.banking.bankinglibrary.branding

/**
 * Three values held as given; nothing here chooses between them.
 */
class ButtonColors(
    val primary: Int,
    val disabled: Int,
    val secondary: Int
) {
    /** The lighter text colour, the secondary one. */
    val light: Int get() = secondary

    /** The darker text colour, the primary one. */
    val dark: Int get() = primary

    /** The text colour, the primary one. */
    val textColor: Int get() = primary

    val primaryColor: Int get() = primary

    val secondaryColor: Int get() = secondary
}
