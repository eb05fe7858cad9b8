package com.banking.bankinglibrary.epoxylogin

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.security.keystore.KeyPermanentlyInvalidatedException
import app.credentials.FingerPrintLoginManager
import app.credentials.getAlternateCredentialIdKey
import app.credentials.getBioIdKey
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.SharedPrefs
import vault.SecureStore
import vault.VaultProvider
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * Device biometrics (fingerprint or face) for the biometric login: what the device offers, the type
 * stored at enrollment, and the system prompt.
 */
object BiometricUtils {

    /** Stored at enrollment when the device's own biometric decides the type. */
    const val DEFAULT_TYPE = "DEFAULT"

    private const val BIOMETRIC_TYPE_KEY = "biometric_type"
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"

    enum class BiometricType {
        BiometricFaceID,
        BiometricFingerprint,
        NoBiometrics
    }

    /**
     * Set when a biometric login's alternate credential has signed the user in; the login flow
     * (LoginService) then goes on without signing in again.
     */
    @JvmStatic
    var isLoginSucceeded: Boolean = false
        private set

    @JvmStatic
    fun setLoginSucceeded(succeeded: Boolean) {
        isLoginSucceeded = succeeded
    }

    /** The device has biometric hardware, enrolled or not. */
    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean {
        val result = canAuthenticate(context)
        return result == BiometricManager.BIOMETRIC_SUCCESS || result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    /** At least one biometric is enrolled and usable for a strong authentication. */
    @JvmStatic
    fun hasEnrolledBiometrics(context: Context): Boolean =
        canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS

    /** Hardware is there but nothing is enrolled. */
    fun hasNoEnrolledBiometrics(context: Context): Boolean =
        canAuthenticate(context) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    /** This app's fingerprint login is turned on for this device, and biometrics are enrolled to unlock it. */
    @JvmStatic
    fun isBiometricEnabled(context: Context): Boolean =
        hasEnrolledBiometrics(context) && FingerPrintLoginManager.getInstance().isFingerPrintLoginEnabled

    /** Biometric login is set up: enrolled biometrics and a stored biometric id. */
    @JvmStatic
    fun hasBiometricLogin(context: Context): Boolean =
        hasEnrolledBiometrics(context) && SharedPrefs.contains(getBioIdKey())

    /** The biometric the device offers: face when it has face hardware only, else fingerprint. */
    @JvmStatic
    fun getBiometricType(context: Context): BiometricType {
        if (!isBiometricAvailable(context)) {
            return BiometricType.NoBiometrics
        }
        val packageManager = context.packageManager
        val hasFingerprint = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        val hasFace = packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
        return if (hasFace && !hasFingerprint) BiometricType.BiometricFaceID else BiometricType.BiometricFingerprint
    }

    /** The type stored at enrollment when it names one the device still offers, else the device's type. */
    @JvmStatic
    fun getLoginBiometricType(context: Context): BiometricType {
        val deviceType = getBiometricType(context)
        val stored = BiometricType.entries.firstOrNull { it.name == getStoredType() }
        val offered = when (stored) {
            BiometricType.BiometricFaceID -> context.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
            BiometricType.BiometricFingerprint -> deviceType == stored
            else -> false
        }
        return if (stored != null && offered && deviceType != BiometricType.NoBiometrics) stored else deviceType
    }

    @JvmStatic
    fun setBiometricType(type: String?) {
        SharedPrefs.putString(BIOMETRIC_TYPE_KEY, type)
    }

    @JvmStatic
    fun getStoredType(): String? = SharedPrefs.getString(BIOMETRIC_TYPE_KEY)

    @JvmStatic
    fun isFaceUnlock(context: Context): Boolean =
        getLoginBiometricType(context) == BiometricType.BiometricFaceID

    @JvmStatic
    fun isFaceUnlockAvailable(context: Context): Boolean =
        getBiometricType(context) == BiometricType.BiometricFaceID

    @JvmStatic
    fun isFaceIdEnabled(context: Context): Boolean = isFaceUnlock(context) && hasBiometricLogin(context)

    @JvmStatic
    fun getBiometricLabel(context: Context): String = context.getString(
        if (isFaceUnlock(context)) R.string.login_page_faceid_unlock_text else R.string.login_page_fingerprint_unlock_text
    )

    @JvmStatic
    fun getBiometricName(context: Context): String = context.getString(
        if (isFaceUnlock(context)) R.string.login_page_faceid_unlock_text else R.string.finger_print_text
    )

    @JvmStatic
    fun getSettingsTitle(context: Context): String = getBiometricLabel(context)

    /** Id of the alternate (biometric) credential stored in the secure vault at enrollment. */
    @JvmStatic
    fun getAlternateCredentialsId(): String? =
        VaultProvider.get(SecureStore::class.java).get(getAlternateCredentialIdKey())

    /**
     * True when a key of the app's key store was invalidated, which happens when the enrolled
     * biometrics change.
     */
    @JvmStatic
    fun isKeyInvalidated(): Boolean {
        return try {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
            keyStore.aliases().toList().any { alias ->
                val key = keyStore.getKey(alias, null) as? SecretKey ?: return@any false
                try {
                    Cipher.getInstance("${key.algorithm}/CBC/PKCS7Padding").init(Cipher.ENCRYPT_MODE, key)
                    false
                } catch (e: KeyPermanentlyInvalidatedException) {
                    true
                } catch (e: Exception) {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Shows the system biometric prompt; the callback gets true on success, false on error or cancel. */
    @JvmStatic
    fun launchBiometricPrompt(context: Context, callback: FingerPrintLoginManager.BiometricCallback) {
        val executor = context.mainExecutor
        val prompt = BiometricPrompt.Builder(context)
            .setTitle(getBiometricLabel(context))
            .setNegativeButton(context.getString(R.string.fingerprint_dialog_button_cancel), executor) { _, _ ->
                callback.onAuthResult(false)
            }
            .build()
        prompt.authenticate(CancellationSignal(), executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                callback.onAuthResult(true)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                callback.onAuthResult(false)
            }
        })
    }

    private fun canAuthenticate(context: Context): Int {
        val manager = context.getSystemService(BiometricManager::class.java)
            ?: return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
        return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }
}
