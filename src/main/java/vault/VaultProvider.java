package vault;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * Hands out the app's vaults: by name (one {@link Vault} per name), by class (one instance per
 * vault class, made with its (String name) constructor, else its no-argument one), and the app
 * vault, which is locked with the device key of {@link CryptoUtils} and holds the profile keys
 * the app signs requests with. {@code Vault.class} and {@link CryptoUtils#getInstance()} stand
 * for the app vault.
 * <p>
 * {@link #initialize(Context)} / {@link #open(Context)} unlock the app vault (creating it on first
 * use); {@link #clear()} locks every vault again, for example at logout. Vaults got by name or
 * class are not opened by the lookup.
 * <p>
 * An instance made with {@link #create(SecretKey)} reads the app vault with the given key.
 */
public final class VaultProvider {

    private static final Map<String, Vault> BY_NAME = new HashMap<>();
    private static final Map<Class<?>, Vault> BY_CLASS = new HashMap<>();

    private final SecretKey key;

    private VaultProvider(SecretKey key) {
        this.key = key;
    }

    // ---- setup

    public static void initialize(Context context) {
        CryptoUtils.setContext(context);
        CryptoUtils.initialize();
    }

    /** Unlocks the app vault and returns it. */
    public static Vault open(Context context) {
        initialize(context);
        return appVault();
    }

    /**
     * Unlocks the vault {@code name} with the device key (creating it when it does not exist)
     * and returns it; the returned vault is closed only if it was made under another key.
     */
    public static Vault open(String name) {
        Vault vault = vaultFor(name);
        if (!vault.isOpen()) {
            String deviceKey = Base64.encodeToString(CryptoUtils.getKeyStore().getEncoded(), Base64.NO_WRAP);
            if (!vault.open(deviceKey, null) && !vault.exists()) {
                vault.create(null, deviceKey, null);
            }
        }
        return vault;
    }

    // ---- lookup

    /** The vault named {@code name}; a null name means the app vault. */
    public static synchronized Vault vaultFor(String name) {
        String key = name == null ? CryptoUtils.getAppVaultName() : name;
        Vault vault = BY_NAME.get(key);
        if (vault == null) {
            vault = new Vault(key);
            BY_NAME.put(key, vault);
        }
        return vault;
    }

    public static Vault getVault(String name) {
        return vaultFor(name);
    }

    public static Vault getVault(Class<? extends Vault> type) {
        return get(type);
    }

    /** The app vault, whose keys the given crypto utilities manage. */
    public static Vault getVault(CryptoUtils crypto) {
        return appVault();
    }

    /** The one vault of class {@code type}. */
    public static synchronized <T extends Vault> T get(Class<T> type) {
        if (type == Vault.class) {
            return type.cast(appVault());
        }
        Vault vault = BY_CLASS.get(type);
        if (vault == null) {
            vault = newVault(type);
            BY_CLASS.put(type, vault);
        }
        return type.cast(vault);
    }

    private static <T extends Vault> T newVault(Class<T> type) {
        try {
            try {
                Constructor<T> named = type.getDeclaredConstructor(String.class);
                named.setAccessible(true);
                return named.newInstance(type.getSimpleName());
            } catch (NoSuchMethodException e) {
                Constructor<T> plain = type.getDeclaredConstructor();
                plain.setAccessible(true);
                return plain.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make vault " + type.getName(), e);
        }
    }

    private static Vault appVault() {
        return vaultFor(CryptoUtils.getAppVaultName());
    }

    /** Every vault handed out so far. */
    static synchronized List<Vault> allVaults() {
        List<Vault> all = new ArrayList<>(BY_NAME.values());
        all.addAll(BY_CLASS.values());
        return all;
    }

    // ---- teardown

    /** Locks every vault; their contents stay stored. */
    public static void clear() {
        for (Vault vault : allVaults()) {
            vault.close();
        }
    }

    /**
     * Removes the app vault with the profile keys the app signs requests with, so no further
     * request can be signed until new keys are stored.
     */
    public static void removeAllAuthTokens() {
        appVault().delete();
    }

    // ---- keyed instance

    public static VaultProvider create(SecretKey key) {
        return new VaultProvider(key);
    }

    /**
     * The name of the vault recorded in the app vault under {@code alias} (e.g. the linked
     * profile's vault); null when none is recorded or the key does not open the app vault.
     */
    public String getVaultName(String alias) {
        Vault app = new Vault(CryptoUtils.getAppVaultName());
        String keyText = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
        if (!app.open(keyText, null)) {
            return null;
        }
        try {
            return app.get(alias);
        } finally {
            app.close();
        }
    }
}
