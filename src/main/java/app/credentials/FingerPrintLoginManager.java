package app.credentials;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.session2.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ExistingAlternateCredentialsInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.PreferenceStore;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

import tracking.AnalyticsTracker;
import vault.CryptoUtils;
import vault.SecureStore;
import vault.SecureUserStore;
import vault.VaultProvider;

/**
 * Coordinates fingerprint enrollment, login and the stored biometric credentials.
 */
public class FingerPrintLoginManager implements NetworkEventListener, FingerPrintKeyManager.FingerPrintSdkListener {

    /** Callback for async fingerprint auth result */
    public interface BiometricCallback {
        void onAuthResult(Boolean success);
    }

    public final String promptDateKey = "FP_LOGIN_PROMPT_DATE";
    public final String deviceModel = Build.MODEL;
    public final AppSession dataManager;

    public String challenge;
    public long requestId;
    public ResultListener resultListener;
    public StateListener stateListener;
    public FingerPrintResult lastResult;
    public boolean enabled;
    public Context context;

    public interface ResultListener {
        void onResultReady(FingerPrintResult fingerPrintResult);
    }

    public interface StateListener {
        void onStateChanged(FingerPrintResult fingerPrintResult);
    }

    public int mode;
    public static FingerPrintLoginManager instance;

    public FingerPrintLoginManager() {
        dataManager = AppSession.getInstance();
        challenge = generateNonce();
        enabled = true;
    }

    public static synchronized FingerPrintLoginManager getInstance() {
        if (instance == null) {
            instance = new FingerPrintLoginManager();
        }
        return instance;
    }

