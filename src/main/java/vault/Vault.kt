package vault

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A named store of secrets kept on the device: each value is encrypted with AES/GCM under the
 * vault's key and saved in the SharedPreferences file "vault_<name>".
 *
 * The vault's key comes from a key string and an optional UUID (a key derived from the user's
 * password with [CryptoUtils.deriveKey], or the app's device key). [create] sets a new vault up
 * under them, [open] unlocks an existing one (it fails with a wrong key), [close] locks it again
 * and [delete] removes it with its contents. Values can be read and written only while it is open.
 *
 * [get], [getValue], [read] and [readValue] are the same read; callers use all four names.
 */
open class Vault(val name: String) {

    companion object {
        private const val PREFS_PREFIX = "vault_"
        private const val CHECK_ENTRY = "__check"
        private const val USER_ENTRY = "__user"
        private const val VALUE_PREFIX = "v_"
        private const val GCM_TAG_BITS = 128
        private const val IV_BYTES = 12
        private val RANDOM = SecureRandom()

        /** Locks every vault the app holds; their contents stay stored. */
        fun clear() {
            VaultProvider.clear()
        }

        /** The app's vault registered under [alias] (not opened by this call). */
        fun getSecureVault(alias: String?): Vault = VaultProvider.vaultFor(alias)
    }

    @Volatile
    private var key: SecretKey? = null

    /** True while the vault is unlocked. */
    @get:JvmName("isOpenState")
    val isOpen: Boolean
        get() = key != null

    open fun isOpen(): Boolean = key != null

    /** True when the vault has been set up on this device. */
    open fun exists(): Boolean = prefs().contains(CHECK_ENTRY)

    /**
     * Sets a new vault up under [key] and [uuid] and leaves it open. The user name, when given, is
     * kept as the vault's owner and as the app's stored user name.
     *
     * @return false when the vault already exists or no key is given
     */
    open fun create(userName: String?, key: String?, uuid: String?): Boolean {
        if (exists() || key.isNullOrEmpty()) {
            return false
        }
        val secretKey = toKey(key, uuid)
        val editor = prefs().edit()
        editor.putString(CHECK_ENTRY, encrypt(secretKey, checkText()))
        if (!userName.isNullOrEmpty()) {
            editor.putString(USER_ENTRY, encrypt(secretKey, userName))
        }
        if (!editor.commit()) {
            return false
        }
        this.key = secretKey
        if (!userName.isNullOrEmpty()) {
            CryptoUtils.rememberUsername(userName)
        }
        return true
    }

    /**
     * Unlocks the vault with [key] and [uuid].
     *
     * @return true when the vault exists and the key is the one it was created with
     */
    open fun open(key: String?, uuid: String?): Boolean {
        if (key.isNullOrEmpty()) {
            return false
        }
        val stored = prefs().getString(CHECK_ENTRY, null) ?: return false
        val secretKey = toKey(key, uuid)
        return if (decrypt(secretKey, stored) == checkText()) {
            this.key = secretKey
            true
        } else {
            false
        }
    }

    /** Locks the vault; its contents stay stored. */
    open fun close() {
        key = null
    }

    /** Removes the vault and everything in it from the device. */
    open fun delete() {
        prefs().edit().clear().commit()
        key = null
    }

    /** The value stored under [entry]; null when there is none or the vault is not open. */
    open fun get(entry: String?): String? {
        val k = key ?: return null
        if (entry == null) return null
        val stored = prefs().getString(VALUE_PREFIX + entry, null) ?: return null
        return decrypt(k, stored)
    }

    open fun getValue(entry: String?): String? = get(entry)

    open fun read(entry: String?): String? = get(entry)

    open fun readValue(entry: String?): String? = get(entry)

    /**
     * Stores [value] under [entry]; a null value removes the entry.
     *
     * @throws IllegalStateException when the vault is not open
     */
    open fun put(entry: String?, value: String?) {
        val k = key ?: throw IllegalStateException("Vault $name is not open")
        if (entry == null) return
        if (value == null) {
            prefs().edit().remove(VALUE_PREFIX + entry).apply()
        } else {
            prefs().edit().putString(VALUE_PREFIX + entry, encrypt(k, value)).apply()
        }
    }

    /** True when the vault is open and holds at least one stored value. */
    open fun hasCredentials(): Boolean =
        isOpen() && prefs().all.keys.any { it.startsWith(VALUE_PREFIX) }

    private fun prefs(): SharedPreferences =
        CryptoUtils.getContext().getSharedPreferences(PREFS_PREFIX + name, Context.MODE_PRIVATE)

    private fun checkText(): String = "vault:$name"

    /** AES-256 key: SHA-256 over the key string and the UUID. */
    private fun toKey(key: String, uuid: String?): SecretKey {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(key.toByteArray(Charsets.UTF_8))
        digest.update(0)
        digest.update((uuid ?: "").toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest.digest(), "AES")
    }

    private fun encrypt(key: SecretKey, plain: String): String {
        val iv = ByteArray(IV_BYTES).also { RANDOM.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /** The plain text, or null when [stored] was not sealed with [key]. */
    private fun decrypt(key: SecretKey, stored: String): String? = try {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, bytes, 0, IV_BYTES))
        String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    } catch (e: GeneralSecurityException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}
