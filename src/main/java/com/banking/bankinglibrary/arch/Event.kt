package com.banking.bankinglibrary.arch

/**
 * Wraps content that should be handled once (e.g. a one-shot result delivered through LiveData).
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content once; later reads return null.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    /**
     * Returns the content whether or not it has been handled.
     */
    fun peekContent(): T = content
}
