package com.banking.bankinglibrary.notifications.ns

/**
 * A push destination of the user on the notification service: its id, the address messages are
 * sent to (the device's messaging token) and the protocol used.
 */
class Destination(
    val contactId: String,
    val contactInfo: String,
    val protocol: Protocol
) {
    /** How messages reach a destination; mValue is the service's name for it. */
    enum class Protocol(val mValue: String) {
        PUSH("PUSH")
    }
}
