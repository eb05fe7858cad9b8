package unnamed

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import z.j_2
import z.k_2

/**
 * Icon content whose image follows passwordVisible.
 */
class TextFieldPrimaryIconContent(
    private val passwordVisible: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips recomposition when the flags match and the composer allows it.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1469962496, changed, -1, "TextFieldPrimary.<anonymous>.<anonymous> (UIComponents.kt:599)")
            }
            // Shows the j_2 image while the flag is true and the k_2 image otherwise, with no
            // content description.
            Icon(
                imageVector = if (readPasswordVisible(passwordVisible)) {
                    j_2.a(x.b_2.a_2.a)
                } else {
                    k_2.a(x.b_2.a_2.a)
                },
                contentDescription = null,
                modifier = null,
                tint = 0L,
                composer = composer,
                changed = 48,
                mask0 = 12
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
