package app.aspects

/** Loads the aspects the server places over the home. */
interface AspectInteractor {
    fun fetchAspects()
}
