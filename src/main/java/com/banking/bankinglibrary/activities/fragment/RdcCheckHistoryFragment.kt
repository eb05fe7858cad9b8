/*
 * Shows the user's remote deposit check history and a tappable TIN card for choosing the location
 * used for deposits. dataState records whether transactions, an error or a pending load is
 * showing, and it is saved so a recreated fragment redraws without requesting again.
 * requestTransactionHistory hands a request to the base class's handleInfoObjLoading; when the
 * base class calls onPendingRefresh, transactions are read from the AppSession data container, and
 * when it calls shouldRetry the unavailable message is shown. Picking a TIN stores it in the
 * session, opens the get-started screen and closes this host.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.EnsentaModernUIHistoryDetailActivity
import com.banking.bankinglibrary.activities.RDCGetStartedActivity
import com.banking.bankinglibrary.adapters.TinSpinnerAdapter
import com.banking.bankinglibrary.adapters.TransactionAdapter
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.components.AccountListDialog
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj
import com.banking.bankinglibrary.utils.AutoCaptureUtils
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.card.MaterialCardView
import config.ConfigProvider
import java.util.Collections
import timber.log.Timber

class RdcCheckHistoryFragment : BaseBankingFragment() {

    companion object {
        private const val KEY_DATA_STATE = "KEY_DATA_STATE"
        private const val KEY_DATA_STATE_TRANSACTIONS = 1
        private const val KEY_DATA_STATE_ERROR = 2
        private const val KEY_DATA_STATE_PROGRESS = 3
    }

    private lateinit var historyUnavailableMessage: TextView
    private lateinit var historyUnavailableIcon: ImageView
    private lateinit var historyUnavailableLayout: LinearLayout
    private lateinit var checkHistoryRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var mSelectedTinTextView: TextView
    private lateinit var mTinCard: MaterialCardView
    /**
     * -1 means no state recorded; a restored -1 or any unknown value falls through to
     * showTransactions.
     */
    private var dataState = -1
    private var historyAdapter: TransactionAdapter? = null
    private var selectedTinAccount: TINAccount? = null
    private var tinAccounts: List<TINAccount>? = null

    override fun onPendingRefresh() {
        progressBar.visibility = View.GONE
        dataState = KEY_DATA_STATE_TRANSACTIONS
        showTransactions()
    }

    override fun handleTimeout() {
        // Intentionally empty
    }

    /**
     * Runs after onCreateView, so the lateinit views are already bound. The shut-off switch is
     * checked before saved state, so a disabled history never shows restored data.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (BaseBankingFragment.isUserLoggedIn()) {
            (requireActivity() as IFSActivityController).actionBarWrapper.setBackButtonVisible(true)
        }
        val isTinEnabled = AutoCaptureUtils.isBMACustomerWithMultipleTins()
        if (isTinEnabled) {
            setupTinCard()
        }
        if (ConfigProvider.getConfig(RDCConfiguration::class.java).getDepositHistory().isShutOffSwitch) {
            showHistoryUnavailable()
        } else {
            if (savedInstanceState == null) {
                requestTransactionHistory()
            } else {
                dataState = savedInstanceState.getInt(KEY_DATA_STATE, -1)
                when (dataState) {
                    KEY_DATA_STATE_TRANSACTIONS -> showTransactions()
                    KEY_DATA_STATE_ERROR -> showHistoryUnavailable()
                    // Only the progress bar is shown; no new request is issued here.
                    KEY_DATA_STATE_PROGRESS -> progressBar.visibility = View.VISIBLE
                    else -> showTransactions()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.ensenta_modern_ui_check_history_fragment, container, false)
        checkHistoryRecyclerView = rootView.requireViewById(R.id.recycler_check_history)
        historyUnavailableMessage = rootView.requireViewById(R.id.history_unavailable_message)
        historyUnavailableIcon = rootView.requireViewById(R.id.rdc_no_history_icon)
        historyUnavailableLayout = rootView.requireViewById(R.id.rdc_no_history_layout)
        mSelectedTinTextView = rootView.requireViewById(R.id.check_deposit_selected_tin_value)
        mTinCard = rootView.requireViewById(R.id.check_deposit_tin_row)
        progressBar = rootView.requireViewById(R.id.transactionPBar)

        checkHistoryRecyclerView.layoutManager = LinearLayoutManager(context)
        
        // Apply branding colors and typography
        val branding = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)
        // getWindow comes from the base class; the whole window background takes the branding ink
        // colour.
        getWindow().decorView.setBackgroundColor(branding.backgroundColors.ink)
        historyUnavailableMessage.setTextColor(BrandingStyles.brandDividerColor)
        historyUnavailableMessage.typeface = BrandingStyles.getBrandTypeface()
        historyUnavailableMessage.textSize = branding.typography.body1.fontSize
        historyUnavailableLayout.setBackgroundColor(branding.backgroundColors.paper)

        return rootView
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_DATA_STATE, dataState)
    }
    
    /**
     * Rechecks the shut-off switch, so a disabled history sends no request and never enters the
     * progress state.
     */
    private fun requestTransactionHistory() {
        val isConfigDisabled = ConfigProvider.getConfig(RDCConfiguration::class.java).getDepositHistory().isShutOffSwitch
        if (!isConfigDisabled) {
            val infoObj = RDCTransactionInfoObj()
            // The session id is looked up in the AppSession headers under a key read from a string
            // resource.
            infoObj.setRDCSessionId(AppSession.getInstance().headers[Utils.getStringResource(R.string.rdc_session_id)])
            handleInfoObjLoading(infoObj)
            dataState = KEY_DATA_STATE_PROGRESS
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves the screen in the error state and returns false.
     */
    override fun shouldRetry(): Boolean {
        showHistoryUnavailable()
        progressBar.visibility = View.GONE
        dataState = KEY_DATA_STATE_ERROR
        return false
    }

    private fun showHistoryUnavailable() {
        historyUnavailableMessage.setText(R.string.history_unavailable)
        historyUnavailableMessage.visibility = View.VISIBLE
        historyUnavailableIcon.visibility = View.VISIBLE
        historyUnavailableLayout.visibility = View.VISIBLE
        checkHistoryRecyclerView.visibility = View.GONE
    }

    private fun showNoHistory() {
        historyUnavailableMessage.setText(R.string.ensenta_modern_ui_no_history)
        historyUnavailableMessage.visibility = View.VISIBLE
        historyUnavailableIcon.visibility = View.VISIBLE
        historyUnavailableLayout.visibility = View.VISIBLE
        checkHistoryRecyclerView.visibility = View.GONE
    }

    /**
     * A missing container or list is treated as empty and leads to showNoHistory.
     */
    private fun showTransactions() {
        val container: RDCTransactionDataContainer? =
            AppSession.getInstance().getDataContainer(RDCTransactionDataContainer::class.java.name) as RDCTransactionDataContainer?
        val remoteDepositTransactionsList = container?.remoteDepositTransactionsList ?: mutableListOf()
        if (remoteDepositTransactionsList.isNotEmpty()) {
            // The list is sorted in place with TransactionComparator before it reaches the
            // adapter.
            Collections.sort(remoteDepositTransactionsList, AutoCaptureUtils.TransactionComparator())
            Timber.d("The sorted data is: %s", remoteDepositTransactionsList)
            val adapter = historyAdapter
            // The adapter is created once with a click listener; later refreshes pass the new list
            // to updateChecks.
            if (adapter == null) {
                historyAdapter = TransactionAdapter(
                    requireContext(),
                    remoteDepositTransactionsList,
                    object : TransactionAdapter.OnTransactionClickListener {
                        override fun onTransactionClick(transaction: RemoteDepositTransaction) {
                            openTransactionDetail(transaction)
                        }
                    })
                checkHistoryRecyclerView.adapter = historyAdapter
            } else {
                adapter.updateChecks(remoteDepositTransactionsList)
            }
            historyUnavailableMessage.visibility = View.GONE
            historyUnavailableIcon.visibility = View.GONE
            historyUnavailableLayout.visibility = View.GONE
            checkHistoryRecyclerView.visibility = View.VISIBLE
        } else {
            showNoHistory()
        }
    }

    private fun openTransactionDetail(transaction: RemoteDepositTransaction) {
        val intent = Intent(activity, EnsentaModernUIHistoryDetailActivity::class.java).apply {
            // The tapped transaction goes to the detail activity as an extra under this key.
            putExtra("RDC_SELECTED_TRANSACTION", transaction)
        }
        startActivity(intent)
    }

    // --- TIN picker ---

    private fun setupTinCard() {
        // Selected and active TINs are loaded only when the session has TIN enabled and holds a
        // TIN container. The card is shown in any case, with null text when nothing is selected.
        val appSession = AppSession.getInstance()
        if (appSession.isTinEnabled) {
            val tinAccountsContainer = appSession.tinAccounts
            if (tinAccountsContainer != null) {
                selectedTinAccount = tinAccountsContainer.selectedTINAccountForRDC
                tinAccounts = tinAccountsContainer.activeTINAccountsForRDC
            }
        }
        mTinCard.visibility = View.VISIBLE
        mSelectedTinTextView.text = selectedTinAccount?.locationName
        mTinCard.setOnClickListener {
            // This guard makes the !! calls in showTinPicker hold.
            if (tinAccounts != null && selectedTinAccount != null) {
                showTinPicker()
            }
        }
    }

    private fun showTinPicker() {
        val title = getString(R.string.select_a_tin)
        val bottomSheetDialog = AccountListDialog(requireContext(), R.style.BottomSheetDialogModelTheme)
        val view = layoutInflater.inflate(R.layout.ensenta_modern_ui_transfer_popup_layout, null)
        bottomSheetDialog.setContentView(view)
    
        val listView: ListView = view.findViewById(R.id.list)
        val titleText: TextView = view.findViewById(R.id.title)
        
        // Style the title
        titleText.setTextColor(BrandingStyles.brandButtonColor)
        titleText.typeface = BrandingStyles.getBrandTypeface()
        titleText.text = title
        // The adapter receives the full active list and the current selection.
        listView.adapter = TinSpinnerAdapter(requireActivity(), R.id.tin_location, tinAccounts!!, selectedTinAccount!!)
        
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val appSession = AppSession.getInstance()
            // The row's tag must hold its TINAccount; the cast throws otherwise.
            appSession.tinAccounts.selectedTINAccountForRDC = view.tag as TINAccount
            
            // Navigate to Get Started page after selection
            val intent = Intent(getHostContext(), RDCGetStartedActivity::class.java).apply {
                // With these flags an existing get-started activity is brought forward and reused.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
                putExtra("KEY_SHOW_HISTORY", true)
            }
            startActivity(intent)
            // The host is finished after the new activity starts.
            finishHost()
            // The bottom sheet is dismissed 200 ms later on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({
                bottomSheetDialog.dismiss()
            }, 200)
        }
        bottomSheetDialog.show()
    }
}
