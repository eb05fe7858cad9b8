// Stand-in for the marketing-messages SDK (Pulsate): no registry serves it.
package com.pulsatehq.external.pulsate.manager

import com.pulsatehq.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.pulsatehq.external.pulsate.listener.IPulsateRequestListener
import com.pulsatehq.external.pulsate.listener.IPulsateUserUnauthorizedListener

/** The SDK's manager, got from PulsateFactory. */
interface IPulsateManager {
    fun startPulsateSessionForAlias(alias: String?, listener: IPulsateRequestListener)

    fun setPushNotificationEnabled(enabled: Boolean)

    fun setInAppNotificationEnabled(enabled: Boolean)

    fun setLocationUpdatesEnabled(enabled: Boolean)

    fun setUserAuthorized(authorized: Boolean)

    fun setNewThreadButtonEnabled(enabled: Boolean)

    fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?)

    fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?)

    fun updateFirstName(firstName: String?)

    fun updateLastName(lastName: String?)

    fun forceAttributeSync()

    fun showFeed()

    fun showLastInAppNotification(show: Boolean)

    fun showLastUnauthorizedMessage()
}
