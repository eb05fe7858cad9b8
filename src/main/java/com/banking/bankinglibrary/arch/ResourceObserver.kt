package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer

/**
 * A [androidx.lifecycle.Observer] that contains a [ResourceView],
 * and will use the [ResourceDispatcher] to pass the [Resource]
 * on to the view and update it.
 *
 * @param <T> The expected type of data to receive from a [Resource].
 */
class ResourceObserver<T> constructor(private val view: ResourceView<T>) : Observer<Resource<T>> {
    /**
     * Receives the new value of the [Resource] and passes it on to the [ResourceDispatcher].
     *
     * @param resource The new value of the [Resource].
     */
    override fun onChanged(resource: Resource<T>) {
        // Every emitted value is dispatched, including the latest value LiveData re-delivers when
        // an observer subscribes again. Nothing is marked handled.
        ResourceDispatcher.dispatch<T>(view, resource)
    }
}
