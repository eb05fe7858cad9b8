package com.banking.settings.accountpreferences.controllers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.ui.AccountsMessageModel
import com.banking.bankinglibrary.utils.AccessibilityHelper
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.ResourceItem
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.dialogs.RoundedCornerDialog
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import databinding.AccountPreferencesBinding
import dialoglistener.DialogButtonListener
import featureflags.AccountPreferencesFeature
import models.AccountsState
import models.ErrorState
import models.PreferenceHeader
import models.PreferenceModel
import presenters.AccountPreferencesPresenter
import savingdialog.SavingDialogFragment
import tracking.AnalyticsTracker

/**
 * Screen that shows the internal and external account lists and lets the user
 * edit which accounts are displayed.
 */

@dagger.hilt.android.AndroidEntryPoint(com.banking.bankinglibrary.controller.IFSActivityController::class)
class AccountPreferencesController : Hilt_AccountPreferencesController(), AccountListListener, DialogButtonListener {

    private lateinit var activityBinding: AccountPreferencesBinding

    private var presenter: AccountPreferencesPresenter? = null
    private var preferenceHeader: PreferenceHeader? = null

    /**
     * Handles the onTap action for a user choice to display a account in its accounts view.
     *
     * @param preferenceModel The Preference model that has had its checkbox value changed.
     */
    override fun onAccountSelected(preferenceModel: PreferenceModel) {
        presenter?.selectAccount(preferenceModel)
        // The refresh flag is set even when presenter is null and the change went nowhere.
        Utils.markAccountsForRefresh()
    }

    /**
     * Handles the onTap action for a user choice to stop a account in its accounts view.
     *
     * @param preferenceModel The Preference model that has had its checkbox value changed.
     */
    override fun onAccountRemoved(preferenceModel: PreferenceModel) {
        presenter?.removeAccount(preferenceModel)
        Utils.markAccountsForRefresh()
    }

    /**
     * Passes the updated account list to the presenter.
     */
    override fun setAccounts(preferenceModels: List<PreferenceModel>) {
        presenter?.updateAccounts(preferenceModels)
        Utils.markAccountsForRefresh()
    }

    /**
     * Hides the soft keyboard.
     */
    override fun clearAccounts() {
        // The root view's window token is used, so this works whichever field currently has focus.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activityBinding.root.windowToken, 0)
    }

    // Nothing to handle here.
    override fun onAction(action: String) {}

    override fun onExitRequested() {
        // finish() releases the presenter before the super call runs.
        this.finish()
        super.onExitRequested()
    }

    override fun onCloseRequested(code: Int) {
        this.finish()
        super.onCloseRequested(code)
    }

    /**
     * Binds the preference header to the title and both account lists
     */
    private fun bindPreferenceHeader(headerData: PreferenceHeader?) {
        preferenceHeader = headerData

        headerTitle().let {
            // The title's content description matches its text, so screen readers announce the
            // same title.
            activityBinding.toolbarLayout.toolbarTitle.text = it
            activityBinding.toolbarLayout.toolbarTitle.contentDescription = it
        }

        activityBinding.internalAccountsView.bindHeader(headerData)
        activityBinding.externalAccountsView.bindHeader(headerData)
    }

