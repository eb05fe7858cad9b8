package unnamed

/**
 * The kind of MFA contact a user can add, with the label the add screen shows for it.
 */
enum class ContactType(private val info: String) {
    PHONE("Phone number"),
    EMAIL("Email address");

    /** The label shown for this kind of contact. */
    fun getInfo(): String = info

    companion object {
        /** The contact type whose label is [info], or null when none has it. */
        fun fromInfo(info: String): ContactType? = entries.firstOrNull { it.info == info }
    }
}
