/*
 * Wires the account preferences screen each time attach runs. The controller's ViewModelProvider
 * returns a state manager that outlives configuration changes, and the presenter, helper and
 * coordinator are built and started only when that state manager has no presenter yet. The
 * controller receives the state manager on every call, whether it is new or reused.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModelProvider
import coordinators.AccountPreferencesCoordinator
import helpers.AccountPreferencesHelper
import java.lang.ref.WeakReference
import presenters.DefaultAccountPreferencesPresenter

object AccountPreferencesSetup {
        /**
         * The 'attach' function will create the state manager as well as the
         * AccountPreferencesPresenter and the helper for the presenter.
         */
        @JvmStatic
        fun attach(
            controller: AccountPreferencesController
        ) {
            val factory = StateManagerFactory()
            val viewModelProvider = ViewModelProvider(
                controller,
                factory
            )
            // For the same owner this returns the stored instance, so after recreation the
            // existing state manager and its presenter come back and the block below is skipped.
            val stateManager = viewModelProvider.get(
                AccountPreferencesStateManager::class.java
            )
            /**
             * If this isn't null, we've already been attached before
             */
            if (stateManager.getPresenter() == null) {
                val prefHelper = AccountPreferencesHelper()
                val presenter = DefaultAccountPreferencesPresenter()
                val coordinator = AccountPreferencesCoordinator(controller)

                presenter.setHelper(
                    prefHelper
                )
                presenter.setCoordinator(
                    coordinator
                )
                // Stored before start(), so any later attach finds a presenter and does not build
                // or start a second one.
                stateManager.setPresenter(presenter)
                // Held weakly, the reference alone does not keep the state manager reachable from
                // the helper.
                prefHelper.setStateManagerReference(
                    WeakReference(
                        stateManager
                    )
                )
                presenter.start()
            }
            // Runs on every attach, including the reuse path, so a recreated controller is handed
            // the surviving state manager.
            controller.setStateManager(
                stateManager
            )
        }
}
