/*
 * Stateless no-op callback; calling it does nothing at all.
 */
package unnamed

object BorderlessButtonTextLambda : () -> Unit {
    override fun invoke() {
    }
}
