/*
 * Hosts the mobile cash flow in one fragment container and picks the screen to show from three
 * view-model results. On first creation it asks the view model for the user's accounts. An enabled
 * account opens the details screen; otherwise a first account is created from the checking
 * accounts, and a customer-not-found load error opens the new-account screen instead.
 * Eligible-account results lead to a selection list, an automatic pick or a snackbar, depending on
 * how many accounts come back. The observers share one progress dialog and container toggle
 * through setLoading, and report failures through showErrorMessage.
 */
package com.banking.bankinglibrary.activities

import databinding.ActivityMobileCashBinding
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.MobileCashAccountDetailsFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashFaqFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashNewAccountFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment
import com.banking.bankinglibrary.analytics.IfsAppSection
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.ResourceEventObserver
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashViewModel
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccountStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.DialogFactory
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker

class MobileCashActivity : NestedFragmentActivity() {

    private lateinit var progressDialog: Dialog
    private lateinit var binding: ActivityMobileCashBinding

    private lateinit var viewModel: MobileCashViewModel

    /**
     * Account-list results: success picks a screen, not-found errors go to handleLoadError so a
     * missing customer and a missing account lead to different screens, and other errors show the
     * generic message.
     */
    private val accountsObserver = object : ResourceView<List<MobileCashAccount>> {
        override fun showSuccess(data: List<MobileCashAccount>) = handleAccountList(data)

        override fun setLoading(loading: Boolean) = this@MobileCashActivity.setLoading(loading)

        override fun showError(error: Throwable) = showErrorMessage(error, R.string.mobile_cash_request_code_generic_error)

        override fun showNotFound(error: Throwable) = handleLoadError(error)
    }

    /**
     * first() requires a non-empty list and throws NoSuchElementException on an empty one, so a
     * successful creation must return at least one account.
     */
    private val newAccountObserver = object : ResourceView<List<MobileCashAccount>> {
        override fun showSuccess(data: List<MobileCashAccount>) = showAccountDetails(data.first())

        override fun setLoading(loading: Boolean) = this@MobileCashActivity.setLoading(loading)

        override fun showError(error: Throwable) = showErrorMessage(
            error,
            R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account
        )
    }

    private val eligibleAccountsObserver = object : ResourceView<List<MobileCashEligibleAccount>> {
        override fun showSuccess(data: List<MobileCashEligibleAccount>) = handleEligibleAccounts(data)

        override fun setLoading(loading: Boolean) = this@MobileCashActivity.setLoading(loading)

        override fun showError(error: Throwable) = showErrorMessage(
            error,
            R.string.mobile_cash_welcome_error_loading_eligible_accounts
        )

        // A not-found result is handled as zero eligible accounts, so the user sees the
        // no-eligible-checking-account snackbar instead of an error message.
        override fun showNotFound(error: Throwable) {
            handleEligibleAccounts(listOf())
        }
    }

    override fun getNavigationItem() = StaticNavigationItem.MOBILE_CASH

    /**
     * All four screens map to the same container, so only one mobile cash screen fills
     * fragmentContainerId at a time.
     */
    override fun getFragmentClassIds(): Map<Class<out BaseFragment>, Int> {
        return mapOf(
            MobileCashNewAccountFragment::class.java to fragmentContainerId,
            MobileCashAccountDetailsFragment::class.java to fragmentContainerId,
            MobileCashFaqFragment::class.java to fragmentContainerId,
            MobileCashSelectAccountFragment::class.java to fragmentContainerId,
        )
    }

    override fun isFragmentRestoreEnabled() = true

    override val fragmentContainerId: Int
        get() = R.id.mobileCashFragmentContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileCashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created before the observers are registered, because setLoading and the bad-auth path
        // read progressDialog, a lateinit that throws if read before it is assigned.
        val dialogBuilder = AlertDialog.Builder(this)
        progressDialog = DialogFactory.getInstance().createLoadingDialog(
            dialogBuilder,
            Utils.getStringResource(R.string.Please_wait),
            this
        )

        actionBarWrapper.setHeaderVisibility(View.VISIBLE)

        // Defaults to false when the extra is absent; when true the back arrow is hidden, and
        // NestedFragmentActivity turns the back key into the logout dialog unless the current
        // fragment handles it.
        canNavigate = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setBackEnabled(!canNavigate)

        // ViewModelProviders keeps the same view model across configuration changes, so its
        // results outlive a recreated activity.
        viewModel = ViewModelProviders.of(this).get(MobileCashViewModel::class.java)
        viewModel.accountsResult.observe(this, ResourceEventObserver(accountsObserver, showErrorsFirst = false))
        viewModel.newAccountResult.observe(this, ResourceObserver(newAccountObserver))
        viewModel.eligibleAccountsResult.observe(this, ResourceObserver(eligibleAccountsObserver))

