package navigation

/** Where a splash screen hands over once it is done. */
interface SplashNavigator {
    fun navigateToLogin()
}
