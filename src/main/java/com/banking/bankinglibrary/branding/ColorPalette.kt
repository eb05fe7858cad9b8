package com.banking.bankinglibrary.branding

import android.content.res.ColorStateList

/**
 * One palette of a branding theme (primary, secondary, info, warning, error, success): its main
 * colour with the dark, light and subtle shades and the text colours drawn on them. Plain colour
 * ints, none checked. As a colour state list it is its main colour in every state.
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
) : ColorStateList(arrayOf(IntArray(0)), intArrayOf(main))
