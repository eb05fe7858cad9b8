/*
 * Shows the business approvals held in the session (payments, templates and users) as one list. A
 * row can be swiped into a selected state, and is then approved or declined after a yes/no dialog;
 * an unselected row opens a detail screen. Every server call goes through handleInfoObjLoading,
 * and its outcome comes back through dispatchMessage as arg1/arg2 codes, with the result
 * containers read from AppSession. A failed decision can continue through fingerprint
 * verification, a token enforcement query or OOB destinations before it is resent.
 * selectedApproval carries the row in flight across all of these steps. The fingerprint state
 * listener is only registered between onResume and onPause.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import ui.approval.ApprovalListAdapter
import ui.approval.ApprovalRowData
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalDetailActivity
import com.banking.bankinglibrary.activities.ApprovalOOBActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.branding.BrandingTheme
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.components.SwipeTouchListener
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj
import com.banking.bankinglibrary.model.request.beans.TokenEnforcementInfoObj
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ActivityUtils
import com.banking.bankinglibrary.utils.ApprovalRows
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import app.credentials.FingerPrintKeyManager
import app.credentials.FingerPrintLoginManager
import app.credentials.FingerPrintResult
import app.credentials.getPreferredLoginKey
import app.credentials.resolveAlternateCredentialKey
import app.credentials.resolveBioUuidKey
import app.credentials.resolveProfileKey
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import logging.Logger
import app.session2.AppSession
import vault.SecureStore
import vault.VaultProvider

/**
 * Implements FingerPrintLoginManager.StateListener, so onStateChanged receives the prompt's
 * results while the fragment is registered in onResume.
 */
