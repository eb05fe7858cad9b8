/*
 * Finds the UAS navigation item and moves the user to it. isUasItem matches leaf items by feature
 * id and searches menu groups recursively through NavigationManager. showOrSkipUas acts only while
 * AppSession's remote-deposit flag is set. It selects the tab bar entry that holds UAS, or else
 * the More tab when UAS exists elsewhere in navigation. openUasActivity sends a navigation request
 * for the UAS item that clears the back stack.
 */
package com.banking.bankinglibrary.utils

import android.content.Context
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import logging.Logger
import app.session2.AppSession

object UasNavigationHelper {
    /**
     * Returns true for a leaf whose feature id is UAS, or for a group with a UAS item at any
     * depth. For example, [Home, group[Pay, UAS]] matches through the inner group, while an empty
     * group gives false.
     */
    fun isUasItem(item: Item): Boolean {
        var uasItem = false
        if (item.type == Item.Type.MENU_GROUP) {
            val groupItems =
                NavigationManager.resolveItemsById((item as SectionItem).itemIds)
            for (groupItem in groupItems) {
                if (isUasItem(groupItem)) {
                    uasItem = true
                    break
                }
            }
        } else {
            return item.getFeatureId() == StaticNavigationItem.UAS.id
        }
        return uasItem
    }

    /**
     * Checks whether UAS item exists in active bottom-bar tabs
     * if exists, navigates to "UAS screen", else navigates to default UAS screen accessed from
     * "More" screen UAS item
     * @param bottomNavigationView bottomNavigationView
     */
    fun showOrSkipUas(bottomNavigationView: BottomNavigationView) {
        Logger.write("showOrSkipUAS called")
        if (AppSession.getInstance().isRemoteDepositEnabled()) {
            // Holds the chosen tab position, with -1 meaning no UAS tab was found.
            val activeBottomNavPosition = intArrayOf(-1)
            var uasItemPosition = 0

            // Counts tabs in order: for tabs [Home, Deposits group holding UAS, More], the
            // position found is 1.
            for (currentItem in NavigationManager.getActiveTabBarItems()) {
                if (isUasItem(currentItem)) {
                    activeBottomNavPosition[0] = uasItemPosition
                    break
                }
                uasItemPosition += 1
            }

            //if does not appear in main nav, find Deposits from menu items and open that instead.
            if (activeBottomNavPosition[0] != -1) {
                // The flag is cleared before the tab is selected, so a second call does nothing.
                AppSession.getInstance().remoteDepositEnabled = false
                Utils.setCurrentSessionKey(StaticNavigationItem.UAS.id)
                bottomNavigationView.selectedItemId = activeBottomNavPosition[0]
            } else {
                // This second pass over the same tabs finds the More tab's position.
                var moreMenuPosition = 0
                for (item in NavigationManager.getActiveTabBarItems()) {
                    if (item.getFeatureId() == StaticNavigationItem.MORE.id) {
                        activeBottomNavPosition[0] = moreMenuPosition
                        break
                    }
                    moreMenuPosition += 1
                }
                val navigationItem: Item? =
                    NavigationManager.findNavigationItem(StaticNavigationItem.UAS.id)

                if (navigationItem != null) {
                    // On this path the remote-deposit flag stays set; it is cleared only when no
                    // UAS item exists anywhere.
                    bottomNavigationView.selectedItemId = activeBottomNavPosition[0]
                } else {
                    //  fallback
                    AppSession.getInstance().remoteDepositEnabled = false
                }
            }
        }
    }

    /**
     * Navigates to the UAS item, clearing the back stack.
     *
     *  @param context : Context, expected to be an IFSActivityController
     */
    fun openUasActivity(context: Context) {
        val navigationManager: NavigationManager =
            NavigationManager
        val foundItem: Item? =
            navigationManager.findNavigationItem(StaticNavigationItem.UAS.id)

        // When no UAS item exists, the method returns without navigating.
        if (foundItem != null) {
            // The context is cast to IFSActivityController, so any other Context type throws. The
            // request keeps the current session key and adds speed-bump text when the item has it.
            navigationManager.handleNavigationInfo(
                    NavigationRequest.Builder(context as IFSActivityController)
                            .setItem(foundItem)
                            .setClearBackStack(true)
                            .setSpeedBumpText(
                                    navigationManager.hasSpeedBumpText(foundItem)
                            )
                            .setSessionKey(Utils.getCurrentSessionKey())
                            .build()
            )
        }
    }
}
