package com.banking.bankinglibrary.branding

/**
 * Three values held as given; nothing here chooses between them.
 */
class ButtonColors(
    val primary: Int,
    val disabled: Int,
    val secondary: Int
)
