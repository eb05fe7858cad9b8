/*
 * Callback that forwards every call to the onDismiss function it was built with.
 */
package unnamed

class ErrorDialogDismissLambda(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
