package com.banking.bankinglibrary.arch

/**
 * Sealed, so these four subclasses are the only states ResourceDispatcher has to handle.
 */
sealed class Resource<T> {
    /**
     * A resource representing an ongoing operation to load some data.
     *
     * @param <T> the type of data expected to be loaded / was loaded.
     */
    class LoadingResource<T> : Resource<T>()

    /**
     * A resource representing a successfully loaded resource.
     *
     * @param <T> the type of data that were loaded.
     */
    data class Success<T>(val data: T) : Resource<T>()

    /**
     * A resource representing a state indicating that the resource was not found.
     *
     * @param <T> the type of data expected to be loaded / was not loaded.
     */
    data class NotFound<T>(val error: Throwable) : Resource<T>()

    /**
     * A resource representing a resource that is in an error state.
     *
     * @param <T> the type of resource.
     */
    data class Error<T> (val error: Throwable) : Resource<T>()
}
