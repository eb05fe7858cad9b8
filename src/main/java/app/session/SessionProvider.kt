package app.session

import routing.HomePageRouter

/**
 * Exposes the session state as a HomePageRouter.
 */
interface SessionProvider {

    /**
     *  Get access to the  session state.
     * */
    val sessionState: HomePageRouter
}
