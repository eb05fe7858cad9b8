package com.banking.bankinglibrary.utils

import tracking.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.di.mobilesdk.exceptions.SecurityException
import app.credentials.FingerPrintLoginManager
import app.credentials.getSavedUsernameKeyFor
import app.credentials.resolveBioIdKey
import app.credentials.resolveProfileKey
import app.credentials.resolveProfileSecret
import app.credentials.resolveUsernameKey
import logging.Logger
import app.session2.AppSession
import strings.TextChecks
import vault.CloudVault
import vault.CryptoUtils
import vault.SecureUserStore
import vault.Vault
import vault.VaultProvider

/**
 * Helpers that build auth token info and keep each user's vault, login UUID and salt in step with
 * the login preferences.
 */
object AuthenticationUtils {
    /**
     * Builds the authentication token info for the given credentials.
     *
     * @param context   Context from calling activity
     * @param intent    calling intent
     * @param userName  user name for which authentication token has to be generated
     * @param password  user password
     * @return AuthTokenInfoObj of the request
     */
    @JvmStatic
    @Throws(SecurityException::class)
    fun createAuthTokenInfo(
        context: Context?,
        intent: Intent?,
        userName: String?,
        password: String?
    ): AuthTokenInfoObj {
        AppSession.getInstance().customerNumber = userName
        // The session's user name is the one the sign-in sends (the receipts requests name the user by it).
        AppSession.getInstance().username = UserIdFormatter.getUsername(userName)
        AppSession.getInstance().deviceFingerprint = UserIdFormatter.getFingerprint(password)

        // A random UUID is made only when none is held, so repeated logins in one session report
        // the same analytics user id.
        if (TextUtils.isEmpty(AppSession.getInstance().lastError)) {
            AppSession.getInstance().lastError = Utils.generateRandomUuid()
        }

        AnalyticsTracker.setUserId(AppSession.getInstance().lastError)

        VaultProvider.initialize(context)
        val userStore = VaultProvider.get(SecureUserStore::class.java)

        val authTokenInfo = AuthTokenInfoObj()
        authTokenInfo.userName = UserIdFormatter.getUsername(userName)
        authTokenInfo.password = password

        val consumerKey = getConsumerKey(context, intent, userName, password, userStore)
        // Only whether a key exists is logged, never its value.
        Logger.write("Authentication Token consumerKey present: ${!consumerKey.isNullOrEmpty()}")

        // When no key is found the token info keeps its default consumer key.
        if (!consumerKey.isNullOrEmpty()) {
            authTokenInfo.consumerKey = consumerKey
        }

        return authTokenInfo
    }

    /**
     * This method is responsible to return authentication token to support Cloud Vault.
     *
     * @param userName  user name for which authentication token has to be generated
     * @param password  user password
     * @return AuthTokenInfoObj of the request
     */
    @JvmStatic
    @Throws(SecurityException::class)
    fun createProfileAuthTokenInfo(userName: String?, password: String?): AuthTokenInfoObj {
        Logger.write("Getting the authenticating Profile auth token.")
        AppSession.getInstance().challenge = userName
        AppSession.getInstance().encryptedUserId = UserIdFormatter.getFingerprint(password)
        if (TextUtils.isEmpty(AppSession.getInstance().statusMessage)) {
            AppSession.getInstance().statusMessage = Utils.generateRandomUuid()
        }
        // No consumer key is looked up here; the cloud vault is only switched to the formatted
        // user name.
        VaultProvider.get(CloudVault::class.java).selectUser(UserIdFormatter.getUsername(userName))

        val authTokenInfo = AuthTokenInfoObj()
        authTokenInfo.userName = UserIdFormatter.getUsername(userName)
        authTokenInfo.password = password
        return authTokenInfo
    }

