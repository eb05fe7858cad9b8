/*
 * Wires the home page once per view-model store and makes the controller observe the shared state
 * manager. Header and aspect interactors hand results to their presenters, whose listener is the
 * state manager that exposes those results to the controller.
 */
package com.banking.home.controllers

import androidx.lifecycle.ViewModelProvider
import app.aspects.AspectsFetcher
import homeinteractor.HomePageInteractorImpl
import headerpresenter.HeaderPresenter
import presenter.AspectPresenter

object HomePageInitializer {
    @JvmStatic
    fun attach(controller: HomePageController) {
        // Scoped to the controller, so a recreated controller that shares its store gets the same
        // state manager back.
        val stateManager = ViewModelProvider(controller, HomePageViewModelFactory())
            .get(HomePageStateManager::class.java)

        // A non-null value means wiring already ran for this store, so only the observation below
        // is repeated.
        if (stateManager.headerPresenter == null) { //Create Presenters once
            val headerPresenter = HeaderPresenter()
            val aspectsPresenter = AspectPresenter()

            val headerInteractor = HomePageInteractorImpl(controller)
            val aspectInteractor = AspectsFetcher(controller)

            headerInteractor.headerPresenter = headerPresenter
            aspectInteractor.setAspectPresenter(aspectsPresenter)

            //Save References
            stateManager.headerPresenter = headerInteractor
            stateManager.presenter = aspectInteractor

            //Attach listener to presenters
            headerPresenter.listener = stateManager
            aspectsPresenter.listener = stateManager

            controller.interactor = headerInteractor
            controller.aspectInteractor = aspectInteractor
        }

        controller.observeHomePageState(stateManager)
    }
}
