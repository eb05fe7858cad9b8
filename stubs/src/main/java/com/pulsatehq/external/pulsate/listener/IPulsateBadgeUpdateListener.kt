// Stand-in for the marketing-messages SDK (Pulsate): no registry serves it.
package com.pulsatehq.external.pulsate.listener

/** Told the number of unread marketing messages whenever it changes; returns the number shown. */
fun interface IPulsateBadgeUpdateListener {
    fun onBadgeUpdate(badgeNumber: Int): Int
}
