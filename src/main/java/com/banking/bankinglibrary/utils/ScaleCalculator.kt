package com.banking.bankinglibrary.utils

/**
 * Turns a card's "width:height" ratio into the factor its width is multiplied by to get its
 * height (for example "640:320" gives 0.5).
 */
object ScaleCalculator {

    /** Cards that declare no usable ratio are laid out twice as wide as high. */
    private const val DEFAULT_SCALE = 0.5

    fun computeScale(ratio: String?): Double {
        val parts = ratio?.split(":") ?: return DEFAULT_SCALE
        if (parts.size != 2) return DEFAULT_SCALE
        val width = parts[0].trim().toDoubleOrNull() ?: return DEFAULT_SCALE
        val height = parts[1].trim().toDoubleOrNull() ?: return DEFAULT_SCALE
        return if (width > 0 && height > 0) height / width else DEFAULT_SCALE
    }
}
