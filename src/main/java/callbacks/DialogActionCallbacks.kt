package callbacks

/**
 * What a dialog reports: its positive button (with its request code) and other actions.
 */
interface DialogActionCallbacks {
    fun onDialogPositiveClick(i: Int)
    fun onDialogAction(action: String)
}
