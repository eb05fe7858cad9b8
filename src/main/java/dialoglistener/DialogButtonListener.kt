package dialoglistener

/**
 * Listener of a dialog's buttons (RoundedCornerDialog): the id of the button tapped, an action
 * the dialog names, and the dialog asking its host to close or exit.
 */
interface DialogButtonListener {
    fun onDialogButtonClicked(buttonId: Int)
    fun onAction(action: String)
    fun onExitRequested() {}
    fun onCloseRequested(code: Int) {}
}
