package com.banking.bankinglibrary.lifecycle

/**
 * Whether the app is in the foreground or the background, as last reported by
 * [AppLifecycleObserver]. Until the first report the app counts as in the background.
 */
object AppLifeCycleState {

    enum class AppState { FOREGROUND, BACKGROUND }

    @Volatile
    var currentState: AppState = AppState.BACKGROUND
        private set

    fun setState(state: AppState) {
        currentState = state
    }
}
