/*
 * Maps the current session to the storage key names for biometric data, usernames, vaults, profile
 * key and secret, and preferred login, with one business and one consumer name for each. Most keys
 * come in three forms: a no-argument getter that uses session defaults, a "For" variant that fixes
 * the business flag, and a resolve function that takes both flags. When the profile is switched,
 * the business or consumer choice comes from whether AppSession's refreshToken equals "BUSINESS"
 * and not from isBusiness. Default arguments read AppSession.instance on every call, so results
 * follow the session's current state.
 */
package app.credentials

import app.session2.AppSession

/**
 * Both flags are taken from AppSession at call time.
 */
fun getBioIdKey(): String = resolveBioIdKey()

/**
 * isProfileSwitched still defaults to the session value, so when the profile is switched the
 * argument has no effect on the result.
 */
fun getBioIdKeyFor(isBusiness: Boolean): String = resolveBioIdKey(isBusiness = isBusiness)

/**
 * Example: isProfileSwitched=false, isBusiness=true gives "business_bio_id". With
 * isProfileSwitched=true and any refreshToken other than "BUSINESS", it gives "consumer_bio_id"
 * whatever isBusiness is.
 */
fun resolveBioIdKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    // The comparison is exact and case-sensitive, so any other value, including a lowercase
    // "business", selects the consumer name.
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "business_bio_id"
    } else {
        "consumer_bio_id"
    }
} else {
    if (isBusiness) "business_bio_id" else "consumer_bio_id"
}

fun getBioUuidKey(): String = resolveBioUuidKey()

fun getBioUuidKeyFor(isBusiness: Boolean): String = resolveBioUuidKey(isBusiness = isBusiness)

fun resolveBioUuidKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "business_bio_uuid"
    } else {
        "consumer_bio_uuid"
    }
} else {
    if (isBusiness) "business_bio_uuid" else "consumer_bio_uuid"
}

fun getBioVaultKey(): String = resolveBioVaultKey()

fun getBioVaultKeyFor(isBusiness: Boolean): String = resolveBioVaultKey(isBusiness = isBusiness)

fun resolveBioVaultKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "business_bio_vault"
    } else {
        "consumer_bio_vault"
    }
} else {
    if (isBusiness) "business_bio_vault" else "consumer_bio_vault"
}

fun getSavedUsernameKey(): String = getSavedUsernameKeyFor()

/**
 * Unlike the keys above, this has no profile-switch branch, so a switched session still picks the
 * name by isBusiness alone.
 */
fun getSavedUsernameKeyFor(isBusiness: Boolean = AppSession.instance.isTinEnabled): String = if (isBusiness) {
    "save_business_username"
} else {
    "save_consumer_username"
}

fun getUsernameKey(): String = resolveUsernameKey()

fun resolveUsernameKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "business_username"
    } else {
        "consumer_username"
    }
} else {
    if (isBusiness) "business_username" else "consumer_username"
}

fun getFingerprintVaultName(): String = resolveFingerprintVaultName()

/**
 * The same switch rule as the biometric keys applies, with BMA and CMA prefixes in place of
 * business and consumer.
 */
fun resolveFingerprintVaultName(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "BMA_FP_VAULT"
    } else {
        "CMA_FP_VAULT"
    }
} else {
    if (isBusiness) "BMA_FP_VAULT" else "CMA_FP_VAULT"
}

fun getAlternateCredentialKey(): String = resolveAlternateCredentialKey()

fun getAlternateCredentialKeyFor(isBusiness: Boolean): String = resolveAlternateCredentialKey(isBusiness = isBusiness)

fun resolveAlternateCredentialKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "AlternateBusinessCredential"
    } else {
        "AlternateCredential"
    }
} else {
    if (isBusiness) "AlternateBusinessCredential" else "AlternateCredential"
}

fun getAlternateCredentialIdKey(): String = resolveAlternateCredentialIdKey()

fun getAlternateCredentialIdKeyFor(isBusiness: Boolean): String = resolveAlternateCredentialIdKey(isBusiness = isBusiness)

fun resolveAlternateCredentialIdKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "AlternateBusinessCredentialId"
    } else {
        "AlternateCredentialId"
    }
} else {
    if (isBusiness) "AlternateBusinessCredentialId" else "AlternateCredentialId"
}

fun getProfileKey(): String = resolveProfileKey()

fun getProfileKeyFor(isBusiness: Boolean): String = resolveProfileKey(isBusiness = isBusiness)

/**
 * When switched, the business flag and refreshToken are both ignored and one shared name is used.
 * Example: (true, true) and (false, true) both give "LinkedProfileKey", while (true, false) gives
 * "BusinessKey".
 */
fun resolveProfileKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    "LinkedProfileKey"
} else {
    if (isBusiness) "BusinessKey" else "ConsumerKey"
}

fun getProfileSecret(): String = resolveProfileSecret()

fun getProfileSecretFor(isBusiness: Boolean): String = resolveProfileSecret(isBusiness = isBusiness)

/**
 * Follows the same three-way choice as resolveProfileKey, so a key and its secret stay paired for
 * the same session state.
 */
fun resolveProfileSecret(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    "LinkedProfileSecret"
} else {
    if (isBusiness) "BusinessSecret" else "ConsumerSecret"
}

/**
 * These return the same literals that the switched branches of resolveProfileKey and
 * resolveProfileSecret produce.
 */
fun getLinkedProfileKeyName(): String = "LinkedProfileKey"

fun getLinkedProfileSecretName(): String = "LinkedProfileSecret"

/**
 * getVaultName never returns this name; it only picks between the business and consumer vault
 * names.
 */
fun getLinkedProfileVaultName(): String = "LinkedProfileVaultName"

fun getVaultName(): String = getVaultNameFor()

/**
 * Like the saved username key, this ignores the profile switch.
 */
fun getVaultNameFor(isBusiness: Boolean = AppSession.instance.isTinEnabled): String = if (isBusiness) {
    "BusinessVaultName"
} else {
    "ConsumerVaultName"
}

fun getPreferredLoginKey(): String = resolvePreferredLoginKey()

fun getPreferredLoginKeyFor(isBusiness: Boolean): String = resolvePreferredLoginKey(isBusiness = isBusiness)

fun resolvePreferredLoginKey(
    isBusiness: Boolean = AppSession.instance.isTinEnabled,
    isProfileSwitched: Boolean = AppSession.instance.profileSwitched,
): String = if (isProfileSwitched) {
    if (AppSession.instance.refreshToken == "BUSINESS") {
        "bma_preferred_login"
    } else {
        "cma_preferred_login"
    }
} else {
    if (isBusiness) "bma_preferred_login" else "cma_preferred_login"
}

/**
 * Key of the stored login type; the login type is the preferred login, so this is the same key
 * as getPreferredLoginKey().
 */
fun getLoginTypeKey(): String = getPreferredLoginKey()

/**
 * Key of the "fingerprint login enabled" flag, kept apart for business and consumer like the
 * saved username key.
 */
fun getFingerprintEnabledKey(): String = if (AppSession.instance.isTinEnabled) {
    "bma_fingerprint_enabled"
} else {
    "cma_fingerprint_enabled"
}

/**
 * The same keys for callers that reach them through an object. Each member returns what the
 * top-level function of the same name gives.
 */
object CredentialKeys {
    @JvmStatic
    fun resolveProfileKey(isBusiness: Boolean, isProfileSwitched: Boolean): String =
        app.credentials.resolveProfileKey(isBusiness, isProfileSwitched)

    /**
     * The qualified call here exists for the same reason as in resolveProfileKey above.
     */
    @JvmStatic
    fun getLinkedProfileKeyName(): String = app.credentials.getLinkedProfileKeyName()

    /** The preferred-login key for the current session state. */
    @JvmStatic
    fun resolvePreferredLoginKeyWithDefaults(): String = resolvePreferredLoginKey()

    /** Vault entry of the consumer key: the profile key. */
    @JvmStatic
    fun consumerKeyAlias(): String = getProfileKey()

    /** Vault entry of the consumer secret: the profile secret. */
    @JvmStatic
    fun consumerSecretAlias(): String = getProfileSecret()
}
