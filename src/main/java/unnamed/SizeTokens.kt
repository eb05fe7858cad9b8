package unnamed

import e1.v_2

object SizeTokens {
    /**
     * Evaluated once, when SizeTokens is first used; the Long values come from v_2.e.
     */
    val size4: Long = v_2.e(4)
    val size8: Long = v_2.e(8)
    val size12: Long = v_2.e(12)
    val size14: Long = v_2.e(14)
    val size16: Long = v_2.e(16)
    val size18: Long = v_2.e(18)
    val size20: Long = v_2.e(20)
    val size24: Long = v_2.e(24)
    val size32: Long = v_2.e(32)
    val size48: Long = v_2.e(48)
}
