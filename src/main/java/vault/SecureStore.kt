package vault

/**
 * The fingerprint login vault. It is keyed by the enrollment challenge and a vault UUID (both kept
 * in the app preferences), holds the credentials fingerprint login signs in with, and is unlocked
 * by giving that pair again ([matches] / [verify]).
 */
class SecureStore(name: String) : Vault(name) {

    /** True when the vault has been set up on this device. */
    fun isInitialized(): Boolean = exists()

    /**
     * Sets the vault up under [key] and [uuid] and leaves it open.
     *
     * @return false when it already exists or no key is given
     */
    fun initialize(userName: String?, key: String?, uuid: String?): Boolean = create(userName, key, uuid)

    /** Unlocks the vault when [key] and [uuid] are the pair it was set up with. */
    fun matches(key: String?, uuid: String?): Boolean = open(key, uuid)

    /** Same as [matches]. */
    fun verify(key: String?, uuid: String?): Boolean = matches(key, uuid)

    /** Removes the value stored under [entry]. */
    fun remove(entry: String?) = put(entry, null)

    /** Removes the vault and everything in it. */
    fun clear() = delete()

    /**
     * Ends a series of changes. Every [put] and [remove] is saved as it is made, so nothing is
     * left to write; the vault stays as it is (open when it was unlocked).
     */
    fun commit() {
    }
}
