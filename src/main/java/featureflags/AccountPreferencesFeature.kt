package featureflags

import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration
import config.ConfigProvider

/** Whether the user's configuration turns the account preferences on. */
object AccountPreferencesFeature {
    fun isEnabled() = ConfigProvider.getConfiguration(AccountPreferencesConfiguration::class.java).getEnabled()
}
