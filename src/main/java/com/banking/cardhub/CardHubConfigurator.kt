package com.banking.cardhub

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.banking.cardhub.controllers.CardHubController
import interactors.CardHubInteractor
import ondot.CardControl

/**
 * Joins the card hub screens to the card-controls SDK: the entry screen gets its interactor, the
 * detail screen the SDK's fragment that its extras name.
 */
object CardHubConfigurator {

    /** Set while a load of the card-control session has been started and not yet given up. */
    @JvmStatic
    var isConfigured = false

    fun attach(controller: CardHubController) {
        controller.interactor = CardHubInteractor(controller)
    }

    fun resolveFragment(extras: Bundle, callback: (Fragment?) -> Unit) {
        callback(CardControl.fragmentFor(extras))
    }

    /** The SDK brings no resources of its own, so the screen's resources serve it as they are. */
    fun wrapResources(resources: Resources, context: Context): Resources = resources
}
