// Stand-in for the flow event type of the Greenlight SDK (not served), which the app's code receives under
// the shrunk name br.a_2: a_3 = the SDK's flow started, b_2 = it finished.
package br

enum class a_2 {
    /** The flow started. */
    a_3,

    /** The flow finished. */
    b_2,
}
