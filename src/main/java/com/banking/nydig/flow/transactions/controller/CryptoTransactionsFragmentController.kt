/*
 * Shows the crypto account's transactions as a vertical list of text rows. onViewCreated calls
 * CryptoTransactionsAssembler before touching the lateinit viewModel and presenter. Both must
 * therefore be set through attachViewModel and attachPresenter by then, or their first use throws.
 * Each emission rebuilds the list from the presenter's formatted rows, and loadTransactions then
 * starts the load.
 */
package com.banking.nydig.flow.transactions.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.crypto.CryptoTransactionsAssembler
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import presenter.CryptoTransactionsPresenter
import routing.HomePageRouter
import viewmodel.CryptoTransactionsViewModel

/**
 * The crypto transactions page of the trading widget: one row a transaction of the user's crypto
 * account, as the bank keeps them.
 */
class CryptoTransactionsFragmentController : Fragment() {

    private lateinit var viewModel: CryptoTransactionsViewModel
    private lateinit var presenter: CryptoTransactionsPresenter

    /**
     * Casts the host activity, so this page works only inside a CryptoTradeController; any other
     * host throws ClassCastException.
     */
    fun router(): HomePageRouter = (requireActivity() as CryptoTradeController).routerInterface

    fun attachViewModel(viewModel: CryptoTransactionsViewModel) {
        this.viewModel = viewModel
    }

    fun attachPresenter(presenter: CryptoTransactionsPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CryptoTransactionsAssembler.setupCryptoTransactions(this)
        val list = view as LinearLayout
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Clearing the
        // list first means a repeated emission replaces the rows instead of adding to them.
        viewModel.transactions.observe(viewLifecycleOwner) { transactions ->
            list.removeAllViews()
            presenter.rows(transactions).forEach { row -> list.addView(TextView(requireContext()).apply { text = row }) }
        }
        presenter.loadTransactions()
    }
}
