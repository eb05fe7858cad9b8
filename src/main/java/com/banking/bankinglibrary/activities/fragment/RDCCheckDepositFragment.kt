/*
 * Entry screen for check deposit. It requests remote-deposit info for the product GUID in its
 * arguments and, on the 2002 response, reads AppSession's rdcDeposits. From these it builds an
 * AccountMap through RDCWrapper and places the fragment RDCWrapper creates into
 * rdc_alvetec_fragment_container. The activity-scoped view model's isDataLoaded decides in
 * onCreate whether to request again or reuse session data. When there are no accounts or no
 * fragment, the rdcContainer view is made visible instead. pendingRefresh defers that step to
 * onResume when no view exists yet.
 */
package com.banking.bankinglibrary.activities.fragment

import databinding.RDCCheckDepositBinding
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsInfoObj
import com.banking.bankinglibrary.utils.RDCWrapper
import com.banking.bankinglibrary.utils.Utils
import rdc.RdcParams as AccountMap
import listeners.ActionBarListener
import app.session2.AppSession
import navigation.NavigationItemLookup
import app.account.viewmodel.RDCCheckDepositViewModel

/**
 * The main fragment for handling RDC.
 *
 */
class RDCCheckDepositFragment : BaseBankingFragment() {

    /**
     * Nullable because onCreate can reach handleRemoteDeposits before onCreateView has inflated
     * the layout.
     */
    private var layoutBinding: RDCCheckDepositBinding? = null
    private val viewModel by activityViewModels<RDCCheckDepositViewModel>()
    /**
     * Set by handleRemoteDeposits and popBackToCheckDeposit, and cleared once onResume has shown
     * the container.
     */
    private var pendingRefresh = false

    override fun handleNewIntent(intent: Intent?) {
        super.handleNewIntent(intent)
        // Refetches only while the RDCWrapper flag is set; the 2002 response clears it.
        if (RDCWrapper.isRdcFlag()) {
            requestRemoteDeposits()
        }
    }

    override fun handleErrorMessage(message: Message?) {
        // The container is made visible before the base class handles the error.
        showContainer()
        super.handleErrorMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ActionBarListener).setActionBarTitle(
            (activity as? IFSActivityController)?.currentTitle
                ?: Utils.getStringResource(R.string.navigation_depositcheck)
        )
        // Terms acceptance is reset every time this fragment is created.
        RDCWrapper.setTermsAccepted(false)
        // The view model belongs to the activity, so its isDataLoaded outlives recreation of this
        // fragment and avoids a second request.
        if (viewModel.isDataLoaded.not()) {
            requestRemoteDeposits()
        } else {
            handleRemoteDeposits()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = RDCCheckDepositBinding.inflate(inflater, container, false)
        rootView = layoutBinding?.root
        return rootView
    }

    override fun onResume() {
        super.onResume()

        updateActionBar()

        if (pendingRefresh) {
            showContainer()
            pendingRefresh = false
        }
    }

    /**
     * Updates action bar button depending if we are on root.
     */
    private fun updateActionBar() {
        // The back button shows on the root navigation level, or when a fragment tagged
        // "RDCTinSelectionFragment" is in the parent manager.
        getIFSActivity()?.getActionBarWrapper()?.setBackButtonVisible(
            NavigationItemLookup.isOnRootLevel()
                    || parentFragmentManager.findFragmentByTag("RDCTinSelectionFragment") != null
        )
    }

    private fun requestRemoteDeposits() {
        handleInfoObjLoading(RDCGetRemoteDepositsInfoObj().apply {
            // Null when the fragment has no arguments or no "PRODUCT_USERID_KEY" entry.
            productUserGuid = arguments?.getString(
                "PRODUCT_USERID_KEY"
            )
        })
    }

    override fun dispatchMessage(message: Message?) {

        // Runs for every message, whatever its arg1, before the message is routed.
        handleBackNavigation()

        // A null message gives a null arg1 and goes to handleErrorMessage.
        when (message?.arg1) {
            // remote deposits response
            2002 -> {
                handleRemoteDeposits()
                // Marks a refresh as required and clears the flag, so handleNewIntent will not
                // refetch until the flag is set again.
                viewModel.setRefreshRequired(true)
                RDCWrapper.setRdcFlag(false)
            }
            2005 -> super.dispatchMessage(message)
            else -> handleErrorMessage(message)
        }
    }

    private fun showFragmentInContainer(fragment: Fragment) {
        // The replacement goes on the back stack, so back returns to the previous content under
        // the tag "RDCAlvetecCheckDepositFragment".
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.rdc_alvetec_fragment_container, fragment, "RDCAlvetecCheckDepositFragment")
            ?.addToBackStack(null)?.commit()
    }

    /**
     * Handles response of remote deposits and if there are any accounts, displays the first page.
     */
    private fun handleRemoteDeposits() {
        val container = AppSession.getInstance().rdcDeposits

        // A missing container and a container without accounts are handled the same way: pop back,
        // then show the container.
        if (container == null) {
            RDCWrapper.logError("Container is empty")
            popBackToCheckDeposit()
            showContainer();
            return;
        }

        if (container.accounts.isNullOrEmpty()) {
            RDCWrapper.logError("Received empty accounts from backend service - $container")
            popBackToCheckDeposit()
            showContainer();
            return;
        }

        if (activity is IFSActivityController) {
            updateActionBar()
        }

        val accountMap = AccountMap()
        RDCWrapper.buildAccounts(accountMap, container)

        if (accountMap.entries.isNotEmpty()) {
            // If createFragment returns null, control falls through to showing this fragment's own
            // container.
            RDCWrapper.createFragment(accountMap)?.let {
                showFragmentInContainer(it)
                return
            }
        }

        // Without a view yet, the container is shown once the fragment resumes.
        pendingRefresh = layoutBinding == null
        showContainer()
    }

    private fun showContainer() {
        layoutBinding?.run {
            rdcContainer?.visibility = View.VISIBLE
        }
    }

    private fun popBackToCheckDeposit() {
        // Requests that onResume show the container again. Pops one back-stack entry only when a
        // fragment tagged "RDCCheckDepositFragment" exists but is not visible, as when another
        // fragment covers it.
        pendingRefresh = true
        val fragmentManager = activity?.supportFragmentManager
        val rdcCheckDepositFragment =
            fragmentManager?.findFragmentByTag("RDCCheckDepositFragment")
        if (rdcCheckDepositFragment != null && rdcCheckDepositFragment.isVisible.not()) {
            fragmentManager?.popBackStack()
        }
    }
}
