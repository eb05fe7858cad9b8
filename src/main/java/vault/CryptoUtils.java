package vault;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import static app.credentials.CredentialKeysKt.getLinkedProfileKeyName;
import static app.credentials.CredentialKeysKt.getLinkedProfileSecretName;
import static app.credentials.CredentialKeysKt.getProfileKey;
import static app.credentials.CredentialKeysKt.getProfileSecret;

/**
 * Key material and names behind the app's vaults.
 * <ul>
 * <li>The device key: a random AES-256 key made on first use and kept in the crypto preferences
 * file ({@link #getPrefsFileName()}), sealed by a key of the Android key store. It locks the app
 * vault ({@link #getAppVaultName()}), which holds the profile keys the app signs requests with.</li>
 * <li>User keys: derived from the user's password and a per-user random salt with
 * PBKDF2-HMAC-SHA256; they lock each user's own vault.</li>
 * <li>The biometric id: a random id of this installation's biometric enrolment.</li>
 * <li>Names of the per-user preference stores, made from the stored user name.</li>
 * </ul>
 * The app vault goes by several names in callers (vault key, default key, alias, vault class);
 * they all name the same vault.
 */
public final class CryptoUtils {

    private static final String PREFS_FILE = "crypto_prefs";
    private static final String APP_VAULT = "app_vault";
    /** Where older versions kept the device key in the clear. */
    private static final String KEY_DEVICE_KEY = "device_key";
    private static final String KEY_SEALED_DEVICE_KEY = "sealed_device_key";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String SEALING_KEY_ALIAS = "device_key_seal";
    private static final int GCM_IV_BYTES = 12;
    private static final String KEY_BIO_ID = "bio_id";
    private static final String KEY_STORED_USERNAME = "stored_username";
    private static final String KEY_SALT_PREFIX = "salt_";
    private static final int PBKDF2_ITERATIONS = 10000;
    private static final int KEY_BITS = 256;
    private static final String TAG = "CryptoUtils";

    private static final CryptoUtils INSTANCE = new CryptoUtils();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Context context;
    private static SecretKey deviceKey;
    /** Derived user keys by salt and password hash, so PBKDF2 runs once per login. */
    private static final Map<String, String> DERIVED_KEYS = new HashMap<>();

    private CryptoUtils() {
    }

    public static CryptoUtils getInstance() {
        return INSTANCE;
    }

    // ---- context and files

    static synchronized void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The application context the vaults keep their files with. */
    public static synchronized Context getContext() {
        return context != null ? context : Utils.getAppContext();
    }

