/*
 * Stateless no-op callback; each call returns without doing anything.
 */
package unnamed

object ContactPhoneRowLambda2 : () -> Unit {
    override fun invoke() {
    }
}
