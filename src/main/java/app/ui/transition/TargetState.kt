package app.ui.transition

/**
 * data class containing the target state and the anchor state.
 */
data class TargetState<T>(
    /**
     * The anchor state, i.e. the initial or current state of the transition.
     */
    val initial: T,
    /**
     * The state indicated as the target of the transition.
     */
    val target: T
)
