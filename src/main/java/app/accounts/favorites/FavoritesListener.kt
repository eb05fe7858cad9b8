package app.accounts.favorites

import uimodels.IconTitleIconModel

/**
 * Callbacks from the accounts favorites screen, implemented by FavoritesController.
 */
interface FavoritesListener {

    /**
     * Reloads the ordered favorites of Accounts
     */
    fun reload()

    /**
     * Retries a failed request for external accounts
     */
    fun retryExternal()

    /**
     * Marks the given account as a favorite
     * @param account the selected account being marked as a favorite
     */
    fun toggleFavorite(account: IconTitleIconModel)

    /**
     * Refreshes the Accounts list
     */
    fun refresh()
}
