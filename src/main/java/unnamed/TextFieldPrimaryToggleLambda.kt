/*
 * Flips the shared passwordVisible state on each call, so two calls restore it.
 */
package unnamed

import androidx.compose.runtime.MutableState

class TextFieldPrimaryToggleLambda(
    private val passwordVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
