/*
 * Fragment that shows the crypto balance widget for the cached user's first account. onCreateView
 * injects dependencies and inflates the binding. Inside CryptoTradeController it asks the
 * interactor to load the account; elsewhere it binds SessionCache.cryptoAccounts straight away.
 * Results come back through the state manager's LiveData, which setStateManager observes: loading
 * values toggle the widget's spinner, a Success response rebinds the widget, and a true error asks
 * a BaseController host to show its error screen. As a BalanceDialogListener it shows each info
 * request as a RoundedCornerDialog.
 */
package com.banking.nydig.flow.balance.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.cache.SessionCache
import callbacks.DialogActionCallbacks
import com.banking.bankinglibrary.branding.ButtonDrawableFactory
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.RoundedCornerDialog
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import databinding.CryptoBalanceBinding
import di.CryptoBalanceInjector
import interactors.CryptoBalanceInteractor
import responses.CryptoAccountResponse

class CryptoBalanceFragmentController : BaseBankingFragment(), DialogActionCallbacks, BalanceDialogListener {

    /**
     * Assigned only in setStateManager; the interactor field below is taken from it there.
     */
    private lateinit var stateManager: CryptoBalanceStateManager
    lateinit var binding: CryptoBalanceBinding
    lateinit var interactor: CryptoBalanceInteractor
    /**
     * Falls back to an empty id when the cached user has a null or empty account list, and that id
     * is still passed to loadAccount.
     */
    lateinit var accountID: String
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Runs before the interactor branch below, because interactor is lateinit and reading it
        // before setStateManager has assigned it throws UninitializedPropertyAccessException.
        CryptoBalanceInjector.inject(this)
        binding = CryptoBalanceBinding.inflate(inflater, container, false)
        accountID = SessionCache.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        // Inside the trade flow the account is loaded through the interactor, elsewhere the cached accounts are shown
        if (activity is CryptoTradeController) {
            interactor.loadAccount(accountID)
        } else {
            bindAccount(SessionCache.cryptoAccounts)
        }
        return binding.root
    }

    override fun onDialogPositiveClick(i: Int) {
        // Only code 1000 closes the host activity; any other code is ignored.
        if (i == 1000) {
            activity?.finish()
        }
    }

    override fun onDialogAction(action: String) {
    }

    /**
     * requireActivity throws if the fragment is not attached, so call this only while it is
     * hosted.
     */
    override fun showInfoDialog(
        title: String,
        summary: String,
        buttonText: String,
    ) {
        RoundedCornerDialog.newInstance(
            6000,
            this,
            IconDrawableType.INFO_ICON,
            title = title,
            message = summary,
            positiveText = buttonText,
            drawableFactory = ButtonDrawableFactory
        )
            .show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    /**
     * Loads the data into the widget first, then runs the widget's setup on that state.
     */
    fun bindAccount(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        updateWidgetState(cryptoUserAccounts)
        binding.cryptoBalanceWidget.setUpWidget()
    }


    /**
     * Passes this fragment to setupView, so the widget can call back into the controller.
     */
    fun updateWidgetState(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        binding.cryptoBalanceWidget.bindAccounts(cryptoUserAccounts)
        binding.cryptoBalanceWidget.setupView(this@CryptoBalanceFragmentController)
    }

    fun showProgress() {
        binding.cryptoBalanceWidget.setLoading(true)
    }


    /**
     * Overrides the base fragment's hideProgress, so calls to it from the base class also clear
     * the widget spinner.
     */
    override fun hideProgress() {
        binding.cryptoBalanceWidget.setLoading(false)
    }


    /**
     * The observers are tied to the fragment's lifecycle, and LiveData hands them the current
     * value once the fragment is active. With fresh state, the first loading value of false hides
     * the spinner and the first Empty response changes nothing. The !! throws if the state manager
     * has no interactor set.
     */
    fun setStateManager(cryptoBalanceStateManager: CryptoBalanceStateManager) {
        stateManager = cryptoBalanceStateManager
        interactor = stateManager.interactor!!
        stateManager.loadingLiveData.observe(this, Observer<Boolean> { isLoading ->
            onLoadingChanged(isLoading)
        })
        stateManager.accountResponseLiveData.observe(this, Observer<CryptoAccountResponse> { response ->
            onResponseChanged(response)
        })
        // A false value, which is the initial one, is ignored, and a host that is not a
        // BaseController gets no error screen.
        stateManager.getErrorObservable().observe(this, Observer { message ->
            if (message) {
                (activity as? BaseController)?.showErrorScreen()
            }
        })
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
        } else {
            hideProgress()
        }
    }


    /**
     * Empty and Failure leave the widget as it is.
     */
    private fun onResponseChanged(response: CryptoAccountResponse) {
        when (response) {
            is CryptoAccountResponse.Empty -> {
            }
            is CryptoAccountResponse.Success -> {
                bindAccount(response.data)
                // Clears the spinner even if no hideLoading signal has arrived yet.
                hideProgress()
            }
            is CryptoAccountResponse.Failure -> {

            }
        }
    }
}
