package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

/**
 * Holds no state, so one instance applies q_2.w to every receiver.
 */
object CountryCodeButtonSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        q_2.w(semantics)
    }
}
