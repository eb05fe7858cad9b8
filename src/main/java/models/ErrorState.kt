package models

/** A failed load: of the external or the internal list (or of the configuration), and its code. */
class ErrorState(private val external: Boolean, private val code: Int?) {
    fun isExternal() = external
    fun errorCode() = code
}
