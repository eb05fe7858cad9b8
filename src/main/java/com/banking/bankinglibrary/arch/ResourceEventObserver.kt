package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

/**
 * Observer specifically designed to work with an [Event] + [Resource] combination.
 * Will pass on the [Resource], contained inside the [Event], to the [ResourceDispatcher].
 *
 * @param <T> The expected type of data to receive from a [Resource].
 */
class ResourceEventObserver<T> constructor(
    /**
     * The view to pass the [Resource] onto to update the state of.
     */
    private val view: ResourceView<T>,
    /**
     * Whether to allow error events to change the state of the view even when they have already been handled.
     * i.e. when the event has already been handled, it's value will still be used when it is an Error.
     */
    private val showErrorsFirst: Boolean
) : Observer<Event<Resource<T>>> {
    override fun onChanged(event: Event<Resource<T>>) {
        // This peek does not mark the event handled. An Error with showErrorsFirst set
        // is therefore marked handled here and dispatched once, skipping the dispatch below.
        if (showErrorsFirst && event.peekContent() is Resource.Error) {
            event.contentIfNotHandled
            ResourceDispatcher.dispatch<T>(
                view,
                event.peekContent()
            )
            return
        }

        val resource = event.contentIfNotHandled

        // A null result means the content was already handled, so nothing more is shown.
        if (resource != null) {
            ResourceDispatcher.dispatch<T>(view, resource)
        }
    }
}
