package cardmodels

import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/** An action link of an account card: the navigation item it opens, for that account. */
data class ActionLinkModel(val navItem: Item?, val accountId: String?)
