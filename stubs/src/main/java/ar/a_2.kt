// Stand-in for the entry point of the Greenlight SDK (not served), which the app's code calls under the
// shrunk name ar.a_2: a(config, context) sets the SDK up, b(context, anchorToken, appointmentCategoryId)
// opens its flow. The SDK's own screens and service are not available, so b reports the flow to the
// configured listener as started and then finished at once (on the calling thread), which lets the app's
// code go on as after a real flow.
package ar

import android.content.Context
import br.a_2 as FlowEvent

object a_2 {

    /** The configuration the SDK was last set up with. */
    @Volatile
    var config: b_2? = null
        private set

    /** Sets the SDK up with [config]; a later call replaces it. */
    fun a(config: b_2, context: Context) {
        this.config = config
    }

    /**
     * Opens the flow for [anchorToken] and [appointmentCategoryId]. Throws IllegalStateException when
     * [a] was not called first.
     */
    fun b(context: Context, anchorToken: String, appointmentCategoryId: Int) {
        val current = checkNotNull(config) { "The SDK is not set up; call a(config, context) first" }
        current.eventListener.onEvent(FlowEvent.a_3)
        current.eventListener.onEvent(FlowEvent.b_2)
    }
}
