/*
 * Drives an accounts screen by issuing AccountsCommand requests for the main list and a second,
 * separate one for external accounts, and passes each result to the AccountsPresenter. Toggling a
 * favorite sends an AccountPreferencesUpdateCommand with the controller itself as listener. On
 * success the controller invalidates cached containers and refreshes. On failure it redraws the
 * last stored accountsResponse and reverts the row held in selectedFavorite. Whether external
 * accounts are loading, loaded or failed is kept in the global FeatureFlags, which refresh reads
 * to avoid starting a second external load.
 */
package app.accounts.favorites

import android.content.Context
import uimodels.IconTitleIconModel
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.utils.FeatureFlags
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.AccountPreferencesUpdateCommand
import com.banking.core.commands.AccountsCommand
import com.banking.core.commands.BaseAccountsCommand
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import presenters.AccountsPresenter
import remoteconfig.RemoteConfig
import tracking.AnalyticsTracker
import logging.Logger

class FavoritesController(val context: Context) : FavoritesListener, AccountPreferencesUpdateCommand.Listener {

    /**
     * Set by toggleFavorite and read only by indexOfFavorite when an update fails; it is not
     * cleared afterwards.
     */
    var selectedFavorite: IconTitleIconModel? = null
    /**
     * Must be assigned before any public method runs or any command calls back, since every path
     * touches it and an unset lateinit throws.
     */
    lateinit var presenter: AccountsPresenter

    /**
     * Last successful accounts response; while it is still null, onFavoriteFailed has nothing to
     * redraw and does nothing.
     */
    var accountsResponse: AccountsResponseModel? = null

    init
    {
        // Runs before this controller issues any request, because refresh reads these flags to
        // decide whether to load external accounts.
        FeatureFlags.reset()
    }

    private val accountsListener = object : BaseAccountsCommand.Listener
    {
        override fun onSuccess(response: AccountsResponseModel?)
        {
            Logger.i("Received Accounts response")

            // A null response skips every step, including hideLoading, so the loading state stays
            // on screen.
            response?.let {
                Utils.populateAccountDetails(it)
                // Stored before the presenter calls so a later favorite failure can redraw from
                // it.
                accountsResponse = it
                presenter.hideLoading()

                // A non-null message takes precedence, and the message view is shown instead of
                // the account list.
                if (it.message != null)
                    presenter.showAccountsMessage(it)
                else
                    presenter.showAccounts(it)
            }
        }

        override fun onError(response: ErrorResponse)
        {
            Logger.i("Failed Accounts response")
            presenter.hideLoading()
            presenter.showError(response)
        }
    }

    private val externalAccountsListener = object : BaseAccountsCommand.Listener
    {
        override fun onSuccess(response: AccountsResponseModel?)
        {
            Logger.i("Received External Accounts response")

            // The loading flag is cleared on every success, even for a null response, so a later
            // refresh may start another external load.
            FeatureFlags.setExternalAccountsLoading(false)

            response?.let {
                when
                {
                    // Marks the failure so that retryExternal has a flag to clear before it loads
                    // again.
                    it.message != null ->
                    {
                        FeatureFlags.setExternalAccountsFailed(true)
                        presenter.showExternalAccountsMessage(it)
                    }

                    else ->
                    {
                        FeatureFlags.setExternalAccountsLoaded(true)
                        presenter.showExternalAccounts(it)
                    }
                }
            }
        }

        override fun onError(response: ErrorResponse)
        {
            Logger.i("Failed External Accounts response")
            // Unlike a message response, an error clears the loading flag without setting the
            // failed flag.
            FeatureFlags.setExternalAccountsLoading(false)
            presenter.showExternalError(response)
        }
    }

    /**
     * Implementation of [AccountPreferencesUpdateCommand.Listener]
     */
    override fun onFavoriteFailed(response: ErrorResponse)
    {
        Logger.i("Failed Accounts Favorite response")

        accountsResponse?.let {
            presenter.refreshAccounts(it)
            // Reordering is allowed only when both the favorites list and the other-accounts list
            // are non-empty.
            presenter.setReorderEnabled(it.favorites.isNotEmpty() && it.otherAccounts.isNotEmpty())
            presenter.hideLoading()

            // Revert the account that was selected.
            var index = indexOfFavorite(it.favorites)
            // Favorites are searched first, and a match there returns before other accounts are
            // checked.
            if (index != -1)
            {
                presenter.revertFavoriteAt(index)
                return
            }

            index = indexOfFavorite(it.otherAccounts)
            if (index != -1)
            {
                when
                {
                    // With no favorites, a match in other accounts is reverted as a favorite row;
                    // for example, favorites empty and the match at index 2 of otherAccounts gives
                    // revertFavoriteAt(2).
                    it.favorites.isEmpty() -> presenter.revertFavoriteAt(index)
                    else -> presenter.revertOtherAt(index)
                }
            }
        }
    }

