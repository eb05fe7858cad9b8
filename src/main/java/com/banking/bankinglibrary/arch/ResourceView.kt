package com.banking.bankinglibrary.arch

/**
 * Interface for views that display a [Resource] in some way.
 *
 * @param <T> the type of data that will be received.
 */
interface ResourceView<T> {
    /**
     * States whether the view should be updated to indicate to the user that a resource is currently being loaded.
     * i.e. make a loading spinner appear.
     *
     * @param isLoading True when the resource is currently being loaded,
     * false when the resource has either finished loading or isn't loading.
     */
    fun setLoading(isLoading: Boolean)

    /**
     * Receives data that the view should use to show success.
     *
     * @param data the data that needs to be used by the view.
     */
    fun showSuccess(data: T)

    /**
     * Receives a [Throwable] that the view should use to show an error,
     * indicating that the data was not loaded, leaving this object in an error state.
     *
     * @param error the error that contains the information surrounding the cause for the error.
     */
    fun showError(error: Throwable)

    /**
     * Optional to override.
     * The default implementation does nothing.
     *
     *
     * Receives a [Throwable] that the view should use to show an error,
     * indicating that the data was not loaded successfully and the resource was not found.
     *
     * @param error the error that contains the information surrounding the cause for the error.
     */
    fun showNotFound(error: Throwable) {
        // Intentionally nothing, override if needed
    }
}
