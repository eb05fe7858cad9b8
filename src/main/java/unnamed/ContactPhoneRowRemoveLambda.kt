/*
 * Click handler that calls removeClick only when isRemoveButtonVisible is true, otherwise doing
 * nothing.
 */
package unnamed

class ContactPhoneRowRemoveLambda(
    private val isRemoveButtonVisible: Boolean,
    private val removeClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isRemoveButtonVisible) {
            removeClick()
        }
    }
}
