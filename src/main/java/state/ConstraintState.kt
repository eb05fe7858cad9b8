package state

/**
 * The result of a constraint-tracking worker, settable once: set(value) stores the value and
 * returns true the first time; every later call returns false and keeps the first value.
 */
class ConstraintState<T> {
    private var value: T? = null
    private var isSet = false

    @Synchronized
    fun set(value: T): Boolean {
        if (isSet) return false
        this.value = value
        isSet = true
        return true
    }
}
