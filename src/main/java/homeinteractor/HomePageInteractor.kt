package homeinteractor

/**
 * Loads what the new home's header shows; the state manager keeps it across the home's recreation.
 */
interface HomePageInteractor {
    fun fetchHeader()
}
