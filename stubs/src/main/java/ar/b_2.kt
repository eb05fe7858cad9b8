// Stand-in for the launch configuration of the Greenlight SDK (not served), which the app's code builds
// under the shrunk name ar.b_2 from: environment, the session token object, a value the app leaves null,
// the event listener, another value the app leaves null, and the theme. The token is typed Any because the
// app's own token class (greenlight.SessionToken) is not visible to the stand-ins; the two values the app
// leaves null have no readable type.
package ar

import cr.e_2

class b_2(
    val environment: c_2,
    val sessionToken: Any,
    val third: Any?,
    val eventListener: d_2,
    val fifth: Any?,
    val theme: e_2,
)
