package com.banking.bankinglibrary.notifications.mais

/**
 * Coordinator of the message service (MAIS) notifications. Callers shut it down when the session
 * ends; no message service work is started in this build, so there is nothing to stop.
 */
object MAISCoordinator {
    @JvmStatic
    fun shutdown() {
    }
}
