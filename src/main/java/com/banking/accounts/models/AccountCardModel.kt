package com.banking.accounts.models

import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel

/**
 * One account card of the accounts widget: the account's feature card from the accounts reply,
 * whether its grouping is shown, and whether it sits on the favourites card.
 */
data class AccountCardModel(
    val featureCardModel: AccountFeatureCardModel,
    val groupingVisible: Boolean,
    val isFavoritesCard: Boolean
)
