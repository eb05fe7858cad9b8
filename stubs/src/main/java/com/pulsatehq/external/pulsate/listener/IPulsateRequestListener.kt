// Stand-in for the marketing-messages SDK (Pulsate): no registry serves it.
package com.pulsatehq.external.pulsate.listener

/** Result of a request to the marketing service. */
interface IPulsateRequestListener {
    fun onError(error: Throwable)

    fun onSuccess()
}
