// Stand-in for the marketing-messages SDK (Pulsate): no registry serves it.
package com.pulsatehq.external.pulsate.listener

/** Called when the SDK needs a signed-in user but the user is marked unauthorized. */
fun interface IPulsateUserUnauthorizedListener {
    fun onUserUnauthorized()
}
