/*
 * String callback that ignores its argument and does nothing.
 */
package unnamed

object TextFieldPrimaryForBottomSheetLambda : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
