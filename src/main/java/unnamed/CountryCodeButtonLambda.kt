/*
 * Stateless no-op callback; invoking it performs no action at all.
 */
package unnamed

object CountryCodeButtonLambda : () -> Unit {
    override fun invoke() {
    }
}
