/*
 * Two callbacks a chooser reports through: a retry request and its dismissal.
 */
package app.callbacks

interface ChooserCallbacks {
    fun onRetry()
    fun onDismissed()
}
