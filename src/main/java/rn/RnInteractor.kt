package rn

import cardmodels.ActionLinkModel
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.datacontainer.common.Account

/** What the React Native home asks its native screen to open (through NativeRouterModule). */
interface RnInteractor {
    fun navigateToAccountDetails(account: Account)

    fun navigateToAccountHistoryUrl(url: String)

    fun navigateToActionLink(actionLinkModel: ActionLinkModel)

    fun navigateToItem(item: Item, accountId: String)

    fun navigateToCallAction(featureId: String)

    fun openExternalBrokerUrl(url: String?)
}
