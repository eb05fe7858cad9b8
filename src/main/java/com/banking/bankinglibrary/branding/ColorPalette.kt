package com.banking.bankinglibrary.branding

/**
 * One palette of a branding theme (primary, secondary, info, warning, error, success): its main
 * colour with the dark, light and subtle shades and the text colours drawn on them. Plain colour
 * ints, none checked.
 */
class ColorPalette(
    val main: Int,
    val dark: Int,
    val contrastText: Int,
    val light: Int,
    val subtle: Int,
    val subtleContrast: Int,
    val subtleHovered: Int,
    val subtleHover: Int
)
