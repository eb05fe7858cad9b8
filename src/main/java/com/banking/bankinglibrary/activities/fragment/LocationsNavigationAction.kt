/*
 * Click callback that opens the Locations screen through NavigationManager. It looks up the
 * navigation item with the LOCATIONS id, builds a standard item from that id when the lookup finds
 * nothing, then wraps the item in a NavigationRequest and hands it on.
 */
package com.banking.bankinglibrary.activities.fragment

import androidx.compose.foundation.layout.ColumnScope
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import timber.log.Timber

internal class LocationsNavigationAction(
    private val thisColumn: ColumnScope,
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        val navigationManager: NavigationManager = NavigationManager
        val navigationItem: StaticNavigationItem = StaticNavigationItem.LOCATIONS
        var item: Item? = navigationManager.findNavigationItem(navigationItem.id)
        when {
            // The fallback puts the LOCATIONS id in two constructor fields, sets the STANDARD type
            // and leaves the other fields null, so a request can still be built.
            item == null -> {
                Timber.d("Location is not part of navigation and so creating a new item with available info")
                item = Item(
                    null,
                    null,
                    navigationItem.id,
                    navigationItem.id,
                    null,
                    null,
                    Item.Type.STANDARD
                )
            }
        }
        // The request carries the hosting activity, the current session key and whether the item
        // has speed-bump text; the cast throws if the activity is not an IFSActivityController or
        // is null.
        navigationManager.handleNavigationInfo(
            NavigationRequest.NavigationRequestBuilder(fragment.activity as IFSActivityController)
                .item(item)
                .userId(Utils.getCurrentSessionKey())
                .hasSpeedBump(navigationManager.hasSpeedBumpText(item))
                .build()
        )
    }
}
