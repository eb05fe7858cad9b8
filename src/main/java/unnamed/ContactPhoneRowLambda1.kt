/*
 * Stateless no-op callback; calling it has no effect whatsoever.
 */
package unnamed

object ContactPhoneRowLambda1 : () -> Unit {
    override fun invoke() {
    }
}