class ApprovalsFragment : BaseBankingFragment(), FingerPrintLoginManager.StateListener {
    /**
     * ListView instance state (for example the scroll position), kept under the key "state". When
     * it is non-null in onCreate, the cached approvals container is reused, and setupApprovalList
     * reapplies this state to the new list view.
     */
    var savedListState: Parcelable? = null
    /**
     * Approvals data that the list is built from. Null means nothing has been loaded yet, and
     * onActivityCreated then requests it.
     */
    var paymentApprovalsData: BusinessPaymentApprovalsDataContainer? = null
    var approvalListView: ListView? = null
    /**
     * The same list instance is handed to ApprovalListAdapter, so refreshApprovalList clears and
     * refills it in place rather than replacing it.
     */
    var approvalRows: MutableList<ApprovalRowData>? = null
    var paymentStatusHeader: View? = null
    var approvalHandler: ApprovalsHandler? = null
    var touchCallback: ApprovalRowTouchCallback? = null
    /**
     * The row whose approve or decline decision is in progress. It is set by a tap, a swipe, the
     * launching intent or saved state, and cleared by a swipe-off or a "No" answer. The request
     * builders read their company id and action from it.
     */
    private var selectedApproval: ApprovalRowData? = null
    var confirmDialog: Dialog? = null
    var approvalAdapter: ApprovalListAdapter? = null
    var fingerPrintDialog: Dialog? = null
    /**
     * True from the moment the fingerprint dialog is built until it is cancelled or a verification
     * result ends it.
     */
    var fingerPrintActive: Boolean = false
    var fingerPrintMessage: String = ""
    /**
     * Stays -1 until an authentication error with code 7 is reported. The dialog's cancel button
     * then forwards that code to statusListener and resets this field to -1.
     */
    var fingerPrintErrorCode: Int = -1
    var fingerPrintView: View? = null
    var statusListener: ApprovalStatusListener? = null
    private val unsetIndex = -1
    var unusedCounter: Int = 0
    /**
     * A yyyy-MM-dd string set through setApprovalDateString. It is passed into every decision
     * request built here.
     */
    private var approvalDate: String? = null
    /**
     * Read once per fragment instance. It picks the layout, the tablet margins, the theming and
     * which empty-state views are used.
     */
    private val isModernUIEnabled = Utils.isAutoEnrollEnabled()
    private val brandingTheme: BrandingTheme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only fetches when onCreate did not already take the cached container, so a restored
        // fragment does not send a second list request.
        if (paymentApprovalsData == null) requestPaymentApprovals()
        unusedCounter = 0
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // When the host activity does not implement the interface, the cast fails and
            // statusListener stays null.
            statusListener = activity as ApprovalStatusListener
        } catch (cce: ClassCastException) {
            // the host activity need not implement ApprovalStatusListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start the selected row, the date and the list state come from the activity's
        // intent. After recreation they come from the bundle written by onSaveInstanceState under
        // the same keys.
        if (savedInstanceState == null) {
            val intent = getActivityIntent()
            if (intent != null) {
                selectedApproval = intent.getParcelableExtra<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalRowData?
                approvalDate = intent.getStringExtra(Utils.getStringResource(R.string.date_key))
                savedListState = intent.getParcelableExtra("state")
            }
        } else {
            selectedApproval = savedInstanceState.getParcelable<Parcelable>(Utils.getStringResource(R.string.target)) as ApprovalRowData?
            approvalDate = savedInstanceState.getString(Utils.getStringResource(R.string.date_key))
            savedListState = savedInstanceState.getParcelable("state")
        }
        // The chosen row is handed to ApprovalRows before any list is built from the data.
        ApprovalRows.setSelectedTarget(selectedApproval)
        if (savedListState != null) {
            // With saved list state available, the session's cached approvals are reused, so the
            // list can be rebuilt and its position restored without a new request.
            paymentApprovalsData = paymentApprovalsContainer
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated with a null parent, so its root layout params are not taken from
        // the container.
        rootView = if (isModernUIEnabled) inflater.inflate(R.layout.approvals_list_layout_modern_ui, null) else inflater.inflate(R.layout.approvals_list_layout, null)
        applyTabletMargins()
        // The header has to be found before applyModernTheme, because the theming styles a text
        // view inside it.
        paymentStatusHeader = findViewById(R.id.payment_approval_status_header)
        applyModernTheme()
        // When no data has arrived yet, the list is built later, when the approvals response
        // reaches dispatchMessage.
        if (paymentApprovalsData != null) {
            setupApprovalList()
        }
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here keeps fingerprint results from reaching this fragment while it is not
        // in the foreground.
        Utils.getCachedInstance().removeStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        Utils.getCachedInstance().addStateListener(this)
        // A selected row that reports shouldRefresh has its decision sent again through
        // refreshSelectedApproval.
        selectedApproval?.let { if (it.shouldRefresh()) refreshSelectedApproval(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(Utils.getStringResource(R.string.target), selectedApproval as Parcelable?)
        outState.putString(Utils.getStringResource(R.string.date_key), approvalDate)
        // The live list view's state takes priority over any state stored earlier, so the current
        // scroll position is what gets saved.
        approvalListView?.let { savedListState = it.onSaveInstanceState() }
        outState.putParcelable("state", savedListState)
    }

    override fun dispatchMessage(msg: Message) {
        Utils.logDebug(tag, "sendNotification : ${msg.arg1} ${msg.arg2} ${msg.data}")
        // Routes on arg1 first and then on arg2. Any arg1 other than 2002 or 2005 is treated as an
        // error.
        when (msg.arg1) {
            2002 -> {
                handleResumeNavigation(true)
                // The selection is matched against approvalRows before any rebuild. selected is
                // therefore the displayed instance from the current list, or null if no row
                // matches.
                val selected = findMatchingApproval(getSelectedApproval())
                when (msg.arg2) {
                    // The list is rebuilt from the session container. The matched row comes from
                    // the previous list, so its completed state still reflects the decision just
                    // made. A completed row lowers the badge count and shows the result banner.
                    2021 -> {
                        paymentApprovalsData = paymentApprovalsContainer
                        setupApprovalList()
                        selected?.let {
                            if (it.isCompleted()) {
                                updateApprovalCount(it)
                                (activity as ApprovalsActivity).updateBadge()
                                showResultBanner(it)
                            }
                        }
                    }
                    // Handles the outcome of a decision request. Success marks the row and
                    // refetches the list. Otherwise, when OOB is enabled for this row's type and
                    // action, it either re-authenticates or resends. When OOB is not enabled, a
                    // 2016 error is raised.
                    2022 -> {
                        val container = AppSession.getInstance().businessApprovalDecline
                        val oobCached = container.isOobCached
                        val success = container.isSuccess
                        selected?.let {
                            if (success) {
                                it.isSuccess = true
                                requestPaymentApprovals()
                                return
                            }
                            if (isOobEnabledForSelection(it)) {
                                // Without a cached OOB state, the path is chosen in this order:
                                // fingerprint if it is the preferred login and touch ID
                                // authentication is enabled, then a VIP token enforcement query,
                                // then OOB destinations.
                                if (!oobCached) {
                                    if (isFingerPrintLoginPreferred() && Utils.isTouchIdAuthenticationEnabled()) {
                                        startFingerPrintVerification()
                                    } else if (isVipTokenEnabled()) {
                                        requestTokenEnforcement()
                                    } else {
                                        requestOobDestinations()
                                    }
                                    return
                                }
                                // With OOB already cached, the decision is resent straight away,
                                // with no VIP token.
                                requestDeclineWithVip(null)
                                return
                            }
                            val message = Message()
                            message.arg1 = 2016
                            handleErrorMessage(message)
                            return
                        }
                    }
                    2023 -> {
                        selected?.let {
                            // The session's token enforcement flag is copied onto the row before
                            // destinations are requested, so isOobAvailable can later check the
                            // row's token requirement.
                            loadTokenEnforcement(it)
                            requestOobDestinations()
                        }
                    }
                    // Opens the OOB screen only when the selected row needs no token or a VIP
                    // token is present. Otherwise it shows the token setup error.
                    1047 -> if (isOobAvailable()) {
                        selected?.let { openOobActivity(it) }
                    } else {
                        showTokenSetupRequired()
                    }
                }
            }
            2005 -> {
                // State is cleared first. logout runs only if the base class still reports a
                // logged-in user.
                clearAppState()
                if (BaseBankingFragment.isUserLoggedIn()) {
                    logout()
                }
            }
            else -> {
                handleResumeNavigation(true)
                handleErrorMessage(msg)
            }
        }
    }

    override fun handleErrorMessage(message: Message) {
        when (message.arg1) {
            2004 -> {
                // Only a failed decision (arg2 2022) is checked for the two payment error codes,
                // past due and invalid deliver date. Every other 2004 goes to the base handler.
                if (message.arg2 == 2022) {
                    val container = AppSession.getInstance().businessApprovalDecline
                    val errorCode = container.errorCode
                    if (errorCode == "PAYMENTS-APP007") {
                        showPastDueError()
                        return
                    } else if (errorCode == "PAYMENTS-APP008") {
                        showInvalidDeliverDateError()
                        return
                    }
                }
                super.handleErrorMessage(message)
            }
            // Self-approval and self-decline being disabled share a title and differ only in their
            // message.
            2003 -> showError(Utils.getStringResource(R.string.self_approval_disabled_message), R.string.self_approval_disabled_title)
            2006 -> showError(Utils.getStringResource(R.string.self_decline_disabled_message), R.string.self_approval_disabled_title)
            // The message depends on whether the matched row was being approved. Pressing OK
            // refetches the list so the rows match the server again.
            2009 -> {
                val builder = AlertDialog.Builder(ActivityUtils.getContextForDialog(activity))
                val selected = findMatchingApproval(getSelectedApproval())
                if (selected?.isApprove() == true) {
                    builder.setMessage(Utils.getStringResource(R.string.transaction_approval_company_decline_error_message))
                } else {
                    builder.setMessage(Utils.getStringResource(R.string.transaction_decline_company_decline_error_message))
                }
                builder.setTitle(Utils.getStringResource(R.string.self_approval_disabled_title)).setPositiveButton(R.string.OK) { _, _ -> requestPaymentApprovals() }
                builder.create().show()
            }
            else -> super.handleErrorMessage(message)
        }
    }

    override fun onStateChanged(status: FingerPrintResult) {
        when (status.state) {
            // Credentials are sent only when the prompt's returned key verifies against the value
            // stored under the bio UUID key. Both the profile and alternate credential entries
            // must then be non-empty. If any check fails, nothing is sent and the dialog is simply
            // closed.
            FingerPrintState.VERIFICATION_SUCCESS -> {
                fingerPrintActive = false
                dismissFingerPrintDialog()
                val vault = VaultProvider.getVault(SecureStore::class.java) as SecureStore
                val key = SharedPrefs.getStringForKey(resolveBioUuidKey())
                if (!TextUtils.isEmpty(key) && vault.verify(status.key, key)) {
                    val userName = vault.read(resolveProfileKey())
                    val password = vault.read(resolveAlternateCredentialKey())
                    if (userName != null && userName.isNotEmpty() && password != null && password.isNotEmpty()) {
                        val appContext = getApplicationContext()
                        // The channel sent is FACE_ID when face ID is enabled for the app context,
                        // and ANDROID_FINGERPRINT otherwise.
                        if (BiometricUtils.isFaceIdEnabled(appContext)) {
                            requestDeclineWithCredentials("FACE_ID", userName, password)
                        } else {
                            requestDeclineWithCredentials("ANDROID_FINGERPRINT", userName, password)
                        }
                    }
                }
            }
            FingerPrintState.VERIFICATION_ERROR -> {
                fingerPrintActive = false
                dismissFingerPrintDialog()
            }
            // Code 7 shows the too-many-attempts text, closes the system prompt and records 7 for
            // the cancel button. Code 5 shows nothing. Any other code shows the prompt's own
            // message. In all three cases the dialog stays open.
            FingerPrintState.AUTHENTICATION_ERROR -> if (status.errorCode == 7) {
                fingerPrintErrorCode = 7
                FingerPrintLoginManager.getInstance().dismissPrompt()
                val message = Utils.getStringResource(R.string.fingerprint_too_many_attempts)
                showFingerPrintMessage(message)
            } else if (status.errorCode != 5) {
                val message = status.statusMessage
                showFingerPrintMessage(message)
            }
            FingerPrintState.AUTHENTICATION_HELP -> {
                val message = status.statusMessage
                showFingerPrintMessage(message)
            }
            FingerPrintState.AUTHENTICATION_FAILED -> {
                val message = Utils.getStringResource(R.string.fingerprint_authentication_failure)
                showFingerPrintMessage(message)
            }
            // Also reached from startFingerPrintVerification with a made-up result when the key is
            // already invalid. The message depends on whether a valid key exists again, and the
            // result is handed to statusListener.
            FingerPrintState.AUTHENTICATION_KEY_INVALIDATED -> {
                FingerPrintLoginManager.getInstance().resetLoginState()
                if (FingerPrintKeyManager.getInstance().isKeyValid) {
                    status.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_new_enroll)
                } else {
                    status.statusMessage = Utils.getStringResource(R.string.fingerprint_authentication_key_invalidated_none)
                }
                dismissFingerPrintDialog()
                statusListener!!.onStatusChanged(status)
            }
            FingerPrintState.SYSTEM_ERROR -> {
                fingerPrintActive = false
                dismissFingerPrintDialog()
                // Sets result code 9002 on the host activity. The activity keeps running.
                requireActivity().setResult(9002)
            }
            else -> {
            }
        }
    }

    private fun onApprovalRowClick(
            adapter: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
    ) {
        // The row view's tag carries its data.
        val selected = view.tag as ApprovalRowData
        setSelectedApproval(selected)
        // A swiped (selected) row asks for confirmation only when it holds an approve or decline
        // flag; otherwise the tap does nothing. An unselected row opens its detail screen.
        if (selected.isSelected()) {
            if (selected.isApprove() || selected.isDecline()) {
                showConfirmDialog(selected)
            }
        } else {
            openApprovalDetail(selected)
        }
    }

    private fun setSelectedApproval(rowData: ApprovalRowData?) {
        selectedApproval = rowData
    }

    private fun openApprovalDetail(target: ApprovalRowData) {
        setSelectedApproval(target)
        val intent = Intent(getApplicationContext(), ApprovalDetailActivity::class.java)
        intent.putExtra(Utils.getStringResource(R.string.target), target as Parcelable)
        intent.putExtra(Utils.getStringResource(R.string.modifyDeliveryDate_key), paymentApprovalsContainer?.modifyDeliveryDateEnabled ?: false)
        // Started from the activity with request code 501, so the result arrives in the host
        // activity rather than here. The delivery-date flag falls back to false when no approvals
        // container is cached.
        requireActivity().startActivityForResult(intent, 501)
    }

    fun isVipTokenEnabled(): Boolean {
        // The cast assumes that a UserConfigurationDataContainer is registered under its class
        // name.
        val container = AppSession.getInstance().getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
        return container.isFiVipTokenEnabled
    }

    fun showConfirmDialog(rowData: ApprovalRowData) {
        confirmDialog = createConfirmDialog(rowData)
        // The row stays pending while the dialog is open. Both buttons clear the flag again.
        rowData.setPending(true)
        confirmDialog!!.show()
    }

    private fun createConfirmDialog(target: ApprovalRowData?): Dialog {
        val context = ActivityUtils.getContextForDialog(activity)
        val builder = AlertDialog.Builder(context)
        val message = StringBuilder()
        // Builds the prompt text. For an approve row with the category title "Wire", the text is
        // the Approve string followed by " wire?".
        target?.let {
            if (it.isApprove()) {
                message.append(Utils.getStringResource(R.string.Approve))
            } else if (it.isDecline()) {
                message.append(Utils.getStringResource(R.string.Decline))
            }
            var typeStr = ApprovalRows.getCategoryTitle(it.type)
            typeStr = typeStr!!.lowercase(Locale.ROOT)
            message.append(" $typeStr?")
        }
        builder.setMessage(message)
        // The dialog cannot be cancelled, so it closes only through Yes or No. Yes sends the
        // decision. No clears the selection and resets the row's flags through
        // onDenyDeclineOrApprove.
        builder.setCancelable(false)
                .setPositiveButton(Utils.getStringResource(R.string.AlertButton_Yes)) { _, _ ->
                    target!!.setPending(false)
                    dismissDialog()
                    sendApprovalDecision(target)
                }
                .setNegativeButton(Utils.getStringResource(R.string.AlertButton_No)) { _, _ ->
                    target!!.setPending(false)
                    setSelectedApproval(null)
                    dismissDialog()
                    onDenyDeclineOrApprove(target)
                }
        return builder.create()
    }

    fun startFingerPrintVerification() {
        // An invalid key skips the dialog entirely and reuses the key-invalidated handling through
        // a synthesized result with error code -1.
        if (!FingerPrintKeyManager.getInstance().isKeyValid) {
            onStateChanged(FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1))
        } else {
            // The dialog is created before the prompt is launched, because createFingerPrintDialog
            // sets fingerPrintView, which showFingerPrintMessage needs for every later prompt
            // message.
            fingerPrintDialog = createFingerPrintDialog()
            fingerPrintDialog!!.show()
            FingerPrintLoginManager.getInstance().launchPrompt(this, getApplicationContext(), this)
        }
    }

    fun createFingerPrintDialog(): Dialog {
        // Besides returning the dialog, this marks fingerprint as active and replaces
        // fingerPrintView.
        fingerPrintActive = true
        val context = ActivityUtils.getContextForDialog(activity)
        val dialog = AlertDialog.Builder(context)
        fingerPrintView = layoutInflater.inflate(R.layout.fingerprint_dialog, null)
        dialog.setView(fingerPrintView)
        val message = StringBuilder()
        // The title works like the confirm text without the question mark, for example Approve
        // followed by " wire".
        selectedApproval?.let {
            if (it.isApprove()) {
                message.append(Utils.getStringResource(R.string.Approve))
            } else if (it.isDecline()) {
                message.append(Utils.getStringResource(R.string.Decline))
            }
            message.append(" ${ApprovalRows.getCategoryTitle(it.type)?.lowercase(Locale.ROOT)}")
        }
        dialog.setTitle(message)
        // Cancelling closes the system prompt. If code 7 was recorded, it is reset and reported to
        // statusListener as an authentication error.
        dialog.setPositiveButton(R.string.fingerprint_dialog_button_cancel) { dialogInterface, _ ->
            FingerPrintLoginManager.getInstance().dismissPrompt()
            if (fingerPrintErrorCode == 7) {
                fingerPrintErrorCode = -1
                statusListener!!.onStatusChanged(FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_ERROR, null, 7))
            }
            dialogInterface.dismiss()
            fingerPrintActive = false
        }
        val fingerPrintDialog = dialog.create()
        // Neither the back button nor an outside touch closes the dialog; only its own button
        // does.
        fingerPrintDialog.setCancelable(false)
        fingerPrintDialog.setCanceledOnTouchOutside(false)
        return fingerPrintDialog
    }

    fun dismissFingerPrintDialog() {
        // Dismisses only a dialog that is showing. A null or already-closed dialog is ignored.
        fingerPrintDialog?.let { if (it.isShowing) it.dismiss() }
    }

    private fun showEmptyState() {
        // The list is hidden. Which empty message appears depends on whether any list can be built
        // at all.
        approvalListView?.visibility = View.GONE
        val emptyLayout = findViewById<View>(R.id.no_approval_layout)
        if (!isModernUIEnabled) {
            if (emptyLayout != null) {
                val noApproval = emptyLayout.findViewById<View>(R.id.no_data_line_1) as TextView
                val noApprovalError = emptyLayout.findViewById<View>(R.id.no_data_line_2) as TextView
                // A null list (no data, or no payments) gets the error text, and an empty list
                // gets the "no approval" text. The first line is hidden in this layout.
                noApprovalError.text = Utils.getStringResource(if (buildApprovalList() == null) R.string.no_approval_error else R.string.no_approval)
                emptyLayout.visibility = View.VISIBLE
                noApproval.visibility = View.GONE
            }
        } else if (emptyLayout != null) {
            emptyLayout.visibility = View.VISIBLE
            // The modern layout switches between whole error and no-pending sub-layouts instead of
            // setting text.
            if (buildApprovalList() == null) {
                emptyLayout.findViewById<View>(R.id.approvals_error_layout).visibility = View.VISIBLE
                emptyLayout.findViewById<View>(R.id.no_pending_approvals_layout).visibility = View.GONE
            } else {
                emptyLayout.findViewById<View>(R.id.approvals_error_layout).visibility = View.GONE
                emptyLayout.findViewById<View>(R.id.no_pending_approvals_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A linear scan comparing rows with isSameAs. It returns the list's own instance, not the
     * argument, so flag changes apply to the rows the adapter draws. It returns null when the
     * argument is null, when there is no list or when nothing matches.
     */
    fun findMatchingApproval(rowData: ApprovalRowData?): ApprovalRowData? {
        var selectedTarget: ApprovalRowData? = null
        var foundMatch = false
        if (rowData != null && approvalRows != null) {
            val iterator: MutableIterator<ApprovalRowData> = approvalRows!!.iterator()
            while (!foundMatch && iterator.hasNext()) {
                selectedTarget = iterator.next()
                if (isSameApproval(selectedTarget, rowData)) foundMatch = true
            }
        }
        return if (foundMatch) selectedTarget else null
    }

    fun getApprovalTypeName(selected: ApprovalRowData?): String {
        var type = ""
        selected?.let {
            // Type 1 sends the row's label upper-cased, for example "ach" becomes "ACH". Other
            // types send the name. A null row gives "".
            type = if (1 == it.type) {
                it.label?.uppercase(Locale.ROOT) ?: ""
            } else {
                it.name ?: ""
            }
        }
        return type
    }

    fun formatDate(date: String?): String? {
        // Turns MM/dd/yyyy input into yyyy-MM-dd. Text that does not parse gives null, after the
        // stack trace is printed.
        val bmaFormatter: DateFormat = SimpleDateFormat("MM/dd/yyyy")
        val dateFormatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        var formattedDate: String? = null
        try {
            formattedDate = dateFormatter.format(bmaFormatter.parse(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return formattedDate
    }

    fun getApprovalStateValue(selectedApproval: ApprovalRowData?): String? {
        var stateValue: String? = null
        // A null row gives null. A row with neither flag gives "". Callers turn null into ""
        // before building requests.
        if (selectedApproval != null) {
            stateValue = ""
            if (selectedApproval.isApprove()) {
                stateValue = ApprovalActionTypeEnum.APPROVED.value
            } else if (selectedApproval.isDecline()) {
                stateValue = ApprovalActionTypeEnum.REJECTED.value
            }
        }
        return stateValue
    }

    private fun isOobEnabledForSelection(target: ApprovalRowData): Boolean {
        // oobEnabledActionsAry is indexed by row type and then by the ordinal of the APPROVE or
        // DECLINE action. For example, with three AccountType values the largest allowed type is
        // 2, and type 3 returns false. Rows with neither flag, a missing array and a missing row
        // entry all give false.
        val row = target.type
        val col = BusinessPaymentApprovalsDataContainer.ApprovalState.values().size
        val rowSize = BusinessPaymentApprovalsDataContainer.AccountType.values().size - 1
        if (row > rowSize) {
            Utils.logDebug(tag, "******  row out of bound ***** row = $row")
            return false
        }
        val colVal: Int
        if (target.isApprove()) {
            colVal = BusinessPaymentApprovalsDataContainer.ApprovalState.APPROVE.ordinal
        } else if (target.isDecline()) {
            colVal = BusinessPaymentApprovalsDataContainer.ApprovalState.DECLINE.ordinal
        } else {
            Utils.logDebug(tag, "******  col out of bound ***** col = $col")
            return false
        }
        val oobEnabledActionsAry = paymentApprovalsData?.oobEnabledActionsAry
        return oobEnabledActionsAry != null && oobEnabledActionsAry[row]?.get(colVal) ?: false
    }

    fun updateApprovalCount(rowData: ApprovalRowData) {
        Logger.tag("ApprovalCount")
        Logger.log("Update the approvalCount")
        if ((rowData.isApprove() || rowData.isDecline())) {
            val navItem: ArrayList<Item> = NavigationManager.findItemsByFeatureId(StaticNavigationItem.BMA_APPROVAL.id)
            // Skipped when the total is the string "0" or no approvals navigation item exists.
            // Otherwise the total becomes the first item's counter minus one, for example 5 gives
            // "4", and every matching item's own counter is decremented.
            if (AppSession.getInstance().businessApprovalCount.approvalsTotalCount != "0" && navItem.isNotEmpty()) {
                var count = navItem[0].notificationCounter
                AppSession.getInstance().businessApprovalCount.approvalsTotalCount = (--count).toString()
                for (nItem in navItem) {
                    nItem.notificationCounter -= 1
                }
            }
        }
    }

    private val paymentApprovalsContainer: BusinessPaymentApprovalsDataContainer?
        get() = AppSession.getInstance().businessPaymentApprovals

    private val oobDestinationContainer: OOBDestinationDataContainer
        get() = AppSession.getInstance().getDataContainer(OOBDestinationDataContainer::class.java.name) as OOBDestinationDataContainer

    fun getSelectedApproval(): ApprovalRowData? = selectedApproval

    fun createItemClickListener(): AdapterView.OnItemClickListener {
        return AdapterView.OnItemClickListener { parent, v, position, id ->
            onApprovalRowClick(
                    parent,
                    v,
                    position,
                    id
            )
        }
    }

    private fun buildApprovalList(): MutableList<ApprovalRowData>? {
        // Returns null when there is no data or no payments, and showEmptyState relies on that to
        // show its error text. Rows are added as payments, then templates, then users, and each of
        // the last two is optional.
        val data = paymentApprovalsData ?: return null
        val payments = data.payments
        val templates = data.templates
        val users = data.users
        if (payments == null) return null
        // The initial capacity is three times the payment count, for example 4 payments give 12
        // slots. The list still grows if templates and users add more.
        val capacity = payments.size + payments.size + payments.size
        val list = ArrayList<ApprovalRowData>(capacity)
        ApprovalRows.addPaymentRows(list, payments)
        if (templates != null) ApprovalRows.addTemplateRows(list, templates)
        if (users != null) ApprovalRows.addUserRows(list, users)
        return list
    }

    fun requestOobDestinations() {
        val destinationsInfo = OOBDestinationsInfoObj()
        // The request is keyed by the session's product user GUID.
        destinationsInfo.setFICustomerId(AppSession.getInstance().productUserGuid)
        handleInfoObjLoading(destinationsInfo)
    }

    private fun isOobAvailable(): Boolean {
        val container = oobDestinationContainer
        // True when the selected row needs no token, or when the destinations container holds a
        // VIP token.
        return !isSelectedTokenRequired() || container.vipToken != null
    }

    private fun isFingerPrintLoginPreferred(): Boolean {
        // Compares the stored preferred-login value with the literal "fingerprint_login".
        return SharedPrefs.getStringForKey(getPreferredLoginKey()) == "fingerprint_login"
    }

    private fun isSelectedTokenRequired(): Boolean {
        return selectedApproval?.isTokenRequired ?: false
    }

    /**
     * Resends the decision with a VIP token. The shared fields are filled as in the other decline
     * builders. The OOB cached flag is copied from the last decline response in the session.
     */
    fun requestDeclineWithVip(vipToken: String?) {
        val selected = getSelectedApproval()
        val fiID = Utils.getStringResource(R.string.fiid)
        val authId = AppSession.getInstance().authId
        val companyId = selected?.companyId ?: ""
        val stateValue = getApprovalStateValue(selected)
        val payCode = if (stateValue == null) "" else stateValue
        val payBaseName = getApprovalTypeName(selected)
        // The channel is "VIPTOKEN" only when the approval channel is enabled, and empty
        // otherwise.
        val channelType = if (Utils.isApprovalChannelEnabled()) "VIPTOKEN" else ""
        val declineInfo = BusinessApprovalDeclineInfoObj(fiID, authId, companyId, payCode, payBaseName, channelType, approvalDate)
        declineInfo.setVIPToken(vipToken)
        val container = AppSession.getInstance().businessApprovalDecline
        declineInfo.setOOBCached(container.isOobCached)
        handleInfoObjLoading(declineInfo)
    }

    /**
     * The phone variant carries a transaction id and a state handle instead of a token. Its
     * channel is "PHONE" when the approval channel is enabled.
     */
    fun requestDeclineWithTransaction(transactionId: String?, stateHandle: String?) {
        val selected = getSelectedApproval()
        val fiID = Utils.getStringResource(R.string.fiid)
        val authId = AppSession.getInstance().authId
        val companyId = selected?.companyId ?: ""
        val stateValue = getApprovalStateValue(selected)
        val payCode = stateValue ?: ""
        val payBaseName = getApprovalTypeName(selected)
        val channelType = if (Utils.isApprovalChannelEnabled()) "PHONE" else ""
        val declineInfo = BusinessApprovalDeclineInfoObj(fiID, authId, companyId, payCode, payBaseName, channelType, approvalDate)
        declineInfo.setTransactionID(transactionId)
        declineInfo.setStateHandle(stateHandle)
        val container = AppSession.getInstance().businessApprovalDecline
        declineInfo.setOOBCached(container.isOobCached)
        handleInfoObjLoading(declineInfo)
    }

    /**
     * The credential variant is used after fingerprint verification. authType becomes the channel
     * only when the approval channel is enabled and authType is not null.
     */
    fun requestDeclineWithCredentials(authType: String?, userName: String?, password: String?) {
        val selected = getSelectedApproval()
        val fiID = Utils.getStringResource(R.string.fiid)
        val authId = AppSession.getInstance().authId
        val companyId = selected?.companyId ?: ""
        val stateValue = getApprovalStateValue(selected)
        val payCode = stateValue ?: ""
        val payBaseName = getApprovalTypeName(selected)
        val channelType = if (Utils.isApprovalChannelEnabled() && authType != null) authType else ""
        val declineInfo = BusinessApprovalDeclineInfoObj(fiID, authId, companyId, payCode, payBaseName, channelType, approvalDate)
        declineInfo.setConsumerKey(userName)
        declineInfo.setAlternateCredentials(password)
        val container = AppSession.getInstance().businessApprovalDecline
        declineInfo.setOOBCached(container.isOobCached)
        handleInfoObjLoading(declineInfo)
    }

    fun requestPaymentApprovals() {
        val authId = AppSession.getInstance().authId
        val accountsInfo: AccountDetailsInfoObj = BusinessPaymentApprovalsInfoObj()
        // The FIID goes through normalizeDiPrefix here, while the decision requests pass the raw
        // fiid resource.
        accountsInfo.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)))
        accountsInfo.setAuthId(authId)
        Utils.logDebug(tag, "GetPaymentApprovalsList")
        handleInfoObjLoading(accountsInfo)
    }

    fun openOobActivity(target: ApprovalRowData) {
        val container = AppSession.getInstance().businessApprovalDecline
        val intent = Intent(getApplicationContext(), ApprovalOOBActivity::class.java)
        intent.putExtra(Utils.getStringResource(R.string.auth_id), AppSession.getInstance().authId)
        intent.putExtra(Utils.getStringResource(R.string.target), target as Parcelable)
        // The GUID from the last decline response is passed as the transaction id. The screen is
        // started from the activity with request code 2.
        intent.putExtra(Utils.getStringResource(R.string.approval_oob_trnx_id_key), container.guid)
        requireActivity().startActivityForResult(intent, 2)
    }

    private fun requestTokenEnforcement() {
        val fiId = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid))
        val userCompany = AppSession.getInstance().businessCustomer
        val companyId = userCompany.companyId
        // Nothing is sent when the business customer has no company id, so the decline flow stops
        // at this step.
        companyId?.let {
            val tokenInfo = TokenEnforcementInfoObj(fiId, companyId)
            Utils.logDebug(tag, "queryTokenEnforcement")
            handleInfoObjLoading(tokenInfo)
        }
    }

    // authType 0 selects the fingerprint channel, anything else face id
    fun requestDeclineByBiometric(authType: Int, userName: String?, password: String?) {
        val type = if (authType == 0) "ANDROID_FINGERPRINT" else "FACE_ID"
        requestDeclineWithCredentials(type, userName, password)
    }

    private fun showFingerPrintMessage(message: String) {
        // Requires fingerPrintView, which only createFingerPrintDialog sets. The text is also kept
        // in fingerPrintMessage.
        val messageView = fingerPrintView!!.findViewById<View>(R.id.fingerprint_message) as TextView
        messageView.text = message
        fingerPrintMessage = message
    }

    private fun notifyDataChanged() {
        // Does nothing until setupApprovalList has created an adapter.
        approvalAdapter?.notifyDataSetChanged()
    }

    private fun clearOtherHighlights(target: ApprovalRowData?) {
        approvalRows?.let {
            var rowData: ApprovalRowData?
            val iter = it.iterator()
            while (iter.hasNext()) {
                rowData = iter.next()
                // Leaves at most the target highlighted. Passing null clears every row.
                if (rowData.isSelected() && rowData != target) {
                    rowData.setSelected(false)
                }
            }
            // Posts what=1, so the adapter refresh runs later through the handler instead of
            // inside this call.
            approvalHandler?.sendEmptyMessage(1)
        }
    }

    fun onDenyDeclineOrApprove(rowData: ApprovalRowData?) {
        // All four flags are reset on the list's own instance. No refresh is posted when the row
        // is not found.
        findMatchingApproval(rowData)?.let {
            it.setApproved(false)
            it.setDeclined(false)
            it.setSelected(false)
            it.setPending(false)
            approvalHandler?.sendEmptyMessage(1)
        } ?: {}
    }

    fun refreshSelectedApproval(selected: ApprovalRowData) {
        var target = getSelectedApproval()
        target?.let {
            // The flags are copied from the given row only when it is the same approval as the
            // current selection. The decision is sent for the current selection in every case,
            // even when it is null.
            if (it.isSameAs(selected)) {
                it.setApproved(selected.isApprove())
                it.setDeclined(selected.isDecline())
            }
        }
        sendApprovalDecision(target)
    }

    fun sendApprovalDecision(selected: ApprovalRowData?) {
        // Sends the decision with no credentials, leaving authentication to the responses handled
        // in dispatchMessage.
        val declineInfo = buildApprovalDeclineInfo(selected)
        handleInfoObjLoading(declineInfo)
    }

    private fun buildApprovalDeclineInfo(selected: ApprovalRowData?): BusinessApprovalDeclineInfoObj {
        val fiID = Utils.getStringResource(R.string.fiid)
        val authId = AppSession.getInstance().authId
        val companyId = selected?.companyId ?: ""
        val payCode = getApprovalStateValue(selected)
        val payCodeSafe = payCode ?: ""
        val payBaseName = getApprovalTypeName(selected)
        // The channel is "UNDEFINED" when the approval channel is enabled, and empty otherwise.
        val channelType = if (Utils.isApprovalChannelEnabled()) "UNDEFINED" else ""
        return BusinessApprovalDeclineInfoObj(fiID, authId, companyId, payCodeSafe, payBaseName, channelType, approvalDate)
    }

    private fun isSameApproval(first: ApprovalRowData?, second: ApprovalRowData): Boolean {
        // A null first argument never matches.
        return first != null && first.isSameAs(second)
    }

    private fun refreshApprovalList() {
        approvalRows?.let {
            // Refills the existing list, so the adapter's reference stays valid and only a
            // data-changed notification is needed.
            it.clear()
            val list = buildApprovalList()
            it.addAll(list!!)
            approvalAdapter?.notifyDataSetChanged()
        }
    }

    fun setApprovalDateString(date: String?) {
        // A null date is ignored. A date that does not parse sets approvalDate to null.
        date?.let { approvalDate = formatDate(date) }
    }

    private fun applyTabletMargins() {
        // Applies only to the modern layout, on a tablet in landscape, and sets only the left and
        // right margins.
        if (isModernUIEnabled && ActivityUtils.isTablet() && Utils.isLandscape()) {
            val margin = resources.getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin)
            val approvalsLayout = rootView.findViewById<LinearLayout>(R.id.approvals_layout)
            val layoutParams = approvalsLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(margin, 0, margin, 0)
            approvalsLayout.layoutParams = layoutParams
        }
    }

    private fun loadTokenEnforcement(selected: ApprovalRowData) {
        val tokenEnforcement = AppSession.getInstance().tokenEnforcement
        // Copies the session's token enforcement flag onto the row.
        selected.isTokenEnforced = tokenEnforcement.isTokenEnforced
    }

    private fun setupApprovalList() {
        // approvalRows is replaced by whatever the build returns, null included. Each call creates
        // a new handler, adapter and listeners.
        val list = buildApprovalList()
        approvalRows = list
        list?.let {
            if (it.size != 0) {
                approvalHandler = ApprovalsHandler()
                // The handler holds only a weak reference, so queued messages do not keep the
                // fragment in memory.
                approvalHandler!!.setFragmentRef(WeakReference(this))
                approvalListView = findViewById(R.id.approval_list) as ListView?
                Logger.log("Creating ApprovalListViewWithHolderAdapter")
                approvalAdapter = ApprovalListAdapter(getApplicationContext(), R.layout.approval_title_layout, it)
                approvalListView!!.adapter = approvalAdapter
                // Restoring after the adapter is attached lets the list return to its saved
                // position.
                approvalListView?.let { listView -> if (savedListState != null) listView.onRestoreInstanceState(savedListState) }
                approvalListView!!.onItemClickListener = createItemClickListener()
                touchCallback = ApprovalRowTouchCallback()
                touchCallback!!.setFragmentRef(WeakReference(this))
                // The swipe listener reports row selection through touchCallback. Taps go through
                // the item click listener.
                approvalListView?.run { setOnTouchListener(SwipeTouchListener(this, touchCallback)) }
            } else {
                showEmptyState()
            }
        }
        // An empty list and a null list both end in the empty state. showEmptyState then tells
        // them apart by building the list again.
        if (list == null) {
            showEmptyState()
        }
    }

    private fun applyModernTheme() {
        if (isModernUIEnabled) {
            val paymentApprovalTextView = paymentStatusHeader?.findViewById<View>(R.id.payment_approval_text) as TextView
            // Modern UI only: the header text uses the body font at weight 700 in the theme's main
            // success color.
            paymentApprovalTextView.typeface = brandingTheme.bodyFont.typefaceForWeight(700)
            paymentApprovalTextView.setTextColor(brandingTheme.successColors.main)
        }
    }

    private fun showResultBanner(selected: ApprovalRowData) {
        val message = StringBuilder()
        val type = ApprovalRows.getCategoryTitle(selected.type)
        message.append(type ?: "")
        // Builds text such as the category title followed by the approved string and "!". It
        // returns without a banner when the row has neither flag.
        if (selected.isApprove()) {
            message.append(" ${Utils.getStringResource(R.string.approved)}!")
            // Clearing the flags, and the selection below, puts the row back to its plain state
            // before the list redraws.
            selected.setApproved(false)
        } else if (selected.isDecline()) {
            message.append(" ${Utils.getStringResource(R.string.declined)}!")
            selected.setDeclined(false)
        } else {
            return
        }
        selected.setSelected(false)
        clearOtherHighlights(selected)
        val paymentApprovalTextView = findViewById(R.id.payment_approval_text) as TextView
        paymentApprovalTextView.text = message.toString()
        // The header is made visible on each tick for about 3 seconds (one tick per second), then
        // hidden when the timer finishes.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(l: Long) {
                paymentStatusHeader!!.visibility = View.VISIBLE
            }

            override fun onFinish() {
                paymentStatusHeader!!.visibility = View.GONE
            }
        }.start()
    }

    private fun showInvalidDeliverDateError() {
        showErrorById(R.string.AlertMessage_Invalid_Deliver_Date, R.string.AlertTitle_Request_Failed)
    }

    private fun showPastDueError() {
        showErrorById(R.string.AlertMessage_Payment_Past_Due, R.string.AlertTitle_Request_Failed)
    }

    private fun showTokenSetupRequired() {
        showErrorById(R.string.AlertMessage_TokenSetup_Required, R.string.AlertTitle_TokenSetup_Required)
    }

    /**
     * Receives key-invalidated results and the code 7 error that is forwarded when the fingerprint
     * dialog is cancelled.
     */
    interface ApprovalStatusListener {
        fun onStatusChanged(status: FingerPrintResult)
    }

    // what 1 refreshes the adapter, what 2 rebuilds the list
    class ApprovalsHandler : Handler() {
        /**
         * Stays null until setFragmentRef is called. Messages are ignored while it is unset or
         * after the fragment has been collected.
         */
        private var fragmentRef: WeakReference<ApprovalsFragment>? = null
        override fun handleMessage(msg: Message) {
            val fragment = if (fragmentRef != null) fragmentRef!!.get() else null
            if (fragment != null) {
                when (msg.what) {
                    1 -> fragment.notifyDataChanged()
                    2 -> fragment.refreshApprovalList()
                }
            }
        }

        fun setFragmentRef(fragmentRef: WeakReference<ApprovalsFragment>) {
            this.fragmentRef = fragmentRef
        }
    }

    /**
     * As an inner class, it changes the selection directly through the fragment's
     * setSelectedApproval. fragmentRef is used only to clear other highlights, and that step is
     * skipped while it is unset.
     */
    inner class ApprovalRowTouchCallback : SwipeTouchListener.SwipeCallback {
        private var fragmentRef: WeakReference<ApprovalsFragment>? = null

        override fun onRowSelected(view: ListView, target: View) {
            val rowData = target.tag
            if (rowData != null &&
                    rowData is ApprovalRowData) {
                val selected = rowData
                val fragment = if (fragmentRef != null) fragmentRef!!.get() else null
                // Only a row that is not yet selected is changed. It becomes the current
                // selection, and every other row loses its highlight.
                if (!selected.isSelected()) {
                    selected.setSelected(true)
                    setSelectedApproval(selected)
                    fragment?.clearOtherHighlights(selected)
                }
            }
        }

        override fun onRowDeselected(view: ListView, target: View) {
            val rowData = target.tag
            if (rowData != null &&
                    rowData is ApprovalRowData) {
                val selected = rowData
                // Deselecting the selected row clears the fragment's selection completely.
                if (selected.isSelected()) {
                    selected.setSelected(false)
                    setSelectedApproval(null)
                    val fragment = if (fragmentRef != null) fragmentRef!!.get() else null
                    fragment?.clearOtherHighlights(selected)
                }
            }
        }

        override fun canSelectRow(target: View): Boolean {
            // Only row views whose tag holds ApprovalRowData can be swiped.
            return target.tag != null && target.tag is ApprovalRowData
        }

        fun setFragmentRef(fragmentRef: WeakReference<ApprovalsFragment>) {
            this.fragmentRef = fragmentRef
        }

    }

}
