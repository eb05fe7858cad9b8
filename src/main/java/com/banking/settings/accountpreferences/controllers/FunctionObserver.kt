/*
 * Wraps a lambda as a LiveData Observer and reports that lambda through FunctionAdapter. Equality
 * and hash code depend only on the wrapped function, so two wrappers around the same lambda
 * instance count as the same observer.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val function: ((T) -> Unit)
) : Observer<T>, FunctionAdapter {
    override fun onChanged(
        value: T
    ) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate is equal, even if it is
     * not a FunctionObserver.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
