package com.banking.bankinglibrary.navigation

import android.content.Intent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * One navigation asked of [NavigationManager]: the screen asking ([controller]), the configured item
 * to open ([targetItem]) or a ready [intent], whether a speed bump must be confirmed first, and
 * where the request came from. Built with [NavigationRequestBuilder] (or [Builder]); the manager
 * fills [sessionKey] and [index] when they are missing.
 */
data class NavigationRequest(
    val controller: IFSActivityController,
    val targetItem: Item? = null,
    val intent: Intent? = null,
    /** The intent is started as it is, without navigation extras and flags. */
    val directIntent: Boolean = false,
    val showSpeedBump: Boolean = false,
    /** The request comes from a bottom navigation tab. */
    val bottomNav: Boolean = false,
    /** The tab to select again when the navigation is cancelled. */
    val index: Int? = null,
    val sessionKey: String? = null,
    val isPayButtonToTransfer: Boolean = false,
    val clearTop: Boolean = false,
    val animated: Boolean = false,
    val finishActivity: Boolean = false,
    val fromDeeplink: Boolean = false,
    val fromSso: Boolean = false,
    val fromNotificationCenter: Boolean = false,
    val fromQuickLink: Boolean = false,
    val queryParams: String? = null,
    val destination: StaticNavigationItem? = null,
    val sourceFeatureId: String? = null,
    val navigationType: Item.Type? = null
) {
    /** Cleared when the user confirms the speed bump and navigation proceeds. */
    var speedBumpHandled: Boolean = false

    val item: Item? get() = targetItem

    val activityController: IFSActivityController get() = controller

    val tabIndex: Int? get() = index

    /** The asking screen closes after navigating: asked for, or a deep link trampoline. */
    fun shouldFinishActivity(): Boolean = finishActivity || fromDeeplink

    /** A cleared stack came from a pending device id, which must not fire again. */
    fun shouldClearDeviceId(): Boolean = clearTop

    /**
     * Collects the request's values. The setter names differ between callers (item/setItem/
     * targetItem, speedBump/setShowSpeedBump/...); each group sets the same value.
     */
    open class NavigationRequestBuilder(private val controller: IFSActivityController) {
        private var item: Item? = null
        private var intent: Intent? = null
        private var showSpeedBump = false
        private var selectedNavId: Int? = null
        private var sessionKey: String? = null
        private var clearTop = false
        private var animated = false
        private var finishActivity = false
        private var fromDeeplink = false
        private var fromSso = false
        private var fromNotificationCenter = false
        private var fromQuickLink = false
        private var queryParams: String? = null
        private var destination: StaticNavigationItem? = null
        private var sourceFeatureId: String? = null
        private var navigationType: Item.Type? = null

        fun setItem(item: Item?) = apply { this.item = item }
        fun item(item: Item?) = setItem(item)
        fun targetItem(item: Item?) = setItem(item)

        fun setShowSpeedBump(show: Boolean) = apply { this.showSpeedBump = show }
        fun showSpeedBump(show: Boolean) = setShowSpeedBump(show)
        fun speedBump(show: Boolean) = setShowSpeedBump(show)
        fun hasSpeedBump(show: Boolean) = setShowSpeedBump(show)
        fun setSpeedBumpText(show: Boolean) = setShowSpeedBump(show)
        fun setTarget(show: Boolean) = setShowSpeedBump(show)

        fun setSessionKey(sessionKey: String?) = apply { this.sessionKey = sessionKey }
        fun sessionKey(sessionKey: String?) = setSessionKey(sessionKey)
        fun userId(sessionKey: String?) = setSessionKey(sessionKey)

        fun setClearTop(clear: Boolean) = apply { this.clearTop = clear }
        fun setClearStack(clear: Boolean) = setClearTop(clear)
        fun setClearBackStack(clear: Boolean) = setClearTop(clear)

        fun setSelectedNavId(navId: Int) = apply { this.selectedNavId = navId }
        fun navId(navId: Int) = setSelectedNavId(navId)

        fun setAnimated(animated: Boolean) = apply { this.animated = animated }
        fun animate(animated: Boolean) = setAnimated(animated)

        fun finish(finish: Boolean) = apply { this.finishActivity = finish }
        fun setFromDeeplink(fromDeeplink: Boolean) = apply { this.fromDeeplink = fromDeeplink }
        fun fromSso(fromSso: Boolean) = apply { this.fromSso = fromSso }
        fun fromNotificationCenter(from: Boolean) = apply { this.fromNotificationCenter = from }
        fun setFromQuickLink(fromQuickLink: Boolean) = apply { this.fromQuickLink = fromQuickLink }
        fun setQueryParams(queryParams: String?) = apply { this.queryParams = queryParams }
        fun setDestination(destination: StaticNavigationItem?) = apply { this.destination = destination }
        fun setSourceFeatureId(featureId: String?) = apply { this.sourceFeatureId = featureId }
        fun setNavigationType(type: Item.Type?) = apply { this.navigationType = type }
        fun setIntent(intent: Intent?) = apply { this.intent = intent }

        /**
         * A selected (non-negative) tab id marks a bottom navigation request; an intent without
         * an item is started directly.
         */
        fun build(): NavigationRequest {
            val navId = selectedNavId?.takeIf { it >= 0 }
            return NavigationRequest(
                controller = controller,
                targetItem = item,
                intent = intent,
                directIntent = intent != null && item == null,
                showSpeedBump = showSpeedBump,
                bottomNav = navId != null,
                index = navId,
                sessionKey = sessionKey,
                clearTop = clearTop,
                animated = animated,
                finishActivity = finishActivity,
                fromDeeplink = fromDeeplink,
                fromSso = fromSso,
                fromNotificationCenter = fromNotificationCenter,
                fromQuickLink = fromQuickLink,
                queryParams = queryParams,
                destination = destination,
                sourceFeatureId = sourceFeatureId,
                navigationType = navigationType
            )
        }
    }

    /** The same builder under its shorter name. */
    class Builder(controller: IFSActivityController) : NavigationRequestBuilder(controller)
}
