package splash

/** What the React Native splash page asks its native screen to do (through NativeRouterModule). */
interface SplashPageRnInteractor {
    fun dismissSplashPage()
}
