/*
 * Hilt entry point on the singleton component that hands non-injected code the HomePageRouter.
 */
package app.session

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import routing.HomePageRouter

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SessionProvider {

    /**
     *  Get access to the  session state.
     * */
    val sessionState: HomePageRouter
}
