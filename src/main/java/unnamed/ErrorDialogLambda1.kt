/*
 * Stateless no-op callback; calling it has no effect at all.
 */
package unnamed

object ErrorDialogLambda1 : () -> Unit {
    override fun invoke() {
    }
}
