// Stand-in for the host-app callback interface of the Greenlight SDK (not served), which the app's code
// implements under the shrunk name greenlight.e_2: a = the user sent money in the SDK's flow,
// b = the user interacted with the SDK's screens.
package greenlight

interface e_2 {

    /** The user sent money. */
    fun a()

    /** The user interacted with the SDK. */
    fun b()
}
