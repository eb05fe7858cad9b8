package vault

/**
 * The vault of an authenticating profile (a second profile the user signs in with to link it),
 * locked like [SecureUserStore] with a key derived from that profile's password. [selectUser]
 * names the profile's user it works for.
 */
class CloudVault(name: String) : Vault(name) {

    private var selectedUser: String? = null

    /** Makes [userName] the user this vault works for. */
    fun selectUser(userName: String?) {
        selectedUser = userName
    }
}
