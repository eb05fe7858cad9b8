package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.model.JSON.navigation.item.Item

/**
 * Matches the navigation item whose feature id is "More".
 */
@Suppress("DEPRECATION")
internal object IsMoreItemPresentFilter : (Item) -> Boolean {
    /**
     * Exact, case-sensitive comparison; any other featureId, including null, does not match.
     */
    override fun invoke(item: Item): Boolean = item.featureId == "More"
}
