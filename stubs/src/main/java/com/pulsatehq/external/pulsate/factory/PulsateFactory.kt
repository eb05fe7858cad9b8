// Stand-in for the marketing-messages SDK (Pulsate): no registry serves it.
// The marketing service is not reached: the manager keeps the settings and user attributes it is
// handed, and as it never receives a message it has no feed or message to show.
package com.pulsatehq.external.pulsate.factory

import com.pulsatehq.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.pulsatehq.external.pulsate.listener.IPulsateRequestListener
import com.pulsatehq.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.pulsatehq.external.pulsate.manager.IPulsateManager

/** Hands out the one SDK manager of the process. */
object PulsateFactory {
    private val manager: IPulsateManager by lazy { StandInPulsateManager() }

    fun getInstance(): IPulsateManager = manager
}

private class StandInPulsateManager : IPulsateManager {
    private var alias: String? = null
    private var pushEnabled = false
    private var inAppEnabled = false
    private var locationUpdatesEnabled = false
    private var userAuthorized = false
    private var newThreadButtonEnabled = false
    private var unauthorizedListener: IPulsateUserUnauthorizedListener? = null
    private var badgeListener: IPulsateBadgeUpdateListener? = null
    private var firstName: String? = null
    private var lastName: String? = null
    /** Attributes set since the last sync. */
    private var attributesDirty = false

    @Synchronized
    override fun startPulsateSessionForAlias(alias: String?, listener: IPulsateRequestListener) {
        if (alias.isNullOrBlank()) {
            listener.onError(IllegalArgumentException("A session needs a non-empty alias."))
            return
        }
        this.alias = alias
        listener.onSuccess()
    }

    @Synchronized
    override fun setPushNotificationEnabled(enabled: Boolean) {
        pushEnabled = enabled
    }

    @Synchronized
    override fun setInAppNotificationEnabled(enabled: Boolean) {
        inAppEnabled = enabled
    }

    @Synchronized
    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        locationUpdatesEnabled = enabled
    }

    @Synchronized
    override fun setUserAuthorized(authorized: Boolean) {
        userAuthorized = authorized
    }

    @Synchronized
    override fun setNewThreadButtonEnabled(enabled: Boolean) {
        newThreadButtonEnabled = enabled
    }

    @Synchronized
    override fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?) {
        unauthorizedListener = listener
    }

    @Synchronized
    override fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        badgeListener = listener
    }

    @Synchronized
    override fun updateFirstName(firstName: String?) {
        this.firstName = firstName
        attributesDirty = true
    }

    @Synchronized
    override fun updateLastName(lastName: String?) {
        this.lastName = lastName
        attributesDirty = true
    }

    @Synchronized
    override fun forceAttributeSync() {
        // Nothing to send the attributes to; they count as synced.
        attributesDirty = false
    }

    override fun showFeed() {
        // The feed is the partner's UI and holds no messages here.
    }

    override fun showLastInAppNotification(show: Boolean) {
        // No in-app notification has been received.
    }

    override fun showLastUnauthorizedMessage() {
        // No message has been received while unauthorized.
    }
}
