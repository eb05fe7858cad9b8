/*
 * Hosts LandingPageFragment for the menu group named in the "MENU_GROUP" extra. It sets the header
 * from that group's label and passes the alias to the fragment. The fragment is added only once,
 * so a recreated activity reuses the one the FragmentManager restored.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LandingPageFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        canNavigate = intent.getBooleanExtra(
                "IS_BOTTOM_NAVIGATION_MENU_ITEM", false
            )
            actionBarWrapper.setBackButtonVisible(!canNavigate)
            setActionBarVisibility(View.VISIBLE)

        setLayoutWithFragments(
            R.layout.landing_page_activity_layout,
            intArrayOf(
                R.id.landing_page_fragment
            )
        )

        // After a configuration change or process restore, the FragmentManager has already
        // recreated the fragment. Reusing it here avoids stacking a second copy in the same
        // container.
        val restoredFragment = supportFragmentManager
            .findFragmentById(R.id.landing_page_fragment) as? LandingPageFragment
        val landingPageFragment = restoredFragment ?: LandingPageFragment()

        var menugroupAlias = this.intent.getStringExtra("MENU_GROUP")
        var menuGroup = if(menugroupAlias != null){
            NavigationManager.getItemById(menugroupAlias)
        }else{
            null
        }
        // The title is null when there is no "MENU_GROUP" extra, no item matches the alias, or the
        // item is not a SectionItem.
        setHeaderTitle((menuGroup as? SectionItem)?.fetchLabel())

        val args = Bundle()
        args.putString("MENU_GROUP",menugroupAlias)

        landingPageFragment.arguments = args
        registerFragment(landingPageFragment, R.id.landing_page_fragment)
        // The add transaction runs only for a newly created fragment. A restored fragment is
        // already attached, but it is still registered and given fresh arguments.
        if (restoredFragment == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.landing_page_fragment, landingPageFragment)
                commit()
            }
        }
    }
}
