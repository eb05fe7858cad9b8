/*
 * Runs suspend loaders on a main-thread coroutine scope and publishes each step into LiveData as a
 * Resource: loading first, then the loader's result, or an Error if it throws. onCleared cancels
 * the scope.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.utils.Utils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    /**
     * SupervisorJob keeps one failed launch from cancelling sibling loads; Dispatchers.Main allows
     * assigning LiveData.value directly.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val tag: String = javaClass.getSimpleName()

    fun <T> MutableLiveData<Resource<T>>.loadResource(valueLoader: suspend () -> Resource<T>) {
        // The identity mapper passes each Resource to the LiveData unchanged.
        loadResource<T, Resource<T>>(valueLoader, { it })
    }

    fun <T, R> MutableLiveData<R>.loadResource(valueLoader: suspend () -> Resource<T>, mapper: (Resource<T>) -> R) {
        scope.launch {
            // Observers see loading before the loader starts.
            this@loadResource.value = mapper(Resource.LoadingResource())
            try {
                val result: Resource<T> = valueLoader()
                this@loadResource.value = mapper(result)
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load, as after onCleared, is not published as an Error.
                throw e
            } catch (e: Exception) {
                Utils.logError(tag, "Error while loading resource from view model", e)
                this@loadResource.value = mapper(Resource.Error(e))
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()
        scope.cancel(CancellationException("%s has been cleared".format(javaClass.getSimpleName())))
    }

    val coroutineScope: CoroutineScope
        get() = scope
}
