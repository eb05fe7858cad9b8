package unnamed

import e1.h_2

object SpacingTokens {
    /**
     * Set once on first access to the object: 4, 8, 16, 24 and 32 passed through h_2.f.
     */
    val extraSmall: Float = h_2.f(4)
    val small: Float = h_2.f(8)
    val medium: Float = h_2.f(16)
    val large: Float = h_2.f(24)
    val extraLarge: Float = h_2.f(32)
}
