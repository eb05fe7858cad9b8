package app.di

import app.session2.AppSession
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import routing.HomePageRouter

/** The session state is the router that screens get injected. */
@Module
@InstallIn(SingletonComponent::class)
object SessionModule {
    @Provides
    fun provideHomePageRouter(): HomePageRouter = AppSession.getInstance()
}
