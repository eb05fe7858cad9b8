package unnamed

/**
 * One action offered for an MFA contact option.
 *
 * @property id The id of the validated contact the action uses (empty when it has none).
 * @property type What the action does.
 */
data class ContactAction(
    val id: String,
    val type: ContactActionType,
)
