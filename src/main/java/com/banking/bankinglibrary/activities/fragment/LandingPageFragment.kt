package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.adapters.MoreSectionAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

/**
 * Lists the items of the menu group whose id is in the "MENU_GROUP" argument, in the group's
 * order, as one untitled section; tapping an item navigates to it. A missing argument, or an id
 * that is not a menu group, gives an empty list.
 */
class LandingPageFragment : BaseBankingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = MoreSectionAdapter(listOf(buildSection()), true)
        return recyclerView
    }

    private fun buildSection(): MorePageNavigationSection {
        val groupId = arguments?.getString("MENU_GROUP")
        val group = groupId?.let { NavigationManager.getItemById(it) } as? SectionItem
        val items = NavigationManager.resolveItemsById(group?.itemIds)
        return MorePageNavigationSection("", null, items)
    }
}
