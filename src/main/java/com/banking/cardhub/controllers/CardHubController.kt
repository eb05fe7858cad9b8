/*
 * Activity for the card hub screen, implementing CardHubView so its progress, error and resume
 * state can be driven from outside. onCreate inflates the layout, attaches itself to
 * CardHubConfigurator, and calls interactor.load() only while CardHubConfigurator.isConfigured is
 * false, setting the flag first. The first onResume after creation is let through, and any later
 * one resets the flag and finishes the activity unless setFirstResume(true) is called before it.
 * The session timer is paused in onResume and resumed in onStop. Dismissing the error dialog also
 * resets the flag and finishes the activity, so the next launch loads again.
 */
package com.banking.cardhub.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.DialogFactory
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.cardhub.CardHubConfigurator
import databinding.CardHubBinding
import interactors.CardHubInteractor
import callbacks.DialogActionListener

class CardHubController : IFSActivityController(), CardHubView {

    private lateinit var binding: CardHubBinding
    /**
     * Must be assigned before onCreate calls load(), or an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var interactor: CardHubInteractor

    private var progressDialog: Dialog? = null
    /**
     * True until the first onResume; setFirstResume can set it again to allow one more resume.
     */
    private var firstResume = true

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.ONDOT
    }

    private val dialogListener = object : DialogActionListener {
        override fun onDismiss() {
            // Resetting the flag makes the next onCreate call interactor.load() again.
            CardHubConfigurator.isConfigured = false
            finish()
        }

        override fun onButtonClick(which: Int) {}
    }

    internal fun getBinding(): CardHubBinding {
        return binding
    }

    fun setupToolbar() {
        val toolbar = binding.toolbarLayout.cardHubToolbar
        toolbar.setBackgroundColor(BrandingStyles.getBrandIconColor())
        toolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingStyles.getBrandHeaderColor())
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun showProgress() {
        // A dialog is created and shown only while the field is null, so repeated calls do not
        // stack dialogs.
        if (progressDialog == null) {
            progressDialog = DialogFactory.getInstance().createLoadingDialog(
                AlertDialog.Builder(this),
                getString(R.string.Please_wait),
                this
            )
            progressDialog?.show()
        }
    }

    override fun hideProgress() {
        progressDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
    }

    override fun showError(error: String) {
        val dialog = DialogFactory.getInstance().createAlertDialog(
            103,
            resources.getString(R.string.navigation_ondot),
            error,
            0,
            -1,
            false,
            -1,
            this
        )
        // Set after the dialog is created, so dismissing this dialog reaches dialogListener.
        DialogFactory.getInstance().setListener(dialogListener)
        dialog.show()
    }

    override fun setFirstResume(firstResume: Boolean){
        this.firstResume = firstResume
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardHubBinding.inflate(layoutInflater)
        attachView(binding.root, true)

        CardHubConfigurator.attach(this)
        setupToolbar()

        // The flag is set before load(), so a second onCreate while it is true skips loading.
        if (!CardHubConfigurator.isConfigured) {
            CardHubConfigurator.isConfigured = true
            interactor.load()
        }
    }

    override fun onResume() {
        super.onResume()

        SessionTimer.getInstance().pause()
        if (firstResume) firstResume = false
        else {
            CardHubConfigurator.isConfigured = false
            finish()
        }
    }


    override fun onStop() {
        super.onStop()
        // Pairs with the pause in onResume, so the session timer runs only while the screen is
        // stopped.
        SessionTimer.getInstance().resume()
        hideProgress()
    }
}
