package com.banking.core.models.request

/**
 * Body of the account preference update that marks accounts as favourite or not.
 */
data class AccountPreferencesUpdateFavoritesRequestBody(
    val accountPreferences: List<FavoritesUpdate>,
) {
    /**
     * One account, by its preference id, and whether it is a favourite.
     */
    data class FavoritesUpdate(
        val id: String,
        val isFavorite: Boolean,
    )
}
