// Stand-in for the event listener base of the Greenlight SDK (not served), which the app's code extends
// under the shrunk name ar.d_2; the SDK calls onEvent for each flow event.
package ar

import br.a_2

abstract class d_2 {

    /** Called with each flow event (started, finished). */
    abstract fun onEvent(event: a_2)
}
