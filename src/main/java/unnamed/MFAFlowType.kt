package unnamed

/**
 * Whether the MFA contact screens add a new contact or edit an existing one. Screens pass the
 * name ("ADD" or "EDIT") as the "mfaFlowType" intent extra.
 */
enum class MFAFlowType {
    ADD,
    EDIT,
}
