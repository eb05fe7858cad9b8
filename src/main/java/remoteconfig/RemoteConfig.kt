package remoteconfig

import com.banking.bankinglibrary.utils.ConfigFreshness

/** Whether the FI serves external accounts beside its own ("externalAccountsEnabled"); off without the setting. */
object RemoteConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigFreshness.getValue(0, "externalAccountsEnabled").toBoolean()
}
