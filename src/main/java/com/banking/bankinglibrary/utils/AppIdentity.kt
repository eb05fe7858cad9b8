/*
 * Derives the app token, code and name strings from the AppEnvironment held in appEnvironment,
 * reading it again on every property access. appName and appNameLegacy map the same combined flag
 * value to the same names.
 */
package com.banking.bankinglibrary.utils

import com.banking.bankinglibrary.R

public object AppIdentity {
    @JvmStatic
    public val appToken: String
        get() = if (appEnvironment.isRetailUser()) {
            appEnvironment.getString(R.string.tablet_app_token)
        } else {
            appEnvironment.getString(R.string.app_token)
        }
    @JvmStatic
    public val appCode: String
        get() = if (appEnvironment.isRetailUser()) "ANDRDTBL" else "ANDRD"
    @JvmStatic
    public val appName: String
        get() {
            // Example: with isBusinessUser and isRetailUser true and no linked profile, the flags
            // are 2 + 1 = 3, which gives AndroidTabBizBankingApp. Any value not listed, such as 0,
            // falls to AndroidBankingApp.
            val flags: Int = getEnvironmentFlags()
            return when (flags) {
                1, 7 -> "AndroidTabletBankingApp"
                2, 4 -> "AndroidBizBankingApp"
                3, 5 -> "AndroidTabBizBankingApp"
                else -> "AndroidBankingApp"
            }
        }
    @JvmStatic
    public val appNameLegacy: String
        get() {
            val flags: Int = getEnvironmentFlags()
            return when (flags) {
                1, 7 -> "AndroidTabletBankingApp"
                2, 4 -> "AndroidBizBankingApp"
                3, 5 -> "AndroidTabBizBankingApp"
                else -> "AndroidBankingApp"
            }
        }

    /**
     * This is a var, so another AppEnvironment can be assigned. The default object only defers to
     * the interface's default methods.
     */
    public var appEnvironment: AppEnvironment = object : AppEnvironment {
        override fun getString(resId: Int): String {
            return super.getString(resId)
        }

        override fun isBusinessUser(): Boolean {
            return super.isBusinessUser()
        }

        override fun isRetailUser(): Boolean {
            return super.isRetailUser()
        }

        override fun isLinkedProfile(): Boolean {
            return super.isLinkedProfile()
        }
    }

    // Bit flags: business user = 2, retail user = 1, linked profile = 4
    private fun getEnvironmentFlags(): Int {
        var flags = if (appEnvironment.isBusinessUser()) 2 else 0
        if (appEnvironment.isRetailUser()) {
            flags++
        }
        return if (appEnvironment.isLinkedProfile()) flags + 4 else flags
    }
}
