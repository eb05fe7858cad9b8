package app.session

import router.HomePageRouter

/**
 * Exposes the session state as a HomePageRouter.
 */
interface SessionProvider {

    /**
     *  Get access to the  session state.
     * */
    val sessionState: HomePageRouter
}
