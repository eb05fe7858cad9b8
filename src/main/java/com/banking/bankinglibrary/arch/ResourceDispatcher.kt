package com.banking.bankinglibrary.arch

import java.lang.reflect.Method

/**
 * Dispatcher class that receives a [Resource] and passes it onto the correct functions of a [ResourceView].
 */
object ResourceDispatcher {
    /**
     * Passes the resource onto the correct function of the resourceView, based on the state of the resource.
     *
     * @param resourceView The view to call the correct function for,
     * @param resource     The resource that contains info about what data to pass onto the view.
     * @param <T>          The type of the resource.
     */
    fun <T> dispatch(resourceView: ResourceView<T>, resource: Resource<T>) {
        dispatchResource(resourceView, resource)
    }

    /**
     * Calls the function of the resourceView that matches the state of the resource.
     * A not-found resource goes to showNotFound when the view's class has a public method
     * of that name, and to showError otherwise.
     */
    fun <T> dispatchResource(resourceView: ResourceView<T>, resource: Resource<T>) {
        // Every finished state turns loading off before the view receives data or an error.
        if (resource is Resource.Success) {
            resourceView.setLoading(false)
            resourceView.showSuccess((resource as Resource.Success<T>).data)
        } else if (resource is Resource.Error) {
            resourceView.setLoading(false)
            resourceView.showError((resource as Resource.Error<T>).error)
        } else if (resource is Resource.LoadingResource) {
            resourceView.setLoading(true)
        } else if (resource is Resource.NotFound) {
            resourceView.setLoading(false)
            // Look up showNotFound among the view's public methods
            var method: Method? = null
            // Class.getMethods returns public methods only, including inherited ones and interface
            // default methods. The search skips interface methods and stops at the first method with
            // a matching name, whatever its parameters.
            for (m in resourceView.javaClass.methods) {
                if (m.name == "showNotFound" && !m.declaringClass.isInterface) {
                    method = m
                    break
                }
            }

            // When the method is found, the view is called through the interface, not through the
            // reflected Method.
            if (method != null) {
                resourceView.showNotFound((resource as Resource.NotFound<T>).error)
                return
            }

            // Fallback: when no public showNotFound is found, the not-found error is shown as a
            // plain error.
            resourceView.showError((resource as Resource.NotFound<T>).error)
        }
    }
}