    /**
     * Records that the fingerprint login prompt has been shown.
     *
     */
    public void recordPromptShown() {
        // Value 1 together with the timestamp starts the 30-day window checked by
        // shouldPromptLogin().
        SharedPrefs.putInt("FP_LOGIN_PROMPT", 1);
        SharedPrefs.putLong(promptDateKey, Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Erases stored credentials from the secure vault and removes preference keys.
     *
     * @param isTinScenario {@code true} for TIN profile credentials
     */
    public final void clearStoredCredentials(boolean isTinScenario) {
        String vName = CredentialKeysKt.getBioVaultKeyFor(isTinScenario);
        String storedVaultValue = SharedPrefs.getString(vName);
        String storedUuidValue = SharedPrefs.getString(CredentialKeysKt.getBioUuidKeyFor(isTinScenario));
        SecureStore store = VaultProvider.get(SecureStore.class);

        // The removals need a matching vault pair, but commit() runs either way.
        if (store.matches(storedVaultValue, storedUuidValue)) {
            store.remove(CredentialKeysKt.getProfileKeyFor(isTinScenario));
            store.remove(CredentialKeysKt.getProfileSecretFor(isTinScenario));
            store.remove(CredentialKeysKt.getAlternateCredentialKeyFor(isTinScenario));
            store.remove(CredentialKeysKt.getAlternateCredentialIdKeyFor(isTinScenario));
        }
        store.commit();
    }


    /**
     * Stores or updates an {@link AlternateCredential} in the secure vault.
     *
     * @param store vault destination
     * @param ac    credential to persist; no-op when null
     */
    public final void storeCredential(SecureStore store, AlternateCredential ac) {
        if (ac != null) {
            store.put(CredentialKeysKt.getAlternateCredentialKey(), ac.getValue());
            store.put(CredentialKeysKt.getAlternateCredentialIdKey(), ac.getId());
        }
    }

    /**
     * Copies login keys from the user store into the vault store by scenario.
     */
    public final void storeUserData(SecureStore store, boolean defaultLogin, String profileKey, String profileUserGuid, String vaultName, String profileKen, String secretVaultName) {
        final boolean isTinEnabled = AppSession.getInstance().isTinEnabled();


        final String usernameNameKey = CredentialKeysKt.getVaultName();
        final String defaultSecretKey = CredentialKeysKt.getLinkedProfileVaultName();
        String defaultUsernameKey = CredentialKeysKt.resolveProfileKey(isTinEnabled, false);
        String defaultPasswordKey = CredentialKeysKt.resolveProfileSecret(isTinEnabled, false);
        String secondaryUsernameKeySecondary = CredentialKeysKt.resolveProfileKey(isTinEnabled, true);
        String secondaryPasswordKeySecondary = CredentialKeysKt.resolveProfileSecret(isTinEnabled, true);

        // On a first-time login with TIN enabled, the default username and secret go to the
        // non-TIN slots. The secondary slots keep the TIN-resolved keys.
        if (defaultLogin && isTinEnabled) {
            defaultUsernameKey = CredentialKeysKt.resolveProfileKey(false, false);
            defaultPasswordKey = CredentialKeysKt.resolveProfileSecret(false, false);
        }

        SecureUserStore userStore = VaultProvider.get(SecureUserStore.class);
        store.put(defaultUsernameKey, userStore.get(profileKey));
        store.put(defaultPasswordKey, userStore.get(profileUserGuid));

        // On a first-time login, the vault username is copied only when present. Otherwise it is
        // the user store's current username.
        if (!defaultLogin) {
            store.put(usernameNameKey, userStore.getUsername());
        } else {
            if (!TextUtils.isEmpty(userStore.get(vaultName))) {
                store.put(usernameNameKey, userStore.get(vaultName));
            }
        }

        if (!defaultLogin) {
            if (!TextUtils.isEmpty(userStore.get(defaultSecretKey))) {
                store.put(defaultSecretKey, userStore.get(defaultSecretKey));
            }
        } else {
            if (!TextUtils.isEmpty(userStore.get(defaultSecretKey))) {
                store.put(defaultSecretKey, userStore.get(defaultSecretKey));
            }
        }

        // Secondary entries are copied only when non-empty, so an existing vault value is not
        // overwritten with an empty one.
        if (!TextUtils.isEmpty(userStore.get(profileKen))) {
            store.put(secondaryUsernameKeySecondary, userStore.get(profileKen));
        }
        if (!TextUtils.isEmpty(userStore.get(secretVaultName))) {
            store.put(secondaryPasswordKeySecondary, userStore.get(secretVaultName));
        }

    }

    /**
     * Saves the linked-user credentials in the vault when the stored vault entry matches.
     *
     * @param linkedUsername linked-user login name
     * @param linkedPassword linked-user login password
     * @param challenge      value stored under the linked profile vault name
     * @return {@code true} if saved
     */
    public final boolean saveCredentials(String linkedUsername, String linkedPassword, String challenge) {
        boolean isSuccess = false;
        try {
            String vName = CredentialKeysKt.getFingerprintVaultName();
            String storedVaultValue = SharedPrefs.getString(CredentialKeysKt.getBioVaultKey());
            String storedUuidValue = SharedPrefs.getString(CredentialKeysKt.getBioUuidKey());
            SecureStore store = VaultProvider.get(SecureStore.class);

            // The linked entries are written only when the stored vault value and uuid still match
            // the vault set up by enrollCredential().
            if (store.matches(storedVaultValue, storedUuidValue)) {
                store.put(CredentialKeysKt.getLinkedProfileKeyName(), linkedUsername);
                store.put(CredentialKeysKt.getLinkedProfileSecretName(), linkedPassword);
                // The parameter shadows the challenge field, so the caller's value is stored, not
                // the current nonce.
                store.put(CredentialKeysKt.getLinkedProfileVaultName(), challenge);
                isSuccess = true;
            }
        } catch (Exception e) {
            String name = CredentialKeysKt.getFingerprintVaultName();

            e.getMessage();
        }

        return isSuccess;
    }

    /**
     * Writes first-time or existing login preferences based on whether TIN is enabled.
     */
    public final void storeLoginPreferences(SecureStore store) {
        boolean isTinEnabled = AppSession.getInstance().isTinEnabled();
        boolean firstTimeLogin = AppSession.getInstance().getFirstTimeLogin();
        String profileKey = CredentialKeysKt.resolveProfileKey(isTinEnabled, false);
        String profileSecret = CredentialKeysKt.resolveProfileSecret(isTinEnabled, false);
        String vaultName = CredentialKeysKt.getVaultName();

        String profileKen = CredentialKeysKt.resolveProfileKey(isTinEnabled, true);
        String secretVaultName = CredentialKeysKt.resolveProfileSecret(isTinEnabled, true);
        String linkedVaultName = CredentialKeysKt.getLinkedProfileVaultName();

        if (!firstTimeLogin) {
            storeUserData(store, false, profileKey, profileSecret, vaultName, profileKen, secretVaultName);
        } else {
            // Both arms of each conditional give the same key. When isTinEnabled is true, the
            // second arm passes true as well, so the last two arguments are always
            // resolveProfileKey(true, false) and resolveProfileSecret(true, false). In this branch
            // the secondary keys are the source keys for the default slots.
            storeUserData(store, true, profileKen, secretVaultName, linkedVaultName, !isTinEnabled ? CredentialKeysKt.resolveProfileKey(true, false) : CredentialKeysKt.resolveProfileKey(isTinEnabled, false), !isTinEnabled ? CredentialKeysKt.resolveProfileSecret(true, false) : CredentialKeysKt.resolveProfileSecret(isTinEnabled, false));
        }
    }

    /**
     * Sends an alternate-credential request to the backend through {@link NetworkService}.
     *
     * @param challenge consumer key set on the credential
     * @param infoObj   request payload carrying the {@link AlternateCredential}
     */
    public final void sendAlternateCredentialRequest(String challenge, AlternateCredentialsInfoObj infoObj) {

        dataManager.putNetworkListenerById(AppConstants.initTimeMillis, this);

        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        // The credential type is the name of the device's biometric type. getEnrolledCredential()
        // finds the server's copy by the same name.
        AlternateCredential AlternateCredential = new AlternateCredential(BiometricUtils.getBiometricType(Utils.getAppContext()).name(), "MOBILE_APP", deviceModel);
        AlternateCredential.setConsumerKey(challenge);

        infoObj.setAlternateCredential(AlternateCredential);

        // NetworkService receives only the request id in the intent. The payload and listener are
        // therefore registered under that id before the service starts.
        dataManager.setAccountIndex(infoObj.getRequestType());
        dataManager.putInfoObj(infoObj, infoObj.getRequestId());
        requestId = infoObj.getRequestId();
        dataManager.putNetworkListenerById(requestId, this);

        Intent commonNw = new Intent(Utils.getAppContext(), NetworkService.class);
        commonNw.putExtra("requestId", infoObj.getRequestId());
        Utils.getAppContext().startService(commonNw);
    }

    public final void startEnrollment() {
        final String value = loadStoredChallenge();
        if (!TextUtils.isEmpty(value)) {
            sendAlternateCredentialRequest(value, new AlternateCredentialsInfoObj());
        } else {
            // With no stored challenge, enrollment stops and reports SYSTEM_ERROR with -1.
            // resultListener must already be set, as enable() does.
            resultListener.onResultReady(new FingerPrintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
        }
    }

    /**
     * True when fingerprint login is the user's preference or the stored biometric id matches this device.
     *
     * @return {@code true} when fingerprint login is in force
     */
    public boolean isFingerPrintLoginEnabled() {
        boolean isLoginToDisplay = SharedPrefs.getStringOrDefault(CredentialKeysKt.getPreferredLoginKey(), "").equals("fingerprint_login");
        // The bio id counts only when it was stored on this device's current id. The preference
        // alone is also enough.
        boolean isBIOID = SharedPrefs.contains(CredentialKeysKt.getBioIdKey()) && matchesStoredDevice();
        return isLoginToDisplay || isBIOID;
    }

    /**
     * Determines whether the biometric prompt should be launched and, if so, launches it via
     * {@link BiometricUtils#launchBiometricPrompt(Context, BiometricCallback)}.
     * <p>
     * Launch conditions:
     * <ul>
     *   <li>Biometric hardware is available — always required.</li>
     *   <li>New install or upgrade and the prompt has not been shown yet.</li>
     *   <li>OR the biometric key has been invalidated.</li>
     *   <li>OR new install or upgrade and the postponed prompt is due again.</li>
     * </ul>
     * </p>
     *
     * @return {@code true} if the prompt was launched; {@code false} if not.
     */
    public boolean prepareBiometricLogin(final Context context, final BiometricCallback callback) {
        // Without biometric hardware nothing is launched and no prompt state or credentials are
        // touched.
        if (!BiometricUtils.isBiometricAvailable(Utils.getAppContext())) return false;

        boolean shouldLaunchPrompt = false;

        // Branch order matters: a first-launch prompt takes precedence, so key invalidation is not
        // handled in the same call. A postponed prompt is considered only when neither earlier
        // branch applied.
        if (isFirstLaunchPrompt()) {
            // No prompt has been shown for this install/upgrade yet — show once.
            shouldLaunchPrompt = true;
        } else if (BiometricUtils.isKeyInvalidated()) {
            // The biometric key was invalidated: clear the stored credentials and
            // fall back to username login.
            getInstance().resetLoginState();
            shouldLaunchPrompt = true;
        } else if (shouldShowUpgradePrompt()) {
            // Postponed prompt is due again — mark it so it is not shown later (state=2).
            markPromptSkipped();
            shouldLaunchPrompt = true;
        }

        if (shouldLaunchPrompt) {
            BiometricUtils.launchBiometricPrompt(context, callback);
        }
        return shouldLaunchPrompt;
    }

    /**
     * Cancels any in-flight biometric prompt.
     */
    public void dismissPrompt() {
        FingerPrintKeyManager.getInstance().cancel();
    }

    /**
     * Saves credentials to the vault when fingerprint login is enabled.
     *
     * @param username login name
     * @param ken      login password
     * @param guid     value stored under the linked profile vault name
     * @return {@code true} if credentials were saved
     */
    public boolean saveCredentialsIfEnabled(String username, String ken, String guid) {
        if (!isFingerPrintLoginEnabled()) return false;
        return saveCredentials(username, ken, guid);
    }

    /**
     * Updates the stored alternate credential after a re-enrollment result.
     *
     * @param ac returned {@link AlternateCredential}; no-op when null
     */
    public void updateCredentials(AlternateCredential ac) {
        SecureStore store = VaultProvider.get(SecureStore.class);

        String name = SharedPrefs.getString(CredentialKeysKt.getBioVaultKey());
        if (store.matches(name, SharedPrefs.getString(CredentialKeysKt.getBioUuidKey()))) {
                storeCredential(store, ac);
        }
    }

    public boolean canLoginWithCredentials() {
        if (!isFingerPrintLoginEnabled()) return false;

        try {
            SecureStore store = VaultProvider.get(SecureStore.class);
            return store.matches(SharedPrefs.getString(CredentialKeysKt.getBioVaultKey()), SharedPrefs.getString(CredentialKeysKt.getBioUuidKey()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the linked-user credentials from the vault when the stored vault entry matches.
     *
     * @return {@code true} if the credentials were removed
     */
    public final boolean verifyStoredCredentials() {
        boolean isValid = false;
        try {
            String vaultName = CredentialKeysKt.getFingerprintVaultName();
            String storedVaultValue = SharedPrefs.getString(CredentialKeysKt.getBioVaultKey());
            String storedUuidValue = SharedPrefs.getString(CredentialKeysKt.getBioUuidKey());

            SecureStore store = VaultProvider.get(SecureStore.class);
            // A match removes the three linked entries and reports true.
            if (store.matches(storedVaultValue, storedUuidValue)) {
                store.remove(CredentialKeysKt.getLinkedProfileKeyName());
                store.remove(CredentialKeysKt.getLinkedProfileSecretName());
                store.remove(CredentialKeysKt.getLinkedProfileVaultName());
                isValid = true;
            }
        } catch (Exception e) {
            String name = CredentialKeysKt.getFingerprintVaultName();
            e.getMessage();
        }

        return isValid;
    }

    /**
     * Removes all fingerprint credentials and resets the preferred login method.
     */
    public void resetLoginState() {
        resetToUsernameLogin(AppSession.getInstance().isTinEnabled());
    }

    /**
    * Clears all bio-stored data for the given scenario and resets the login preference to
    * username login.
    */
    public void resetToUsernameLogin(boolean ac) {
        // The vault entries are cleared before the bio id is dropped and the preference is set to
        // username login.
        clearStoredCredentials(ac);
        SharedPrefs.remove(CredentialKeysKt.getBioIdKeyFor(ac));
        SharedPrefs.putString(CredentialKeysKt.getPreferredLoginKeyFor(ac), "username_login");
        SharedPrefs.remove(CredentialKeysKt.getFingerprintEnabledKey());
    }

    /**
     * Cancels any in-progress authentication and marks the manager disabled.
     */
    public void disable() {
        enabled = false;
        dismissPrompt();
    }

    /**
     * Stores the result listener, generates a new challenge and starts enrollment.
     *
     * @param resultListener result listener for the enrollment outcome
     * @param context        Android context used to bind the fingerprint manager
     */
    public void enable(ResultListener resultListener, Context context, Fragment fragment) {
        this.context = context;
        this.resultListener = resultListener;
        mode = 1;
        // Each enable() gets a new nonce. enrollCredential() later uses whatever challenge holds
        // when the server answers.
        challenge = generateNonce();
        FingerPrintKeyManager.getInstance().enroll(challenge, this, context ,fragment);
    }

    /**
     * Launches the fingerprint authentication prompt when the manager is enabled.
     *
     * @param stateListener state listener for prompt state changes
     * @param context       Android context used to bind the fingerprint manager
     */
    public void launchPrompt(StateListener stateListener, Context context, Fragment fragment) {
        // Ignored while disabled. Only the constructor sets enabled to true, so after disable()
        // this instance no longer launches prompts.
        if (enabled) {
            this.context = context;
            this.stateListener = stateListener;
            mode = 2;
            FingerPrintKeyManager.getInstance().authenticate(this, context, fragment);
        }
    }

    public boolean isFeatureEnabled() {
        boolean isEnabled = false;

        try {
            // Any Throwable from the resource lookup means the feature counts as off.
            isEnabled = Utils.getBooleanResource(R.bool.fingerprint_enabled);
        } catch (Throwable ignored) {
        }

        return isEnabled;
    }

    /**
     * Checks whether biometric hardware is available for the current device.
     *
     */
    public boolean isHardwareAvailable() {
        return FingerPrintKeyManager.getInstance().isAvailable();
    }

    /**
     * Checks whether biometrics are enrolled on the device (they can authenticate).
     */
    public boolean hasEnrolledFingerprints() {
        return FingerPrintKeyManager.getInstance().isNewEnrollRequired();
    }

    /**
     * Returns whether the current device ID matches the stored fingerprint device ID.
     *
     */
    public boolean matchesStoredDevice() {
        return CryptoUtils.getBioId().equals(SharedPrefs.getString(CredentialKeysKt.getBioIdKey()));
    }

    /**
     * Returns a human-readable status string describing the current fingerprint login state.
     *
     */
    public String getStatusText() {
        String status = "";
        if (!AppSession.getInstance().isLoggedIn()) {
            // Logged out: "in use" when a bio id exists for either profile, regardless of which
            // device it belongs to.
            if (hasStoredFlags()) {
                status = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
            } else {
                status = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
            }
        } else {
            String loginToDisplay = SharedPrefs.getStringOrDefault(CredentialKeysKt.getPreferredLoginKey(), "");
            if (loginToDisplay.equals("username_login")) {
                // Logged in with username login: off with no bio id, on when it matches this
                // device, otherwise in use by another device id. Any unknown preference gives an
                // empty status.
                if (!SharedPrefs.contains(CredentialKeysKt.getBioIdKey())) {
                    status = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
                } else if (CryptoUtils.getBioId().equals(SharedPrefs.getString(CredentialKeysKt.getBioIdKey()))) {
                    status = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
                } else {
                    status = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
                }
            } else if (loginToDisplay.equals("fingerprint_login")) {
                status = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
            } else {
                status = "";
            }
        }
        return status;
    }


    /**
     * Returns whether a biometric id is stored in the preferences for either
     * the primary or TIN profile.
     */
    public boolean hasStoredFlags() {
        return SharedPrefs.contains(CredentialKeysKt.getBioIdKeyFor(true)) ||
               SharedPrefs.contains(CredentialKeysKt.getBioIdKeyFor(false));
    }

    /**
     * Returns {@code true} when the stored {@code app_state} preference equals
     * {@link AppLaunchState#APP_UPGRADE}.
     */
    public final boolean isUpgradeState() {
        // contains() is checked first so getString() is only read for a stored state.
        return SharedPrefs.contains("app_state") &&
                SharedPrefs.getString("app_state").equals(AppLaunchState.APP_UPGRADE.getStateName());
    }

    /**
     * Returns true when {@code app_state} indicates a fresh install or an upgrade.
     */
    public final boolean isNewInstallOrUpgrade() {
        return (SharedPrefs.contains("app_state") &&
                SharedPrefs.getString("app_state").equals(AppLaunchState.APP_NEW_INSTALL.getStateName()))
                || isUpgradeState();
    }

    /**
     * Returns {@code true} on a new install or upgrade when no prompt has been shown yet.
     */
    public final boolean isFirstLaunchPrompt() {
        return isNewInstallOrUpgrade() && promptNotShown();
    }

    /**
     * Returns {@code true} on a new install or upgrade when the postponed prompt is due again.
     */
    public final boolean shouldShowUpgradePrompt() {
        return isNewInstallOrUpgrade() && shouldPromptLogin();
    }

    /**
     * When fingerprint login is in use after an app upgrade and no biometric type is stored yet,
     * registers the existing credential with the backend.
     */
    public void syncExistingCredentials() {
        // Sends only when fingerprint is on or in use, the launch is an upgrade, and no biometric
        // type is stored yet.
        if (!isFingerPrintInUse() || !Utils.isAppUpgrade() || !TextUtils.isEmpty(BiometricUtils.getStoredType())) {
            return;
        }

        final String challenge = loadStoredChallenge();
        // An empty or missing challenge in the vault sends nothing.
        if (TextUtils.isEmpty(challenge)) {
            return;
        }

        sendAlternateCredentialRequest(challenge, new ExistingAlternateCredentialsInfoObj());
    }

    /**
     * Loads the stored challenge token from the vault using the profile key.
     */
    public final String loadStoredChallenge() {
        String challenge = null;
        challenge = VaultProvider.get(CryptoUtils.getVaultType()).get(CredentialKeysKt.getProfileKey());
        return challenge;
    }


    /**
     * Generates a 64-byte random nonce used as the cipher token during enrollment/authentication.
     *
     */
    public String generateNonce() {
        try {
            SecureRandom random = new SecureRandom();
            // 64 bytes are 512 random bits. On failure the method returns null, and challenge can
            // then be null.
            byte[] nonce = new byte[64];
            random.nextBytes(nonce);
            return CryptoUtils.encodeBase64(nonce);
        } catch (Exception e) {
            Utils.logDebug("FingerPrintManager : getSecureRandom() ", e.getMessage());
            return null;
        }
    }

    /**
     * Enrolls a freshly obtained alternate credential: generates a new vault uuid, initializes
     * the secure vault with the current challenge, and persists the login preferences and credential.
     *
     * @param ac the new alternate credential
     */
    public void enrollCredential(AlternateCredential ac) {
        SecureStore store = VaultProvider.get(SecureStore.class);

        String bodValue = Utils.generateRandomUuid();
        SharedPrefs.putString(CredentialKeysKt.getBioUuidKey(), bodValue);
        boolean flag = false;

        if (store.isInitialized()) {
            store.clear();
        }
        // The vault is keyed by the current challenge field and a fresh uuid. Every later
        // matches() check reads the same pair back from the bio vault and bio uuid preferences, so
        // both must hold exactly what initialize() was given.
        flag = store.initialize("", challenge, bodValue);

        if (flag) {
            if (store.matches(challenge, bodValue)) {
                // The vault value is written only once initialize() succeeded and matches()
                // confirms it. The uuid preference was already replaced at the start of this
                // method, before initialize() ran.
                SharedPrefs.putString(CredentialKeysKt.getBioVaultKey(), challenge);
                storeLoginPreferences(store);
                storeCredential(store, ac);
                CryptoUtils.clearKeys();
                store.commit();
            }
        }
    }

    /** Returns {@code true} if no prompt state has been recorded yet. */
    public final boolean promptNotShown() {
        // Any stored value, 1 or 2, counts as shown.
        return !SharedPrefs.contains("FP_LOGIN_PROMPT");
    }

    /**
     * Returns {@code true} when the prompt was postponed and more than 30 days have passed since then.
     */
    public final boolean shouldPromptLogin() {
        // State 1 comes from recordPromptShown(). The gap must be strictly more than 30 days: with
        // 30 days it is still false, and with 31 it is true.
        return SharedPrefs.getInt("FP_LOGIN_PROMPT") == 1 && DateFormatter.daysBetween(Calendar.getInstance().getTimeInMillis(),
                (SharedPrefs.getLong(promptDateKey))) > 30;
    }

    /** Writes {@code FP_LOGIN_PROMPT} = 2 (user skipped the upgrade prompt). */
    public final void markPromptSkipped() {
        SharedPrefs.putInt("FP_LOGIN_PROMPT", 2);
    }

    public boolean isFingerPrintInUse() {
        // Compares displayed strings, so this relies on the fingerprint_on, fingerprint_in_use and
        // fingerprint_off resources differing. An empty status counts as not in use.
        return (getStatusText().equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use)) || getStatusText().equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_on))) ? true : false;
    }

    /** @return {@code true} if the manager is enabled and accepting events */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onFingerPrintResult(FingerPrintResult fingerPrintResult) {
        lastResult = fingerPrintResult;
        // mode is 1 after enable() and 2 after launchPrompt(). Any other value, including the
        // initial 0, routes the result to stateListener, which must then have been set.
        if (mode == 1) {
            if (lastResult.getEncryptedKey() != null) {
                // On a successful enrollment scan, the listener is told now and again later by
                // onNetworkMessage once the server answers. That second call uses the same
                // lastResult object with its state changed.
                resultListener.onResultReady(lastResult);
                // Enrollment sends the challenge read from the vault, not the nonce just passed to
                // FingerPrintKeyManager.
                startEnrollment();
            } else {
                resultListener.onResultReady(lastResult);
            }
        } else {
            stateListener.onStateChanged(fingerPrintResult);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.arg1) {
            // request succeeded
            case 2002:
                switch (msg.arg2) {
                    // enrollment
                    case 1058:
                        // This case reads lastResult, so it depends on onFingerPrintResult having
                        // run in enrollment mode first. Setting the biometric type happens before
                        // enrollCredential() and the bio id preference.
                        BiometricUtils.setBiometricType(BiometricUtils.DEFAULT_TYPE);
                        enrollCredential(getEnrolledCredential());
                        PreferenceStore mPreferenceStore = new PreferenceStore(CryptoUtils.getBioId());
                        SharedPrefs.putString(CredentialKeysKt.getBioIdKey(), CryptoUtils.getBioId());
                        SharedPrefs.putString("fp_en", lastResult.getEncryptedKey());
                        SharedPrefs.putString("fp_iv", lastResult.getIv());
                        SharedPrefs.putString("login_to_display", "fingerprint_login");
                        SharedPrefs.putBoolean(CredentialKeysKt.getFingerprintEnabledKey(), true);
                        lastResult.setState(FingerPrintState.ENROLLMENT_SUCCESS);
                        resultListener.onResultReady(lastResult);
                        // Value 2 stops both promptNotShown() and shouldPromptLogin() from firing
                        // again after a successful enrollment.
                        SharedPrefs.putInt("FP_LOGIN_PROMPT", 2);
                        if (BiometricUtils.isFaceUnlock(context)) {
                            AnalyticsTracker.track(IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS);
                        } else {
                            AnalyticsTracker.track(IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS);
                        }
                        MFADataContainer mfaDataContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
                        // OOB is true only when an MFA container exists and its type equals
                        // SECONDARY_AUTHENTICATION, ignoring case.
                        boolean isOOB = mfaDataContainer != null && mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION");
                        mPreferenceStore.putBoolean("FINGERPRINT_OOB", isOOB);
                        break;
                    // re-registration
                    case 1114:
                        updateCredentials(getEnrolledCredential());
                        break;
                    // unenrollment
                    case 1060:
                        resetLoginState();
                        break;
                }
                break;
            // server error
            case 2004:
                switch (msg.arg2) {
                    case 1058:
                        lastResult.setState(FingerPrintState.ENROLLMENT_ERROR);
                        resultListener.onResultReady(lastResult);
                        break;
                    case 1060:
                        lastResult.setState(FingerPrintState.UNENROLLMENT_ERROR);
                        resultListener.onResultReady(lastResult);
                        break;
                }
                break;
            // request failed with error details
            case 2008:
                switch (msg.arg2) {
                    case 1058:
                        ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
                        // An HTTP 401 is reported as a timeout before any error code is looked at.
                        // An error code outside the listed ones sends no callback.
                        if (401 == errorDataContainer.getHttpStatusCode()) {
                            lastResult.setState(FingerPrintState.TIMEOUT_ERROR);
                            resultListener.onResultReady(lastResult);
                        }
                        else if (errorDataContainer.getErrorCode().equals("25140")
                                || errorDataContainer.getErrorCode().equals("26345")
                                || errorDataContainer.getErrorCode().equals("25105")) {
                            lastResult.setState(FingerPrintState.ENROLLMENT_ERROR);
                            resultListener.onResultReady(lastResult);
                        }
                        break;
                    case 1060:
                        ErrorDataContainer unenrollDataContainer = AppSession.getInstance().getError(msg.arg2);
                        if (401 == unenrollDataContainer.getHttpStatusCode()) {
                            lastResult.setState(FingerPrintState.TIMEOUT_ERROR);
                            resultListener.onResultReady(lastResult);
                        }
                        else if (unenrollDataContainer.getErrorCode().equals("25141")
                                || unenrollDataContainer.getErrorCode().equals("26345")
                                || unenrollDataContainer.getErrorCode().equals("25140")
                                || unenrollDataContainer.getErrorCode().equals("25105")) {
                            lastResult.setState(FingerPrintState.UNENROLLMENT_ERROR);
                            resultListener.onResultReady(lastResult);
                        }
                        break;
                }
                break;
        }
        // The requestId registration is dropped after every message, whether or not a case
        // matched.
        dataManager.removeNetworkListener(requestId);
    }

    public AlternateCredential getEnrolledCredential() {
        AlternateCredential registeredAC = null;
        AlternateCredentialsDataContainer alternateCredentialsDataContainer = (AlternateCredentialsDataContainer) AppSession.getInstance().getDataContainer(AlternateCredentialsDataContainer.class.getName());
        List<AlternateCredential> listAC = alternateCredentialsDataContainer.getList();

        if (listAC != null) {
            // When several credentials share the type, the last one in the list wins. A null list
            // yields null, and the callers treat null as no-op.
            for (AlternateCredential AlternateCredential : alternateCredentialsDataContainer.getList()) {
                if (AlternateCredential.getType().equals(BiometricUtils.getBiometricType(Utils.getAppContext()).name())) {
                    registeredAC = AlternateCredential;
                }
            }
        }

        return registeredAC;
    }

    /**
     * Fills the supplied {@link SecureUserStore} with the linked-user credentials found in the
     * vault if the stored vault entry matches and belongs to the same user.
     *
     * @param credentials the credentials store to fill
     * @return {@code true} if credentials were found and written to {@code credentials}
     */
    public boolean fillCredentialsInto(SecureUserStore credentials) {
        if (credentials == null) {
            return false;
        }

        boolean result = false;

        try {
            if (!credentials.isValid()) {
                return false;
            }
            String vaultName = CredentialKeysKt.getFingerprintVaultName();
            String storedVaultValue = SharedPrefs.getString(CredentialKeysKt.getBioVaultKey());
            String storedUuidValue = SharedPrefs.getString(CredentialKeysKt.getBioUuidKey());

            SecureStore store = VaultProvider.get(SecureStore.class);
            if (store.matches(storedVaultValue, storedUuidValue)) {
                // The vault's username must equal the caller's username, so one user's linked
                // credentials are never copied into another user's store.
                if (store.get(CredentialKeysKt.getVaultName()).equals(credentials.getUsername())) {
                    credentials.put(CredentialKeysKt.getLinkedProfileKeyName(), store.get(CredentialKeysKt.getLinkedProfileKeyName()));
                    credentials.put(CredentialKeysKt.getLinkedProfileSecretName(), store.get(CredentialKeysKt.getLinkedProfileSecretName()));
                    credentials.put(CredentialKeysKt.getLinkedProfileVaultName(), store.get(CredentialKeysKt.getLinkedProfileVaultName()));
                    result = true;
                }
            }
        } catch (Exception e) {
            String name = CredentialKeysKt.getFingerprintVaultName();

            e.getMessage();
            return false;
        }

        return result;
    }
}
