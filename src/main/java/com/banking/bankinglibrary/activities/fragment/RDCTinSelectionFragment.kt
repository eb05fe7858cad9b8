/*
 * Lists the session's active TIN accounts and, once one is chosen, records it and pushes the
 * check-deposit fragment for that account. The list adapter is rebuilt in onStart from the
 * AppSession container. A choice can come from a tap in the list, or automatically when the
 * activity-scoped view model asks for a saved selection to be restored. Both paths go through
 * selectTinAccount, which updates the container, the view model and a shared-preferences flag
 * before navigating.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import databinding.FragmentTinSelectionBinding
import app.account.viewmodel.RDCCheckDepositViewModel
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import listeners.ActionBarListener
import navigation.NavigationItemLookup

class RDCTinSelectionFragment : BaseBankingFragment() {

    private var _binding: FragmentTinSelectionBinding? = null
    /**
     * Scoped to the activity, so the saved selection outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val viewModel: RDCCheckDepositViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items left by earlier fragments before the action bar wrapper
        // builds this screen's menu.
        menu.clear()
        ifsActivity.actionBarWrapper.setupMenu(menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentTinSelectionBinding.inflate(inflater, container, false)
        // rootView is the base fragment's field, so the base class can reach this layout.
        rootView = _binding?.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        ifsActivity.actionBarWrapper.setNavigationItem(NavigationItemLookup.defaultItem())
        (activity as ActionBarListener).setActionBarTitle(Utils.getStringResource(R.string.select_tax_id_title))
    }

    override fun onStart() {
        super.onStart()
        // The container is read again on every start, so the list shows its current active
        // accounts and highlights its current selection.
        val container = AppSession.getInstance().tinAccounts
        val activeTINAccounts = container.activeTINAccounts
        _binding?.recyclerView?.adapter = TinChooserRecyclerViewAdapter(
            activeTINAccounts,
            container.selectedTINAccount
        ) { account -> selectTinAccount(container, account) }

        // A restore navigates on without a tap. If restoredTinAccount returns null, nothing
        // happens and the list stays on screen.
        if (viewModel.shouldRestoreSelection()) {
            viewModel.restoredTinAccount()?.let {
                selectTinAccount(container, it)
            }
        }
    }

    fun navigateToCheckDeposit(productUserId: String) {
        val controller = activity as IFSActivityController
        // The deposit fragment gets the account's productUserGuid under "PRODUCT_USERID_KEY" and
        // is added to the container view with a fixed tag.
        controller.addFragmentWithTag(
            RDCCheckDepositFragment().apply {
                arguments = bundleOf("PRODUCT_USERID_KEY" to productUserId)
            },
            R.id.rdc_alvetec_fragment_container,
            "RDCCheckDepositFragment"
        )
    }

    fun selectTinAccount(container: TINAccountsDataContainer, account: TINAccount) {
        // The timer is paused and the selection is stored in the container and the view model
        // before navigation starts.
        SessionTimer.getInstance().pause()
        container.selectedTINAccount = account
        viewModel.saveSelectedTinAccount(account)
        SharedPrefs.putBoolean("locationUpdated", true)
        navigateToCheckDeposit(account.productUserGuid)
    }
}
