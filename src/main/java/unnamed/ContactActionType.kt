package unnamed

/**
 * What a contact action does with its contact: send a code by text, call or email, use an
 * authenticator app, edit the contact, or reach customer support.
 */
enum class ContactActionType {
    Call,
    Email,
    Edit,
    Text,
    Authenticator,
    CustomerSupport,
}