    /**
     * Checks if the user's vault exists and holds stored credentials.
     *
     * @param userName user name whose vault has to be checked.
     * @param password user password.
     * @return a boolean result to check if user is authenticated or not.
     */
    @JvmStatic
    @Throws(SecurityException::class)
    fun isUserAuthenticated(userName: String?, password: String?): Boolean {
        Logger.write("Checking if user is already authenticated/vault is already present or not.")
        if (userName != null && password != null) {
            // When no UUID is stored yet this is a fresh random one that is not saved here.
            val userLoginUuid: String? = getUserLoginUuid(userName)
            val salt = CryptoUtils.getSalt(userName)
            // Without a salt no key can be derived, so the vault is never touched.
            if (TextUtils.isEmpty(salt)) {
                return false
            } else {
                val key = CryptoUtils.deriveKey(password, salt)
                val userStore = VaultProvider.get(SecureUserStore::class.java)
                userStore.selectUser(UserIdFormatter.getUsername(userName))

                if (userStore.exists()) {
                    Logger.write("Vault exists, trying to open the vault")
                    userStore.open(key, userLoginUuid)

                    // Returns true only when both the profile secret and key are present, leaving
                    // the store open; every other path that reached open() closes it.
                    if (userStore.isOpen) {
                        Logger.write("Vault is open, trying to read the credentials")
                        val secret = userStore.readValue(resolveProfileSecret())
                        val consumerKey = userStore.readValue(resolveProfileKey())
                        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(secret)) {
                            Logger.write("Credentials found, returning true")
                            return true
                        }
                    }
                    userStore.close()
                }

                return false
            }
        } else {
            return false
        }
    }

    /**
     * Returns the consumer key stored in the vault or decrypted for the user, or null if none is found.
     */
    @Throws(SecurityException::class)
    fun getConsumerKey(
        context: Context?, intent: Intent?, userName: String?, password: String?, userStore: SecureUserStore?
    ): String? {
        Logger.write("getting the ConsumerKey for authentication.")
        // Any null argument gives null.
        if (context != null && intent != null && userName != null && password != null && userStore != null) {
            // isUserAuthenticated always runs first and may leave the vault open. The stored
            // profile key is used only if the session also asks shouldClearKeys; otherwise the key
            // is decrypted with the user's login UUID.
            if (isUserAuthenticated(userName, password) && AppSession.getInstance().shouldClearKeys()) {
                return userStore.readValue(resolveProfileKey())
            } else {
                val key = userStore.decryptUserId(userName, getUserLoginUuid(userName))
                if (!key.isNullOrEmpty()) return key
            }
        }

        return null
    }

    /**
     * This method loads the login screen brand image from url using Glide.
     * Logs error message in case of load failure.
     *
     * @param url url to load login screen brand image
     */
    @JvmStatic
    fun loadLoginImage(url: String?) {

        // The URL is saved before loading, so it is kept even when the load fails.
        SharedPrefs.putString("KEY_LOGIN_IMAGE_CURRENT_URL", url)
        // Both callbacks return false, which leaves Glide's normal handling in place; the listener
        // only adds a failure log.
        Glide.with(Utils.getAppContext()).load(url).H0(object : RequestListener<Drawable> {
            override
            fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResouce: Boolean): Boolean {
                return false
            }

            override
            fun onLoadFailed(glideException: GlideException?, model: Any?, target: Target<Drawable>, isFirstResouce: Boolean): Boolean {

                Logger.write("Failed to load the url - %s", url)

                return false
            }
        }).preload()
    }

    /**
     * Saves the login preference of the user in a vault, creating the vault when needed.
     * The cloud vault is used when an authenticating profile is required.
     *
     * @param intent calling intent.
     * @param userName user name for which vault has to be created.
     * @param passWord user password.
     * @return true if it is successfully saved or false.
     */
    @JvmStatic
    @Throws(SecurityException::class)
    fun saveAuthenticatedCredentials(intent: Intent, userName: String?, passWord: String?): Boolean {
        Logger.write("Credentials are authenticated successfully, saving login preference in the vault.")
        var userLoginUuid: String? = getUserLoginUuid(userName)
        val salt = CryptoUtils.getSalt(userName)
        return if (TextUtils.isEmpty(salt)) {
            false
        } else {
            // The !! throws NullPointerException when the session flag is null.
            val isMGLEnabled: Boolean = AppSession.getInstance().authenticatingProfileRequired!!
            val vault: Vault = if (isMGLEnabled) VaultProvider.get(CloudVault::class.java) else VaultProvider.get(SecureUserStore::class.java)

            val key = CryptoUtils.deriveKey(passWord, salt)
            Logger.write("Trying to open the secure vault.")
            // A vault that cannot be opened with this key and UUID is deleted so a fresh one is
            // created below; its stored values are lost.
            if (vault.exists() && !vault.isOpen && !vault.open(key, userLoginUuid)) {
                Logger.write("Unable to open the existing secure vault so deleting existing secure vault.")
                vault.delete()
            }

            if (!vault.exists()) {
                Logger.write("Vault not existing so creating new one.")
                // resetVault clears the login preferences, so the next getUserLoginUuid finds no
                // stored UUID and returns a new random one for the second attempt.
                if (!vault.create(userName, key, userLoginUuid)) {
                    Logger.write("Unable to create vault in first attempt, will give a second try with new UUID")
                    resetVault(intent, userName)

                    //try again
                    userLoginUuid = getUserLoginUuid(userName)
                    if (!vault.create(userName, key, userLoginUuid)) {
                        Logger.write("Unable to create vault in second attempt!!")
                        //bail out
                        resetVault(intent, userName)
                        return false
                    }
                }
            }

            // A vault that still cannot be opened drops the user id extra and nothing is saved.
            if (!vault.isOpen && !vault.open(key, userLoginUuid)) {
                intent.removeExtra(getUserIdKey(userName))
                return false
            }

            val isMGLEnabledBoolean: Boolean = AppSession.getInstance().authenticatingProfileRequired
            val isBiometricOrRememberMeSelected = (isMGLEnabledBoolean || AppSession.getInstance().linkingRetailProfile)

            // The flag is false only when neither an authenticating profile nor retail linking
            // applies, so the vault here is the secure user store and the cast holds.
            if (vault.exists() && vault.isOpen && !isBiometricOrRememberMeSelected) {
                Logger.write("Vault exists and is open and trying to update the linked profile credentials.")
                FingerPrintLoginManager.getInstance().fillCredentialsInto(vault as SecureUserStore)
            }

            // Update last login type
            val pref = LoginPreferences(userName)
            // Saving the UUID and salt lets later getUserLoginUuid calls return this UUID instead
            // of a new one, so the same vault can be opened again.
            pref.putString("userLoginPreference", userLoginUuid)
            pref.putString("salt_for_hash", salt)
            // Only plain logins record isTinEnabled; linked or profile logins always store false.
            if (!isBiometricOrRememberMeSelected) {
                SharedPrefs.putBoolean("lastLoginTypeWasBma", AppSession.getInstance().isTinEnabled())
            } else {
                SharedPrefs.putBoolean("lastLoginTypeWasBma", false)
            }
            true
        }
    }

    fun getUserIdKey(userName: String?): String {
        return "KEY_USER_ID" + CryptoUtils.getUserIdSuffix(userName)
    }

    /**
     * Clearing the preferences also drops the stored UUID, so the next getUserLoginUuid makes a
     * new one.
     */
    @Throws(SecurityException::class)
    fun resetVault(intent: Intent, userName: String?) {
        intent.removeExtra(getUserIdKey(userName))
        LoginPreferences(userName).clearAll()
    }

    /**
     * Get UUID stored for user in login preferences
     * @param userName user name whose UUID has to be returned.
     * @return UUID for the user in String
     */
    @Throws(SecurityException::class)
    fun getUserLoginUuid(userName: String?): String? {
        // A null user name gives null. Until saveAuthenticatedCredentials stores a UUID, each call
        // returns a different random one.
        var userLoginUuid = userName?.let {
            var uuid: String? = null
            if (LoginPreferences.exists(it)) {
                uuid = LoginPreferences(it).getString("userLoginPreference")
            }
            if (Utils.isBlankString(uuid)) {
                uuid = Utils.generateRandomUuid()
            }
            uuid
        }
        Logger.write("UUID present: ${!userLoginUuid.isNullOrEmpty()}")
        return userLoginUuid
    }

    /**
     * calculated localized string value against supplied resource id
     * @param resourceId resource id from strings.xml
     * @param localizationLabel label holding the localized values, if any
     * @return localized string
     */
    fun getLocalizedString(resourceId: Int, localizationLabel: LocalizationLabel?): String {
        // Only a null label or a null localized value falls back to the resource string; an empty
        // localized value is returned as is.
        var localizedString = localizationLabel?.getStringForLocale(Utils.getSupportedLocale())

        if (localizedString == null) {
            localizedString = Utils.getStringResource(resourceId)
        }

        return localizedString!!
    }

    fun getDepositInsuranceText(): DepositInsuranceText {
        // Example: "NCUA, eho" gives display text "<NCUA text> <EHO text> " and accessibility text
        // of the NCUA accessibility string joined directly to the EHO text. Codes match
        // case-insensitively, unknown ones are skipped and repeats are appended again.
        val displayValues = Utils.getStringResource(R.string.deposit_insurance_systems)
            .trim { it <= ' ' }
            .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val accessibilityValues = Utils.getStringResource(R.string.deposit_insurance_systems_custom)
            .trim { it <= ' ' }
        var displayString = ""
        var accessibilityString = ""

        if (displayValues.isNotEmpty()) {
            for (displayValue in displayValues) {
                val nickNameList = displayValue.trim { it <= ' ' }

                if (!TextUtils.isEmpty(nickNameList)) {
                    if (nickNameList.equals("NCUA", ignoreCase = true)) {
                        displayString =
                            displayString + Utils.getStringResource(R.string.deposit_insurance_systems_text_NCUA) + " "
                        accessibilityString =
                            accessibilityString + Utils.getStringResource(R.string.deposit_insurance_systems_accessiblity_text_NCUA)
                    }
                    if (nickNameList.equals("EHL", ignoreCase = true)) {
                        displayString =
                            displayString + Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL) + " "
                        accessibilityString =
                            accessibilityString + Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL)
                    }
                    if (nickNameList.equals("EHO", ignoreCase = true)) {
                        displayString =
                            displayString + Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO) + " "
                        accessibilityString =
                            accessibilityString + Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO)
                    }
                    // The custom string is added only when longer than one character, to both
                    // texts with no separator.
                    if (nickNameList.equals("CUSTOM", ignoreCase = true) && accessibilityValues.length > 1) {
                        displayString += accessibilityValues
                        accessibilityString += accessibilityValues
                    }
                }
            }
        }

        // Never null; with no matching codes both texts are empty.
        return DepositInsuranceText(displayString, accessibilityString)
    }

    /**
     *  Return true if Bio id's username and currently signed in username are different. False otherwise.
     */
    fun isProfileChanged(username: String?): Boolean {
        // True only when the saved user name flag is set, the normalized saved id is not blank and
        // differs exactly from username, and a bio id entry exists; a null username counts as
        // different.
        var isProfileChanged = false
        val savedUserNamePref = SharedPrefs.getBooleanOrDefault(getSavedUsernameKeyFor(), false)
        val savedUserId = resolveUsernameKey()
        val normalizedSavedUserId = UserIdFormatter.normalize(savedUserId)

        if (savedUserNamePref && TextChecks.isNotBlank(normalizedSavedUserId) && normalizedSavedUserId != username && SharedPrefs.containsKey(resolveBioIdKey())) {
            isProfileChanged = true
        }

        return isProfileChanged
    }

    class DepositInsuranceText(val displayText: String, val accessibilityText: String) {

        fun isDisplayTextEmpty(): Boolean {
            return TextUtils.isEmpty(displayText)
        }
    }

}
