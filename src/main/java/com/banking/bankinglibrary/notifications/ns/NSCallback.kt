package com.banking.bankinglibrary.notifications.ns

/**
 * Told by the notification-service coordinator how a push destination operation ended; the tag
 * says which operation.
 */
interface NSCallback {
    fun onSuccess(nse: NSCoordinator.NSEnum)

    fun onFailure(nse: NSCoordinator.NSEnum)
}
