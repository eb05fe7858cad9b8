package app.di

import app.network.RequestHeaderProvider
import app.session2.AppSession
import callsign.CallSignTracker
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import routing.HomePageRouter

/**
 * The session state is the router that screens get injected; the call-sign session id they hand
 * on goes to the source of the request headers.
 */
@Module
@InstallIn(SingletonComponent::class)
object SessionModule {
    @Provides
    fun provideHomePageRouter(): HomePageRouter = AppSession.getInstance()

    @Provides
    fun provideCallSignTracker(): CallSignTracker = RequestHeaderProvider()
}
