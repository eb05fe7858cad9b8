/*
 * Callback that forwards every call to the onConfirm function it was built with.
 */
package unnamed

class ErrorDialogConfirmLambda(
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
