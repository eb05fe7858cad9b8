package accountscache

import com.banking.core.models.response.AccountsResponseModel

/**
 * Keeps the accounts the React Native home last sent: a backup copy, and the one standard links
 * (stdlink://) are processed against.
 */
object AccountsCacheHelper {
    var backup: AccountsResponseModel? = null
        private set
    var forStandardLinks: AccountsResponseModel? = null
        private set

    fun backupAccounts(accounts: AccountsResponseModel) {
        backup = accounts
    }

    fun cacheForStandardLinks(accounts: AccountsResponseModel) {
        forStandardLinks = accounts
    }
}
