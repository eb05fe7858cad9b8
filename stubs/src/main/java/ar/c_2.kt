// Stand-in for the environment choice of the Greenlight SDK (not served), which the app's code passes under
// the shrunk name ar.c_2: a_2 = production, b_2 = demo.
package ar

enum class c_2 {
    /** The live service. */
    a_2,

    /** The demo service. */
    b_2,
}
