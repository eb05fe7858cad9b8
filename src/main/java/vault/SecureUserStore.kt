package vault

import app.credentials.resolveProfileKey

/**
 * The signed-in user's vault: it holds the user's profile keys and is locked with a key derived
 * from the user's password and the user's login UUID. [selectUser] names the user the store is
 * working for; a vault made for another user does not open with this user's key.
 */
class SecureUserStore(name: String) : Vault(name) {

    private var selectedUser: String? = null

    /** Makes [userName] the user this store works for. */
    fun selectUser(userName: String?) {
        selectedUser = userName
    }

    /** The user this store works for: the selected one, else the owner of the last vault set up. */
    fun getUsername(): String? = selectedUser ?: CryptoUtils.getStoredUsername()

    /** An entry of this vault, else of the app vault, which keeps the profile keys the server issued to this device. */
    override fun get(entry: String?): String? = super.get(entry) ?: VaultProvider.open(CryptoUtils.getVaultAlias()).get(entry)

    /** True when the vault is open for a known user. */
    fun isValid(): Boolean = isOpen() && !getUsername().isNullOrEmpty()

    /** Keeps [password] under [customerNumber] when the vault is open; false otherwise. */
    fun storePassword(customerNumber: String?, password: String?): Boolean {
        if (!isOpen() || customerNumber.isNullOrEmpty()) {
            return false
        }
        put(customerNumber, password)
        return true
    }

    /**
     * The consumer key (profile key) that the server issued to this device when a one-time code of
     * the user was verified (kept in the app vault); null without a user name and login UUID, or
     * when none was issued.
     */
    fun decryptUserId(userName: String?, uuid: String?): String? {
        if (userName.isNullOrEmpty() || uuid.isNullOrEmpty()) {
            return null
        }
        return VaultProvider.open(CryptoUtils.getVaultAlias()).get(resolveProfileKey())
    }
}
