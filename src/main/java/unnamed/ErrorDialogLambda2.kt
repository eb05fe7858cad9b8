/*
 * Stateless no-op callback; each call returns without doing anything.
 */
package unnamed

object ErrorDialogLambda2 : () -> Unit {
    override fun invoke() {
    }
}
