/*
 * Binds a secret to the user's strong biometric through one AES/GCM key in the Android Keystore.
 * enroll replaces that key, shows the biometric prompt with an encrypting cipher and, on success,
 * reports the sealed challenge and its IV as Base64. authenticate rebuilds a decrypting cipher
 * from the IV stored under the preference names, shows the prompt and reports the plain text. Both
 * share showPrompt, which binds the cipher to the prompt, runs a step with the unlocked cipher and
 * turns each outcome into a FingerPrintResult for the listener. The current prompt and an
 * application context live on the singleton between calls.
 */
package app.credentials;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.SharedPrefs;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Seals a key with a biometric-bound Android Keystore key and unseals it again after a fingerprint
 * scan. {@link #enroll} makes a new biometric key and seals the given challenge with it (the
 * result carries the sealed value and IV, which the caller keeps as "fp_en" and "fp_iv");
 * {@link #authenticate} unseals that stored value. Results go to the {@link FingerPrintSdkListener}.
 */
public final class FingerPrintKeyManager {

    /** Receives the outcome of each enrollment or authentication. */
    public interface FingerPrintSdkListener {
        /**
         * Called on the main executor for prompt outcomes, and directly on the caller's thread for
         * errors found before a prompt is shown.
         */
        void onFingerPrintResult(FingerPrintResult fingerPrintResult);
    }

    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * There is one alias only, so each enrollment's key replaces the previous one.
     */
    private static final String KEY_ALIAS = "fingerprint_login_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String PREF_SEALED = "fp_en";
    private static final String PREF_IV = "fp_iv";
    /**
     * GCM authentication tag length; the same value is used whenever a decrypting cipher is built.
     */
    private static final int GCM_TAG_BITS = 128;

    private static FingerPrintKeyManager instance;

    /**
     * The prompt on screen. It is nulled when the prompt ends with an error or a success, so a
     * later cancel then does nothing.
     */
    private BiometricPrompt prompt;
    /**
     * Holds the application context, not an activity, so the singleton keeps no screen alive.
     */
    private Context appContext;

    private FingerPrintKeyManager() {
    }

    public static synchronized FingerPrintKeyManager getInstance() {
        if (instance == null) {
            instance = new FingerPrintKeyManager();
        }
        return instance;
    }

    /** Makes a new biometric key and, after a scan, seals {@code challenge} with it. */
    public void enroll(String challenge, FingerPrintSdkListener listener, Context context, Fragment fragment) {
        remember(context);
        Cipher cipher;
        try {
            // Deleting first means anything sealed under the old key can no longer be unsealed
            // after this enrollment.
            deleteKey();
            cipher = Cipher.getInstance(TRANSFORMATION);
            // Initialising for encryption makes the cipher pick a fresh random IV, which is read
            // back through getIV after the scan.
            cipher.init(Cipher.ENCRYPT_MODE, createKey());
        } catch (Exception e) {
            listener.onFingerPrintResult(result(FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1));
            return;
        }
        showPrompt(context, fragment, cipher, listener, (c) -> {
            // A null challenge is sealed as zero bytes, which later unseals to an empty string.
            byte[] sealed = c.doFinal(challenge == null ? new byte[0] : challenge.getBytes(StandardCharsets.UTF_8));
            return new FingerPrintResult(encode(sealed), encode(c.getIV()), null,
                    FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, null, -1);
        });
    }

    /** After a scan, unseals the key stored at enrollment. */
    public void authenticate(FingerPrintSdkListener listener, Context context, Fragment fragment) {
        remember(context);
        String sealed = SharedPrefs.getString(PREF_SEALED);
        String iv = SharedPrefs.getString(PREF_IV);
        if (TextUtils.isEmpty(sealed) || TextUtils.isEmpty(iv)) {
            // Without both stored values there is nothing to unseal, so no prompt is shown.
            listener.onFingerPrintResult(result(FingerPrintState.SYSTEM_ERROR, null, -1));
            return;
        }
        Cipher cipher;
        try {
            cipher = decryptCipher(iv);
        } catch (KeyPermanentlyInvalidatedException e) {
            listener.onFingerPrintResult(result(FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
            return;
        } catch (Exception e) {
            listener.onFingerPrintResult(result(FingerPrintState.SYSTEM_ERROR, e.getMessage(), -1));
            return;
        }
        showPrompt(context, fragment, cipher, listener, (c) -> {
            // A wrong IV or an altered sealed value fails GCM's tag check here, and showPrompt
            // reports that as VERIFICATION_ERROR.
            byte[] plain = c.doFinal(Base64.decode(sealed, Base64.NO_WRAP));
            return new FingerPrintResult(null, null, new String(plain, StandardCharsets.UTF_8),
                    FingerPrintState.VERIFICATION_SUCCESS, null, -1);
        });
    }

    /** Dismisses the prompt on screen, if any. */
    public void cancel() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            prompt = null;
        }
    }

    /** True when the device has biometric hardware that can be used. */
    public boolean isAvailable() {
        // Only the three hardware statuses count as unavailable; for example,
        // BIOMETRIC_ERROR_NONE_ENROLLED still returns true.
        int status = BiometricManager.from(context()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                && status != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED;
    }

    /**
     * True when biometrics are still enrolled on the device, so a lost biometric key can be
     * replaced by enrolling again in the app.
     */
    public boolean isNewEnrollRequired() {
        // True only for BIOMETRIC_SUCCESS; any other status, including having no enrolled
        // biometric, gives false.
        return BiometricManager.from(context()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** True when the biometric key exists and can still unseal (it was not invalidated). */
    public boolean isKeyValid() {
        try {
            String iv = SharedPrefs.getString(PREF_IV);
            if (TextUtils.isEmpty(iv) || loadKey() == null) {
                return false;
            }
            // Initialising the cipher is the check: an invalidated key throws here, and any
            // exception yields false.
            decryptCipher(iv);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- internals

    private interface Step {
        /**
         * Work done with the unlocked cipher after a successful scan, producing the result to
         * report.
         */
        FingerPrintResult run(Cipher cipher) throws Exception;
    }

    private void showPrompt(Context context, Fragment fragment, Cipher cipher,
                            FingerPrintSdkListener listener, Step onSuccess) {
        // Callbacks run on the main thread.
        Executor executor = ContextCompat.getMainExecutor(context());
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                prompt = null;
                listener.onFingerPrintResult(result(FingerPrintState.AUTHENTICATION_ERROR, errString.toString(), errorCode));
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult authResult) {
                prompt = null;
                BiometricPrompt.CryptoObject crypto = authResult.getCryptoObject();
                // Prefers the cipher the prompt hands back and falls back to the one it was given.
                Cipher unlocked = crypto != null && crypto.getCipher() != null ? crypto.getCipher() : cipher;
                FingerPrintResult outcome;
                try {
                    outcome = onSuccess.run(unlocked);
                } catch (Exception e) {
                    outcome = result(FingerPrintState.VERIFICATION_ERROR, e.getMessage(), -1);
                }
                listener.onFingerPrintResult(outcome);
            }

            @Override
            public void onAuthenticationFailed() {
                // Reports a single unmatched scan. The prompt stays up and is not nulled, so the
                // listener can get several of these before a final success or error.
                listener.onFingerPrintResult(result(FingerPrintState.AUTHENTICATION_FAILED, null, -1));
            }
        };
        // A fragment host is used before an activity; with neither, no prompt can be created.
        if (fragment != null) {
            prompt = new BiometricPrompt(fragment, executor, callback);
        } else if (context instanceof FragmentActivity) {
            prompt = new BiometricPrompt((FragmentActivity) context, executor, callback);
        } else {
            listener.onFingerPrintResult(result(FingerPrintState.SYSTEM_ERROR, null, -1));
            return;
        }
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context().getString(android.R.string.fingerprint_icon_content_description))
                .setNegativeButtonText(context().getString(android.R.string.cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        // Wrapping the cipher in a CryptoObject lets the Keystore key work for it only once the
        // scan succeeds.
        prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
    }

    private static FingerPrintResult result(FingerPrintState state, String message, int errorCode) {
        return new FingerPrintResult(null, null, null, state, message, errorCode);
    }

    private void remember(Context context) {
        // A null context keeps the one remembered earlier.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private Context context() {
        // Until enroll or authenticate has been called with a context, the context from
        // vault.CryptoUtils is used.
        return appContext != null ? appContext : vault.CryptoUtils.getContext();
    }

    private Cipher decryptCipher(String iv) throws Exception {
        SecretKey key = loadKey();
        if (key == null) {
            // A missing key is reported like an invalidated one, so callers handle both the same
            // way.
            throw new KeyPermanentlyInvalidatedException("No biometric key");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV must be the one produced at enrollment, decoded with the same NO_WRAP flag used
        // to encode it.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, Base64.decode(iv, Base64.NO_WRAP)));
        return cipher;
    }

    private static SecretKey loadKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android Keystore is loaded with no stream or password.
        keyStore.load(null);
        // Null when no key exists under the alias.
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    private static void deleteKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            keyStore.deleteEntry(KEY_ALIAS);
        }
    }

    private static SecretKey createKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        return generator.generateKey();
    }

    private static String encode(byte[] bytes) {
        // NO_WRAP keeps the Base64 on one line, matching the decode calls.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
