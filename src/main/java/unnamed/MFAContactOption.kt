package unnamed

/**
 * A contact option for multi-factor authentication.
 *
 * @property info The contact information value.
 * @property actions The contact actions available for this option.
 */
data class MFAContactOption(
    val info: String,
    val actions: List<ContactAction>,
)