    /**
     * Implementation of [AccountPreferencesUpdateCommand.Listener]
     */
    override fun onFavoriteSuccess()
    {
        AnalyticsTracker.track(IfsAppEvent.TRACK_ACCOUNT_FAVORITES_TAP_FAVORITE)
        // Cached containers are invalidated before refresh issues the new accounts request.
        Utils.invalidateCachedContainers()

        // Reloads the main list and may also start the external load, depending on the flags
        // checked in refresh.
        refresh()

        Logger.i("Received Accounts Favorite Success response")
    }

    /**
     * Implementation of [FavoritesListener]
     */
    override fun reload()
    {
        // executeRequest also calls showLoading when the request can run, so both indicators are
        // requested.
        presenter.showUpdating()
        executeRequest()
    }

    /**
     * Implementation of [FavoritesListener]
     */
    override fun retryExternal()
    {
        // The failed flag is cleared first, and the load is forced with shouldReload set to true.
        FeatureFlags.setExternalAccountsFailed(false)
        loadExternalAccounts(true)
    }

    /**
     * Implementation of [FavoritesListener]
     */
    override fun toggleFavorite(account: IconTitleIconModel)
    {
        // Remember the selected account so a failed update can be reverted
        selectedFavorite = account

        // Without a preferenceId nothing is sent, but selectedFavorite has already been replaced.
        account.preferenceId?.let {
            // Sends the model's current isFavorite value unchanged, so the model must hold the
            // intended state when this is called.
            val updateFavorite = AccountPreferencesUpdateFavoritesRequestBody.FavoritesUpdate(it, account.isFavorite)
            val requestBody = AccountPreferencesUpdateFavoritesRequestBody(listOf(updateFavorite))
            // Mark the account for favorite.
            Logger.i("marking %s Account Favorite", requestBody.accountPreferences.first().id)

            presenter.showUpdating()
            // The result comes back to onFavoriteSuccess or onFavoriteFailed on this controller.
            AccountPreferencesUpdateCommand(context, requestBody, this).execute()
        }
    }

    /**
     * Implementation of [FavoritesListener]
     */
    override fun refresh()
    {
        executeRequest()

        // The external load starts only when RemoteConfig is enabled, no external load is in
        // flight, and none is already held.
        if (RemoteConfig.isEnabled() && !FeatureFlags.isExternalAccountsLoading() && !FeatureFlags.hasExternalAccounts())
        {
            loadExternalAccounts(shouldReload = FeatureFlags.shouldExternalAccountsReload())
        }
    }

    /**
     * Creates an instance of [AccountsCommand]
     */
    private fun createRequest(viewId: String = "true", shouldClearExternal: Boolean = FeatureFlags.accountDetailsContainer()?.isNoCacheEnabled() ?: false, includeExternalAccounts: Boolean = true): AccountsCommand
    {
        // Summary request; clearCache defaults to the container's no-cache setting, or false when
        // there is no container.
        return AccountsCommand(context = context, viewId = viewId, summary = true, includeExternalAccounts = includeExternalAccounts, clearCache = shouldClearExternal, listener = accountsListener)
    }

    /**
     * Creates an instance of [AccountsCommand] for external accounts
     */
    private fun createExternalRequest(): AccountsCommand
    {
        // The external request asks for full data with no cache clearing and reports to its own
        // listener.
        return AccountsCommand(context = context, viewId = "true", summary = false, includeExternalAccounts = false, clearCache = false, listener = externalAccountsListener)
    }

    /**
     * Finds the index of the account that was selected
     */
    private fun indexOfFavorite(list: List<AccountsResponseModel.AccountFeatureCardModel>?): Int
    {
        // Matches by preferenceId and returns the first hit; a null list gives -1.
        list?.let { accounts ->
            for (i in accounts.indices)
            {
                if (accounts[i].preferenceId == selectedFavorite?.preferenceId)
                    return i
            }
        }

        return -1
    }

    /**
     * Loads external accounts
     * @param shouldReload forwarded to [AccountsPresenter.setExternalLoading]
     */
    private fun loadExternalAccounts(shouldReload: Boolean)
    {
        presenter.setExternalLoading(shouldReload)
        // The flag is set before execute so that a refresh arriving meanwhile does not start a
        // duplicate load.
        FeatureFlags.setExternalAccountsLoading(true)
        createExternalRequest().execute()
    }

    /**
     * Executes the Accounts API request.
     * @param request the request to execute
     * @param shouldShowLoading True indicates we should display the loading screen
     */
    private fun executeRequest(request: AccountsCommand = createRequest(), shouldShowLoading: Boolean = true)
    {
        // Default arguments are evaluated on each call, so every call builds a fresh command; if
        // it cannot execute, no loading is shown and nothing is sent.
        if (request.canExecute())
        {
            if (shouldShowLoading)
                presenter.showLoading()

            request.execute()
        }
    }
}
