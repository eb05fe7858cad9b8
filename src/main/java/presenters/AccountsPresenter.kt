package presenters

import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

/**
 * What FavoritesController shows of the accounts it loads and the favourites it marks: the
 * internal accounts, the external ones, their messages, errors and loading, and the reverting of a
 * favourite the server refused.
 */
interface AccountsPresenter {
    fun showLoading()
    fun hideLoading()
    fun showUpdating()
    fun showAccounts(model: AccountsResponseModel)
    fun showAccountsMessage(model: AccountsResponseModel)
    fun showError(errorResponse: ErrorResponse)
    fun refreshAccounts(model: AccountsResponseModel)
    fun setReorderEnabled(enabled: Boolean)
    fun revertFavoriteAt(index: Int)
    fun revertOtherAt(index: Int)
    fun setExternalLoading(shouldReload: Boolean)
    fun showExternalAccounts(model: AccountsResponseModel)
    fun showExternalAccountsMessage(model: AccountsResponseModel)
    fun showExternalError(errorResponse: ErrorResponse)
}