        // Loading only without saved state avoids a second request after recreation, when the view
        // model and restored fragments already hold the screen.
        if (savedInstanceState == null) { // if first load
            viewModel.loadAccounts()
        }
    }

    private fun handleAccountList(accounts: List<MobileCashAccount>) {
        // Only the first ENABLED account counts: for statuses [other, ENABLED, ENABLED] the second
        // element is shown, and an empty list or one with no enabled account goes to
        // createFirstAccount.
        val enabledAccount = accounts.firstOrNull { it.status == MobileCashAccountStatus.ENABLED }
        if (enabledAccount != null) {
            showAccountDetails(enabledAccount) // display details if customer already has mobile cash account
        } else {
            createFirstAccount()
        }
    }

    /**
     * Analytics are sent for every result, including the empty list passed in on not-found. Three
     * accounts show the selection list, one is selected without asking, and zero show the
     * snackbar.
     */
    private fun handleEligibleAccounts(eligibleAccounts: List<MobileCashEligibleAccount>) {
        AnalyticsTracker.trackSection(IfsAppSection.MOBILE_CASH)
        AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_OPENED)

        if (eligibleAccounts.size > 1) {
            showAccountSelection(eligibleAccounts) // show account selection
        } else if (eligibleAccounts.size == 1) {
            selectAccount(eligibleAccounts.first()) // auto-select account if possible
        } else {
            showSnackbarResource(R.string.mobile_cash_welcome_error_no_eligible_checking_account) // show error if appropriate
        }
    }

    /**
     * Passes the chosen account to the view model; it is public, and handleEligibleAccounts also
     * calls it for the single-account case.
     */
    fun selectAccount(eligibleAccount: MobileCashEligibleAccount) {
        viewModel.selectAccount(eligibleAccount)
    }

    private fun handleLoadError(throwable: Throwable) {
        // Only MobileCashRecordNotFoundException carries an error code; any other throwable gets
        // the generic message, and the return leaves before the code is read.
        if (throwable !is MobileCashRecordNotFoundException) {
            return showErrorMessage(throwable, R.string.mobile_cash_request_code_generic_error)
        }

        when (throwable.error.code) {
            MobileCashErrorCode.CUSTOMER_NOT_FOUND -> showNewAccountFragment()
            MobileCashErrorCode.ACCOUNT_NOT_FOUND -> createFirstAccount()
            else -> showErrorMessage(throwable, R.string.mobile_cash_request_code_generic_error)
        }
    }

    /**
     * Uses the checking accounts the view model already holds: with none, only a snackbar shows
     * and no request is made; otherwise the whole list goes to createAccount and the outcome
     * arrives through newAccountObserver.
     */
    private fun createFirstAccount() {
        val checkingAccounts = viewModel.getCheckingAccounts()
        if (checkingAccounts.isEmpty()) {
            showSnackbarResource(R.string.mobile_cash_welcome_error_no_checking_account)
        } else {
            viewModel.createAccount(checkingAccounts)
        }
    }

    /**
     * Loading hides the fragment container and ending the load shows it again, so a fragment that
     * stays after a failed request is seen. Each show* method also sets it VISIBLE before adding
     * its fragment.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.fragmentContainer.visibility = View.GONE
            progressDialog.show()
        } else {
            binding.fragmentContainer.visibility = View.VISIBLE
            progressDialog.dismiss()
        }
    }

    private fun showNewAccountFragment() {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentToStack(MobileCashNewAccountFragment(), fragmentContainerId, false)
    }

    private fun showAccountDetails(account: MobileCashAccount) {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentToStack(MobileCashAccountDetailsFragment.newInstance(account), fragmentContainerId, false)
    }

    private fun showAccountSelection(eligibleAccounts: List<MobileCashEligibleAccount>) {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentToStack(MobileCashSelectAccountFragment.newInstance(eligibleAccounts), fragmentContainerId, false)
    }

    /**
     * A MobileCashBadAuthException ignores errorMessageRes: it hides the progress dialog, logs out
     * and shows the network error toast.
     */
    fun showErrorMessage(throwable: Throwable, @StringRes errorMessageRes: Int) {
        if (throwable is MobileCashBadAuthException) {
            return showNetworkError(progressDialog)
        }

        // With a fragment already shown, a snackbar keeps the user on it. With none, such as a
        // failed first account load, there is nothing to stay on, so a toast appears and the
        // activity finishes.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            showSnackbarResource(errorMessageRes)
        } else {
            Toast.makeText(this, errorMessageRes, Toast.LENGTH_LONG).show()
            finish()
        }
    }

}
