/*
 * Shows a bottom sheet listing the session's active TIN accounts so the user can pick the source
 * or destination of a transfer. newInstance or setDelegates must supply both delegates and the
 * mode before the view is created, because onViewCreated immediately calls setupAdapter, which
 * reads them. onCreateView inflates the modern or classic layout and sets the header text from the
 * mode; onViewCreated builds the adapter and opens the sheet fully expanded. TIN taps pass through
 * wrapTINSelected, which remembers the account so a later setupAdapter call can reopen its group.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session2.AppSession
import app.transfer.chooser.AccountListenerDelegate
import app.transfer.chooser.TinListenerDelegate
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import transfer.TransferTINAccountAdapter

/**
 * A bottom sheet dialog that lists the active TIN accounts for choosing the
 * Transfer From or Transfer To account.
 *
 * A TIN selection is forwarded to [tinListenerDelegate]; account rows report through
 * [acctListenerDelegate].
 */
class TinChoiceBottomSheet : BottomSheetDialogFragment() {

    private lateinit var tinListenerDelegate: TinListenerDelegate
    private lateinit var acctListenerDelegate: AccountListenerDelegate
    /**
     * Set by a TIN tap and cleared after the next setupAdapter expands it, so the re-expansion
     * happens at most once.
     */
    private var pendingAccount: TINAccount? = null
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: TransferTINAccountAdapter
    // 100 selects the From account, any other value the To account.
    private var selectionMode: Int = 100
    private val useModernUi: Boolean = Utils.isModernUiFeatureEnabled("Transfers")

    companion object {
        @JvmStatic
        fun newInstance(
            mode: Int,
            tinDelegate: TinListenerDelegate,
            acctDelegate: AccountListenerDelegate,
        ): TinChoiceBottomSheet = TinChoiceBottomSheet().apply {
            selectionMode = mode
            tinListenerDelegate = tinDelegate
            acctListenerDelegate = acctDelegate
        }
    }

    /**
     * Replaces the selection callbacks and the From/To mode.
     */
    fun setDelegates(
        tinDelegate: TinListenerDelegate,
        acctDelegate: AccountListenerDelegate,
        mode: Int,
    ) {
        tinListenerDelegate = tinDelegate
        acctListenerDelegate = acctDelegate
        selectionMode = mode
    }

    /**
     * Requires recycler to exist, so it can run only after onCreateView; each call replaces the
     * adapter with a fresh one built from the current session data, mode and delegates.
     */
    fun setupAdapter() {
        val accounts: List<TINAccount> =
            AppSession.getInstance().tinAccounts.activeTINAccountsForSRT
        // The mode is fixed into the adapter here, so a setDelegates call only takes effect once
        // setupAdapter runs again.
        adapter = TransferTINAccountAdapter(
            tins = accounts.toMutableList(),
            collapsibleTins = false,
            role = selectionMode,
            tinSelectionDelegate = TinListenerDelegate(::wrapTINSelected),
            accountSelectionDelegate = acctListenerDelegate,
        )
        recycler.adapter = adapter
        // Re-expand if the TIN was previously selected.
        pendingAccount?.let {
            adapter.expandGroupFor(it)
            pendingAccount = null
        }
    }

    /**
     * Recorded before forwarding, so a setupAdapter call made during or after the delegate's
     * handling finds the account to expand.
     */
    private fun wrapTINSelected(account: TINAccount) {
        pendingAccount = account
        tinListenerDelegate.onTinSelected(account)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = if (useModernUi) {
            inflater.inflate(R.layout.tin_choice_bottom_sheet_modern_ui, container, false)
        } else {
            inflater.inflate(R.layout.tin_choice_bottom_sheet_dialog, container, false)
        }

        recycler = view.findViewById(R.id.tin_choice_recycler_view)
        recycler.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // Apply the modern UI branding to the header
        if (useModernUi) {
            // The header is looked up as non-null here, so the modern layout must contain it; the
            // nullable lookup below tolerates its absence in the classic layout.
            val theme = MUIBrandingManager.themeFor(MUIBrandingManager.PreferredTheme.LIGHT)
            view.findViewById<TextView>(R.id.tin_choice_dialog_header).apply {
                setTextColor(theme.textColors.primary)
                typeface = theme.headingFont.typefaceForWeight(700)
            }
        }

        val title = view.findViewById<TextView?>(R.id.tin_choice_dialog_header)
        if (useModernUi) {
            title?.setText(
                if (selectionMode == 100) R.string.select_from_account
                                else R.string.select_to_account
            )
        } else {
            title?.setText(
                if (selectionMode == 100) R.string.transfer_sheet_title_from
                                else R.string.transfer_sheet_title_to
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        // Open the sheet fully expanded.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