    /**
     * Passes the model id to the internal and external Accounts View
     */
    private fun updateModelId(modelId : String?) {
        // A null or blank id is ignored, and both views keep their previous id.
        if (!modelId.isNullOrBlank()) {
            activityBinding.internalAccountsView.updateModelId(modelId)
            activityBinding.externalAccountsView.updateModelId(modelId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup required variables to create the component.
        AccountPreferencesSetup.attach(this)

        // The binding must be inflated before any setup below, since activityBinding is lateinit
        // and reading it earlier throws.
        activityBinding = AccountPreferencesBinding.inflate(layoutInflater)
        attachView(activityBinding.root, true)

        setupToolbar()
        showContent()

        setupViews()
        // This reconnects a RoundedCornerDialog that the fragment manager already holds, such as
        // one restored after recreation. When there is none, nothing happens.
        attachRoundedCornerDialog()

        // The delegate is attached only if accessibility was enabled when the screen was created.
        if (AccessibilityHelper.isAccessibilityEnabled(this)) {
            activityBinding.root.accessibilityDelegate = AccessibilityEventDelegate()
        }
    }

    /**
     * Handles dialog button clicks; button 1 takes the user back to the previous screen
     */
    override fun onDialogButtonClicked(buttonId: Int) {
        // Only button 1 is handled, and every other id is ignored.
        when (buttonId) {
            1 -> {
                onBackPressed()
            }
        }
    }

    override fun finish() {
        // Clearing the presenter turns later listener callbacks into no-ops, because every call
        // goes through presenter?.
        presenter?.release()
        presenter = null
        super.finish()
    }

    /**
     * When a save or save done action is requested, the dialog showing should be updated.
     */
    private fun updateSavingDialog(isDone: Boolean) {
        (supportFragmentManager.findFragmentByTag("Saving_Dialog") as? SavingDialogFragment)?.apply {
            if (isDone)
                completeAfter(1000L)
            else
                closeAfter(2500L)
        }
    }

    private fun onEditButtonClicked(value: String?) {
        presenter?.apply {
            onEditClicked()
            // The button text is compared before the edit state changes it, so only a tap on
            // "Edit" is tracked and a tap on "Done" is not.
            if (value == getString(R.string.account_preferences_button_edit))
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_ACCOUNT_PREFERENCES_TAP_EDIT)
        }
    }

    /**
     * Set up the Toolbar to display the back button and title.
     */
    private fun setupToolbar() = activityBinding.toolbarLayout.apply {
        settingsToolbar.apply {
            setBackgroundColor(BrandingStyles.brandIconColor)
            toolbarTitle.apply{
                setTextColor(BrandingStyles.brandHeaderColor)
                if (Utils.isAutoEnrollEnabled()) {
                    typeface = BrandingStyles.boldTypeface()
                }
            }
            navigationIcon = ColorConfig.tintUpIndicator(BrandingStyles.brandHeaderColor)
            setNavigationOnClickListener { onBackPressed() }
        }
        editButton.apply {
            setTextColor(BrandingStyles.brandHeaderColor)
            // INVISIBLE keeps the toolbar layout in place while hiding the button.
            // setEditButtonState makes it visible once editButtonStateLiveData emits.
            visibility = View.INVISIBLE
            setOnClickListener {
                onEditButtonClicked(text?.toString())
            }
        }
        actionBarWrapper.setHeaderVisibility(View.GONE)
    }

    /**
     * Attach Views setup
     */
    private fun setupViews() {
        activityBinding.internalAccountsView.setup(this)
        activityBinding.externalAccountsView.setup(this)
        activityBinding.preferencesHeaderView.setup()
        // All three loading placeholders show a single shimmer row.
        activityBinding.internalAccountsLoading.setSecondShimmerVisibility(false)
        activityBinding.externalAccountsLoading.setSecondShimmerVisibility(false)
        activityBinding.additionalAccountsLoading.setSecondShimmerVisibility(false)
    }

    private fun attachRoundedCornerDialog() {
        (supportFragmentManager.findFragmentByTag("RoundedCornerDialog") as? RoundedCornerDialog)?.setButtonListener(this)
    }

    /**
     * Observe State of manager values
     */
    fun setStateManager(states: AccountPreferencesStateManager) = with (states) {
        // Until this is called, presenter is null and account selections, edit taps and list
        // updates are ignored.
        presenter = getPresenter()
        getCurrentLoadingStateLiveData().observe(this@AccountPreferencesController) { if (it) showLoading() else hideLoading() }

        // 1 shows the saving dialog, 2 and 3 finish it, any other value dismisses it
        getCurrentSavingStateLiveData().observe(this@AccountPreferencesController) { status ->
            when (status) {
                // Status 3 closes the dialog after 2500 ms and status 2 completes it after 1000
                // ms. Both do nothing when no dialog with the "Saving_Dialog" tag is present.
                1 -> {
                    showSavingDialog()
                }
                3 -> {
                    updateSavingDialog(false)
                }
                2 -> {
                    updateSavingDialog(true)
                }
                else -> {
                    (supportFragmentManager.findFragmentByTag("Saving_Dialog") as? SavingDialogFragment)?.apply {
                        dismiss()
                    }
                }
            }
        }

        getCurrentEditStateLiveData().observe(this@AccountPreferencesController) { value ->
            value?.let { isEditState ->
                if (isEditState) {
                    // The back arrow is removed while editing, so the user must finish with the
                    // Done button. It is restored below with the same tint that setupToolbar uses.
                    activityBinding.toolbarLayout.settingsToolbar.navigationIcon = null
                    // This reads the latest list state without waiting. If a list has not loaded
                    // yet, it is skipped here, and updateAccountsView puts it into edit mode once
                    // it arrives.
                    val internalAccountsState = getAccountsLiveData().value
                    internalAccountsState?.isEditable()?.let { view ->
                        activityBinding.internalAccountsView.enterEditMode(view)
                    }

                    val externalAccountsState = getExternalAccountsLiveData().value
                    externalAccountsState?.isEditable()?.let { view ->
                        activityBinding.externalAccountsView.enterEditMode(view)
                    }

                    activityBinding.toolbarLayout.editButton.apply {
                        contentDescription = getString(R.string.done_button_dsecription)
                        text = getString(R.string.account_preferences_button_done)
                    }
                } else {
                    activityBinding.toolbarLayout.settingsToolbar.navigationIcon = ColorConfig.tintUpIndicator(BrandingStyles.brandHeaderColor)
                    activityBinding.internalAccountsView.exitEditMode()
                    activityBinding.externalAccountsView.exitEditMode()
                    activityBinding.toolbarLayout.editButton.apply {
                        contentDescription = getString(R.string.edit_button_dsecription)
                        text = getString(R.string.account_preferences_button_edit)
                    }
                }
            }
        }
        /**
         * Observe Internal Accounts Livedata
         */
        getAccountsLiveData().observe(this@AccountPreferencesController) { accounts ->
            updateInternalAccounts(accounts, getCurrentEditStateLiveData().value)
        }
        /**
         * Observe preference header Livedata
         */
        getCurrentLocalizationLiveData().observe(this@AccountPreferencesController) { data ->
            bindPreferenceHeader(data)
        }
        /**
         * Observe LiveData related to change in modelID
         */
        getCurrentUpdateModelIdLiveData().observe(this@AccountPreferencesController) { modelId ->
            updateModelId(modelId)
        }
        /**
         * External Accounts Livedata
         */
        getExternalAccountsLiveData().observe(this@AccountPreferencesController) { externalAccounts ->
            updateExternalAccounts(externalAccounts, getCurrentEditStateLiveData().value)
        }
        // The external loading flag drives only the external shimmer and leaves the internal one
        // alone.
        getExternalAccountsLoadingLiveData().observe(this@AccountPreferencesController) { value ->
            if(value) showLoading(true) else hideLoading(true)
        }
        // A disabled button stays visible but is dimmed to 0.7 alpha and cannot be clicked.
        getEditButtonStateLiveData().observe(this@AccountPreferencesController) { value ->
            setEditButtonState(activityBinding.toolbarLayout.editButton, value, if (value) 1f else .7f)
        }
        getConfigErrorLiveData().observe(this@AccountPreferencesController) { value ->
            showConfigError(value)
        }
        /**
         * ExternalAccountsErrorLiveData
         */
        getExternalAccountErrorLiveData().observe(this@AccountPreferencesController) { value ->
            showAccountError(value ?: return@observe)
        }
        getShowInternalAccountErrorLiveData().observe(this@AccountPreferencesController) { value ->
            activityBinding.internalAccountError.apply {
                // A null value leaves the current visibility unchanged.
                value?.let { visibility = if (it) View.VISIBLE else View.GONE }
            }
        }
        getShowExternalAccountErrorLiveData().observe(this@AccountPreferencesController) { value ->
            activityBinding.externalAccountError.apply {
                // A null value leaves the current visibility unchanged.
                value?.let { visibility = if (it) View.VISIBLE else View.GONE }
            }
        }
        /**
         * InternalAccountsErrorLiveData
         */
        getInternalAccountErrorLiveData().observe(this@AccountPreferencesController) { value ->
            showAccountError(value ?: return@observe)
        }
    }

    /**
     * Show the content of the activity
     */
    private fun showContent() = with (activityBinding) {
        contentContainer.visibility = View.VISIBLE
    }

    /**
     * Show the internal / external loading status
     */
    private fun showLoading(isExternal: Boolean = false) {
        val loading = if (isExternal) activityBinding.externalAccountsLoading else activityBinding.internalAccountsLoading
        // The additional-accounts shimmer shows only while internal accounts load and the feature
        // is enabled. An external load always hides it, and any hideLoading call hides it too.
        if (!isExternal && AccountPreferencesFeature.isEnabled()) {
            activityBinding.additionalAccountsLoading.visibility =  View.VISIBLE
        } else {
            activityBinding.additionalAccountsLoading.visibility =  View.GONE
        }
        loading.apply {
            visibility = View.VISIBLE
            startShimmer()
        }
    }

    /**
     * Hide layout loading
     */
    private fun hideLoading(isExternal: Boolean = false) {
        val loading = if (isExternal) activityBinding.externalAccountsLoading else activityBinding.internalAccountsLoading
        activityBinding.additionalAccountsLoading.visibility = View.GONE
        loading.apply {
            visibility = View.GONE
            stopShimmer()
        }
    }

    /**
     * Show the saving dialog
     */
    private fun showSavingDialog() {
        // The tag lookup stops a second dialog from stacking when status 1 is delivered again, for
        // example when LiveData replays its latest value to a new observer.
        if (supportFragmentManager.findFragmentByTag("Saving_Dialog") == null) {
            SavingDialogFragment(R.layout.saving_dialog, false).show(supportFragmentManager, "Saving_Dialog")
        }
    }

    /**
     * Display the default error message when the configuration failed
     * @param errorAccountState, the error state; nothing is shown when it is null
     */
    private fun showConfigError(errorAccountState : ErrorState?) {
        // A null state shows nothing and leaves the view as it is.
        errorAccountState?.let { _ ->
            val paddingDrawable = resources.getDimensionPixelSize(R.dimen.margin_padding_24dp)
            val configErrorView = activityBinding.acpConfigError.apply {
                setPaddingToRootView(paddingDrawable,paddingDrawable,paddingDrawable,paddingDrawable)
            }
            ResourceItem(
                    R.drawable.error_icon,
                    R.string.default_error_text,
                    getString(R.string.default_error_summary)).also {
                configErrorView.apply {
                    visibility = View.VISIBLE
                    bind(it,false)
                }
            }
        }
    }

    /**
     * Update the External Account content (List)
     * @param externalAccountsState, represents the state of the External Account
     */
    private fun updateExternalAccounts(externalAccountsState: AccountsState?, isEditState: Boolean?) {
        updateAccountsView(externalAccountsState, isEditState, activityBinding.externalAccountsView, activityBinding.externalAccountTxt)
    }

    /**
     * Update the Internal Account content (List)
     * @param internalAccountsState, represents the state of the Accounts model
     */
    private fun updateInternalAccounts(internalAccountsState: AccountsState?, isEditState: Boolean?) {
        updateAccountsView(internalAccountsState, isEditState, activityBinding.internalAccountsView, activityBinding.internalAccountTxt)
    }

    /**
     * Update the Account content (List)
     * @param accountsState, represents the state of the accounts model
     * @param isEditState, indicates the there is an on going edit state
     * @param accountView, the accounts_preferences_view that need to be updated
     * @param heading, the heading of the view
     */
    private fun updateAccountsView(accountsState: AccountsState?, isEditState: Boolean?, accountView: AccountPreferencesView, heading: TextView) {
        // A null state or an empty account list hides both the list and its heading. Otherwise the
        // list is rebound and, when edit mode is already on, re-entered, so a list that arrives
        // during editing opens editable. A null edit state counts as not editing.
        accountsState?.accounts().takeIf { !it.isNullOrEmpty() }?.let { _ ->
            accountView.apply {
                accountsState?.let {
                    bindAccounts(it)
                    visibility = View.VISIBLE
                    heading.visibility = View.VISIBLE
                    if (isEditState == true) {
                       enterEditMode(it.isEditable())
                    }
                }

            }
        } ?: run {
            accountView.visibility = View.GONE
            heading.visibility = View.GONE
        }
    }

    /**
     * Display error messages related to specific Account's API calls state
     * @param errorAccountState represents the error state related to an specific Account's API
     */
    private fun showAccountError(errorAccountState : ErrorState) {
        // Set up basic information.
        val isExternalAccount = errorAccountState.isExternal()
        // Internal and external errors each go to their own view, so one failing list does not
        // hide the other's error.
        val errorView = errorViewFor(isExternalAccount)
        val errorCode = errorAccountState.errorCode()

        // Determine the model type for this error, description message and title
        val modelNoAccountsResult = errorCode == 1007
        val modelType = accountsMessageType(modelNoAccountsResult)
        val model = ResourceItem(
                modelType.drawableResourceId ,
                titleResId(isExternalAccount, modelType),
                getErrorMessage(isExternalAccount,modelNoAccountsResult)
        )

        // Reveal the error view and allow it to show the model.
        errorView.visibility = View.VISIBLE
        errorView.bind(model, false)
    }

    private fun errorViewFor(isExternalAccount: Boolean) = when {
        isExternalAccount -> activityBinding.externalAccountError
        else -> activityBinding.internalAccountError
    }

    private fun accountsMessageType(isNoAccountsResult: Boolean) = when {
        isNoAccountsResult -> AccountsMessageModel.AccountsMessageType.NO_ACCOUNTS
        else -> AccountsMessageModel.AccountsMessageType.ERROR
    }

    private fun titleResId(isExternalAccount: Boolean, modelType: AccountsMessageModel.AccountsMessageType) = when {
        // External errors fall back to the internal title when the type has no external title.
        isExternalAccount -> if (modelType.externalTitleResId != null) modelType.externalTitleResId!! else modelType.internalTitleResId
        else -> modelType.internalTitleResId
    }

    /**
     * Returns the error message for the account type and the result
     */
    private fun getErrorMessage(isExternalAccount: Boolean, isNoAccountsResult: Boolean) = when {
        isNoAccountsResult -> when {
            !isExternalAccount -> getString(R.string.no_internal_accounts_message_description)
            else -> getString(R.string.no_external_accounts_message_description)
        }
        else -> getString(R.string.generic_error_message_application)
    }

    private fun setEditButtonState(view: TextView, enable: Boolean, alpha: Float) {
        view.visibility = View.VISIBLE
        view.isClickable = enable
        view.isEnabled = enable
        view.alpha = alpha
    }

    private fun headerTitle(): CharSequence = getString(R.string.account_preferences_activity_title)

}