    public static String getPrefsFileName() {
        return PREFS_FILE;
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    // ---- app vault names

    public static String getAppVaultName() {
        return APP_VAULT;
    }

    public static String getVaultKey() {
        return APP_VAULT;
    }

    public static String getDefaultKey() {
        return APP_VAULT;
    }

    public static String getVaultAlias() {
        return APP_VAULT;
    }

    /** The class standing for the app vault in {@link VaultProvider#get(Class)}. */
    public static Class<Vault> getVaultClass() {
        return Vault.class;
    }

    public static Class<Vault> getVaultType() {
        return Vault.class;
    }

    public static Class<Vault> getCryptoClass() {
        return Vault.class;
    }

    // ---- device key

    /** Makes sure the device key exists and unlocks the app vault with it. */
    public static void initialize() {
        getKeyStore();
        VaultProvider.open(APP_VAULT);
    }

    /**
     * The device key (made on first use). It is saved sealed by a key of the Android key store; a
     * key that an older version saved in the clear is sealed then, and its clear copy removed.
     */
    public static synchronized SecretKey getKeyStore() {
        if (deviceKey == null) {
            String sealed = prefs().getString(KEY_SEALED_DEVICE_KEY, null);
            String stored = prefs().getString(KEY_DEVICE_KEY, null);
            if (sealed != null) {
                deviceKey = new SecretKeySpec(sealDeviceKey(Cipher.DECRYPT_MODE, Base64.decode(sealed, Base64.NO_WRAP)), "AES");
            } else {
                if (stored != null) {
                    deviceKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
                } else {
                    try {
                        KeyGenerator generator = KeyGenerator.getInstance("AES");
                        generator.init(KEY_BITS, RANDOM);
                        deviceKey = generator.generateKey();
                    } catch (NoSuchAlgorithmException e) {
                        throw new IllegalStateException("AES not available", e);
                    }
                }
                prefs().edit().putString(KEY_SEALED_DEVICE_KEY, Base64.encodeToString(
                        sealDeviceKey(Cipher.ENCRYPT_MODE, deviceKey.getEncoded()), Base64.NO_WRAP))
                        .remove(KEY_DEVICE_KEY).commit();
            }
        }
        return deviceKey;
    }

    /**
     * Seals (ENCRYPT_MODE) or opens (DECRYPT_MODE) the device key with the key store's key,
     * AES-GCM; a sealed key is the IV followed by the cipher text.
     */
    private static byte[] sealDeviceKey(int mode, byte[] data) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            if (!keyStore.containsAlias(SEALING_KEY_ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                generator.init(new KeyGenParameterSpec.Builder(SEALING_KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                generator.generateKey();
            }
            Key sealingKey = keyStore.getKey(SEALING_KEY_ALIAS, null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, sealingKey);
                byte[] iv = cipher.getIV();
                byte[] sealed = cipher.doFinal(data);
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return out;
            }
            cipher.init(mode, sealingKey, new GCMParameterSpec(128, data, 0, GCM_IV_BYTES));
            return cipher.doFinal(data, GCM_IV_BYTES, data.length - GCM_IV_BYTES);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("The device key cannot be sealed or opened", e);
        }
    }

    /** Reads the device key again from storage on next use. */
    public static synchronized void refreshKeys() {
        deviceKey = null;
    }

    /** Forgets the user keys derived so far. */
    public static synchronized void clearKeys() {
        DERIVED_KEYS.clear();
    }

    // ---- user keys

    /** The user's salt (random, made on first use and kept). */
    public static synchronized String getSalt(String userName) {
        String prefKey = KEY_SALT_PREFIX + getUserIdSuffix(userName);
        String salt = prefs().getString(prefKey, null);
        if (salt == null) {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            salt = encodeBase64(bytes);
            prefs().edit().putString(prefKey, salt).commit();
        }
        return salt;
    }

    /** The user key for {@code password} and {@code salt} (PBKDF2-HMAC-SHA256), Base64. */
    public static synchronized String deriveKey(String password, String salt) {
        if (password == null || TextUtils.isEmpty(salt)) {
            return null;
        }
        String cacheKey = salt + ":" + sha256Hex(password);
        String derived = DERIVED_KEYS.get(cacheKey);
        if (derived == null) {
            try {
                PBEKeySpec spec = new PBEKeySpec(password.toCharArray(),
                        salt.getBytes(StandardCharsets.UTF_8), PBKDF2_ITERATIONS, KEY_BITS);
                byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
                spec.clearPassword();
                derived = encodeBase64(raw);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("PBKDF2 not available", e);
            }
            DERIVED_KEYS.put(cacheKey, derived);
        }
        return derived;
    }

    /** A short, non-reversible suffix naming the user's stored items. */
    public static String getUserIdSuffix(String userName) {
        String normalized = userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
        return sha256Hex(normalized).substring(0, 16);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // ---- biometric id

    /** This installation's biometric enrolment id (made on first use). */
    public static synchronized String getBioId() {
        String id = prefs().getString(KEY_BIO_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_BIO_ID, id).commit();
        }
        return id;
    }

    // ---- stored user

    static void rememberUsername(String userName) {
        prefs().edit().putString(KEY_STORED_USERNAME, userName).commit();
    }

    /** The user name of the last vault set up on this device; null when none. */
    public static String getStoredUsername() {
        return prefs().getString(KEY_STORED_USERNAME, null);
    }

    /**
     * Name of the stored user's preference store, the file LoginPreferences opens for that user
     * name (the messages read its new features there); "" when no user is stored.
     */
    public static String getUserStoreName() {
        String user = getStoredUsername();
        return TextUtils.isEmpty(user) ? "" : Utils.urlEncode(user);
    }

    /** Same as {@link #getUserStoreName()}. */
    public static String getPreferencesKey() {
        return getUserStoreName();
    }

    /** Name of the stored user's mobile-cash store; null when no user is stored. */
    public static String getCipherName() {
        String user = getStoredUsername();
        return TextUtils.isEmpty(user) ? null : "mcw_" + getUserIdSuffix(user);
    }

    // ---- app vault contents

    /**
     * Stores the profile's consumer key and secret in the app vault (unlocking it first).
     *
     * @return false when either is empty or the vault cannot be unlocked
     */
    public static boolean saveCredentials(String consumerKey, String consumerSecret) {
        return storePair(getProfileKey(), consumerKey, getProfileSecret(), consumerSecret);
    }

    /**
     * Stores the linked profile's user name and password in the app vault (unlocking it first).
     *
     * @return false when either is empty or the vault cannot be unlocked
     */
    public static boolean storeCredentials(String userName, String password) {
        return storePair(getLinkedProfileKeyName(), userName, getLinkedProfileSecretName(), password);
    }

    private static boolean storePair(String firstName, String first, String secondName, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        Vault vault = VaultProvider.open(APP_VAULT);
        if (!vault.isOpen()) {
            return false;
        }
        vault.put(firstName, first);
        vault.put(secondName, second);
        return true;
    }

    /**
     * Removes the vault {@code vaultName} and its contents.
     *
     * @return false when no such vault exists
     */
    public static boolean removeVault(String vaultName) {
        if (TextUtils.isEmpty(vaultName)) {
            return false;
        }
        Vault vault = VaultProvider.vaultFor(vaultName);
        if (!vault.exists()) {
            return false;
        }
        vault.delete();
        return true;
    }

    /** Logs each vault handed out so far: name, whether it exists and whether it is open. */
    public static void logVaultDetails() {
        for (Vault vault : VaultProvider.allVaults()) {
            Log.d(TAG, "Vault " + vault.getName() + ": exists=" + vault.exists() + ", open=" + vault.isOpen());
        }
    }

    private static String sha256Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
