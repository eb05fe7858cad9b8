/*
 * Connects the banking app to the Alvetec remote check deposit framework. It fills the framework's
 * settings, theme and account list from app configuration and the session's remote deposits
 * container, then builds the deposit fragment. It shows the submit dialog that accepts or denies a
 * deposit. A broadcast receiver turns the framework's commit, registration and user-event
 * broadcasts into global log records, and each of those records goes through logGlobal. State
 * lives in one singleton and is shared across calls: the terms flag, the current account and the
 * per-account invalid-field maps built during account mapping.
 */
package com.banking.bankinglibrary.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Message
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.RDCAccountPickerAdapter
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj
import com.banking.bankinglibrary.model.request.beans.RDCEvent
import com.banking.bankinglibrary.model.request.beans.RDCGlobalLogInfoObj
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.api.RDCAccountTypes
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod
import com.alvetec.rdcframework.api.a_2
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.utility.EventManager
import app.session2.AppSession
import config.ConfigProvider
import rdc.Deposit
import rdc.DepositProvider
import rdc.DepositResult
import rdc.RdcAccount
import rdc.RdcButtonStyle
import rdc.RdcParams
import rdc.RdcSettings
import rdc.RdcTheme
import logging.Logger

/**
 * Singleton, so its fields hold for the whole process. The receiver's effects depend on
 * termsAccepted, and on currentAccount having been set through setAccountDetails before a commit
 * broadcast arrives.
 */
object RDCWrapper : DepositProvider {
    private var termsAccepted = false
    private var rdcFlag = false
    private var mode: Int = -1
    private var currentAccount: RDCAccountDetails? = null

    /**
     * Handles only the three actions added in registerEventReceiver. Any other action falls
     * through the when and is ignored.
     */
    private val eventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.alvetec.deposit.CommitComplete" -> {
                    // The action matched, so intent is non-null here and the !! cannot throw.
                    onDepositCommitted(intent!!)
                }
                "com.alvetec.deposit.RegQueryComplete" -> {
                    // The registration log is sent only after a viewTermsAccept user event has set
                    // the flag and the value compared here equals REGISTERED. Clearing the flag
                    // first means a later RegQueryComplete does not log registration again. If the
                    // terms flag is set but the status differs, the else branch below logs a
                    // status event instead.
                    if (isTermsAccepted() && DepositModel.L.c().h0() == DepositModel.RDCRegistrationStatus.REGISTERED) {
                        setTermsAccepted(false)
                        logGlobal(buildRdcLog("rdcregistration", RDCEvent(vendor = "alvetec")))
                    } else if (DepositModel.L.c().h0() != DepositModel.RDCRegistrationStatus.REGISTERED) {
                        // The enum name is lower-cased and sent as the disposition, so the status
                        // log records which non-registered status was seen.
                        val disab = DepositModel.L.c().h0().name.lowercase()
                        logGlobal(buildAccountStatusLog("rdcregistration", RDCEvent(vendor = "alvetec", disposition = disab)))
                    }
                }
                "com.alvetec.deposit.UserEventNotification" -> {
                    // Reads the serialized event under "eventType". A missing extra or a null
                    // intent gives null, which matches no case below and only produces the log
                    // line.
                    val userEvent = intent?.let { Utils.getSerializableExtraCompat("eventType",
                        EventManager.RDCUserEvents::class.java, it) } as EventManager.RDCUserEvents?
                    val evtId = userEvent?.eventId
                    Logger.getWriter().info("RDCWrapper: received user event broadcast with eventId = ${evtId}")
                    if (userEvent == EventManager.RDCUserEvents.viewTermsAccept) {
                        setTermsAccepted(true)
                    }
                }
            }
        }
    }

    /**
     * Button style handed to the framework through applyTheme. Applying and refreshing both
     * reapply the same branding colours, so a refreshed button looks the same as a newly styled
     * one.
     */
    private val buttonStyle = object : RdcButtonStyle {
        override fun applyStyle(
            context: Context,
            button: MaterialButton
        ) {
            applyButtonColors(button)
        }

        override fun refreshStyle(
            context: Context,
            button: MaterialButton
        ) {
            applyButtonColors(button)
        }

        fun applyButtonColors(button: MaterialButton) {
            button.setTextColor(BrandingColors.getButtonTextColor())
            button.setBackgroundColor(BrandingColors.getButtonColor())
            button.iconTint = createIconTint()
        }
    }

    /**
     * Returns null if any link in the configuration chain is absent. Keys are app account types.
     * Values must be numeric strings, because resolveAccountType parses them with toShort.
     */
    fun getAccountMap2(): Map<String, String>? {
        return ConfigProvider.getConfig(RDCConfiguration::class.java).accountMap?.alvetec?.rdcAccountMap
    }

    /**
     * Test mode is true only when the "testMode" entry reads "true", ignoring case; a missing
     * entry gives false. Without additional info, the server URL is empty and test mode is off.
     * Single-check mode is the inverse of the multi-check configuration flag.
     */
    fun setRdcSettings(rdcSettings: RdcSettings) {
        val additionalInfo = getAdditionalInfoMap()
        rdcSettings.title = Utils.getAppContext().resources.getString(R.string.RDC_tab_title_deposit)
        additionalInfo?.let {
            rdcSettings.isTestMode = it["testMode"].toBoolean()
            rdcSettings.serverUrl = it["serverURL"] ?: ""
        } ?: run {
            rdcSettings.isTestMode = false
            rdcSettings.serverUrl = ""
        }
        rdcSettings.isSingleCheck = !isMultiCheckEnabled()
        rdcSettings.isAllowEditAmount = false
        rdcSettings.isAllowRetake = true
        rdcSettings.isAllowMultiSelect = true
        rdcSettings.isMemoEnabled = true
        rdcSettings.isTutorialEnabled = isTutorialEnabled()
    }

    /**
     * populate the rdc params with the accounts of the remote deposits data container.
     */
    fun buildAccounts(rdcParams: RdcParams, rdcDeposits: RDCGetRemoteDepositsDataContainer) {
        // One exception anywhere in the mapping aborts the whole call. Accounts already added to
        // rdcParams stay, and the invalid-field list is not reported.
        try {
            // Cleared so that only accounts from this call are reported as invalid.
            sessionList.clear()
            val accountMap = getAccountMap2()
            val fullName = rdcDeposits.fullName ?: ""
            val email = rdcDeposits.userEmail ?: ""
            val member = emptyIfBlank(rdcDeposits.memberNumber)

            rdcDeposits.accounts?.forEach { account: RDCAccountDetails ->
                    sessionMap = HashMap()
                    val rdcAccount = RdcAccount()

                    rdcAccount.fullName = fullName
                    rdcAccount.userEmail = email
                    putIfNotBlank(member, "member", rdcDeposits.memberNumber)
                    rdcAccount.memberNumber = member

                    // Additional info is read again for each account. If it is null, requestor,
                    // routing number, timestamp and session keep the RdcAccount defaults and
                    // nothing is recorded for them.
                    getAdditionalInfoMap()?.let {
                        val requester = emptyIfBlank(it["requestor"])
                        putIfNotBlank(requester, "requestor", it["requestor"])
                        rdcAccount.requestor = requester

                        val routingNum = emptyIfBlank(it["routingNumber"])
                        // Only a 9-character non-blank value passes. For example, "12345678" is
                        // recorded under "routing" but is still set on the account.
                        if (!isValidRoutingNumber(routingNum)) {
                            sessionMap["routing"] = it["routingNumber"].orEmpty()
                        }
                        rdcAccount.routingNumber = routingNum

                        // A non-numeric or missing timestamp becomes 0, and its raw text (or "")
                        // is recorded. For example, "abc" gives 0.
                        val ts = it["timestamp"]?.let { parseLongOrZero(it) } ?: 0L
                        if (ts == 0L) {
                            sessionMap["timestamp"] = it["timestamp"].orEmpty()
                        }
                        rdcAccount.timestamp = ts

                        val session = emptyIfBlank(it["session"])
                        putIfNotBlank(session, "session", it["session"])
                        rdcAccount.session = session
                    }

                    val accountNumber = emptyIfBlank(account.number)
                    // A blank number records its masked form under "account". That entry is
                    // overwritten by the same masked value below whenever the map is kept.
                    putIfNotBlank(
                        accountNumber,
                        "account",
                        Utils.maskAccountNumber(account.number)
                    )
                    rdcAccount.accountNumber = accountNumber

                    // Throws NumberFormatException if the mapped value is not a valid Short, which
                    // lands in the catch below.
                    rdcAccount.accountType = resolveAccountType(account, accountMap)
                    val accountName = account.name.orEmpty()
                    rdcAccount.accountName = accountName
                    rdcAccount.profile = account.profile

                    val mac = emptyIfBlank(account.mac)
                    // Only a 32-character non-blank value counts as valid. An invalid value is
                    // recorded but still assigned to the account.
                    if (!isValidMac(mac)) {
                        sessionMap["MAC"] = (account.mac)
                    }
                    rdcAccount.mac = (mac)

                    // Each account with at least one recorded field gets its name and masked
                    // number added, so the error log can identify it.
                    if (sessionMap.isNotEmpty()) {
                        sessionMap["accountName"] = account.name
                        sessionMap["account"] =
                            Utils.maskAccountNumber(account.number)
                        sessionList.add(sessionMap)
                    }

                    rdcParams.getAccounts().add(rdcAccount)

                }
        } catch (e: Exception) {
            Logger.getWriter()?.warn("RDC Accounts mapping failed - $e")
            // The container's text is built from its accounts, so the numbers are masked just for
            // the error string. The forEachIndexed below writes the saved originals back by
            // position.
            var detail = e.message ?: "RDC Accounts mapping failed"
            // Account numbers are masked in place before the container text goes into the error
            // message, and restored once the message is built.
            val originalNumbers = rdcDeposits.accounts?.map { it.number }
            rdcDeposits.accounts?.let {
                for (account in it) {
                    account.number = Utils.maskAccountNumber(account.number)
                }
            }
            logError("$detail - $rdcDeposits")
            rdcDeposits.accounts?.forEachIndexed { i, account -> originalNumbers?.let { account.number = it[i] } }
            return
        }
        // Invalid fields are reported only after every account was mapped. The accounts are still
        // passed on to the framework.
        if (sessionList.isNotEmpty()) {
            Logger.getWriter()
                ?.warn("Invalid Accounts: ${sessionList}")
            logError(sessionList.toString())
        }
    }

    fun shutdownRdc() {
        a_2.a.b()
    }

    /**
     * applies and sets the theme params customized to banking app theme.
     */
    fun applyTheme(theme: RdcTheme) {
        // Toolbar, toolbar text, status bar and accent all use the same black value. Text, hint
        // and link colours come from the primary text branding colour.
        theme.useBranding = true
        theme.setShowActionBar(true)
        theme.setThemeResId(R.style.applicationTheme)
        theme.primaryColor = BrandingColors.getPrimaryColor()
        val colorValue: Int = Color.BLACK
        theme.toolbarColor = colorValue
        theme.setToolbarTextColor(colorValue)
        theme.setStatusBarColor(colorValue)
        theme.textColor = BrandingColors.getPrimaryTextColor()
        theme.setSecondaryTextColor(BrandingColors.getPrimaryTextColor())
        theme.hintColor = BrandingColors.getPrimaryTextColor()
        theme.setAccentColor(colorValue)
        theme.linkColor = BrandingColors.getPrimaryTextColor()
        theme.setSectionHeaderColor(BrandingColors.getSectionHeaderColor())
        theme.setOverlayColor(Utils.getIntegerResource(R.color.popup_over_tint_grey))

        // The FDIC logo and its content description are set only when the RDC page is enabled for
        // FDIC display.
        if (FdicHelper.isFdicEnabledPage(FdicPages.RDC.toString())) {
            theme.setLogoResId(R.drawable.fdic_logo)
            theme.setLogoDescription(Utils.getStringResource(R.string.fdic_content_description))
        }

        theme.setButtonStyle(buttonStyle)
    }

    /**
     * The receiver is registered as not exported, so other apps cannot deliver these actions to
     * it. Each call must be paired with unregisterEventReceiver, because Android throws when
     * unregistering a receiver that is not registered.
     */
    fun registerEventReceiver(context: Context) {
        context.let {
            val filter = IntentFilter().apply {
                addAction("com.alvetec.deposit.RegQueryComplete")
                addAction("com.alvetec.deposit.CommitComplete")
                addAction("com.alvetec.deposit.UserEventNotification")
            }
            ContextCompat.registerReceiver(context, eventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    fun unregisterEventReceiver(context: Context) {
        context.unregisterReceiver(eventReceiver)
    }

    /**
     * The memo field is inflated only when memo is enabled; otherwise editMemo stays null and the
     * submitted memo becomes "". The dialog cannot be cancelled, so it closes through one of its
     * two buttons, and each button calls completion once.
     */
    fun showSubmitDialog(
        activity: Activity,
        deposit: Deposit,
        completion: (DepositResult) -> Unit
    ) {
        val builder = AlertDialog.Builder(activity)
        var editMemo: AppCompatEditText? = null
        if (isMemoEnabled()) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_deposit_submit, null)
            editMemo = view.findViewById<AppCompatEditText>(R.id.editMemo)
            val filter = InputFilter { source, start, end, dest, dstart, dend ->
                filterDisallowedChars(
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            }
            // Appending with += keeps any filters the layout already set.
            editMemo.filters += filter
            builder.setView(view)
        }
        builder.setTitle(Utils.getStringResource(R.string.alvetec_deposit_popup_title))
            .setMessage(
                Utils.getStringResource(R.string.alvetec_deposit_popup_total_amount) + ": " +
                    AmountFormatter.format(deposit.amount.toString()) + "\n\n" +
                    Utils.getStringResource(R.string.alvetec_deposit_popup_number_of_items) + ": " +
                    deposit.items.size
            )
            .setCancelable(false)
            .setPositiveButton(R.string.p2p_submit) { di, which ->
                onSubmitClicked(
                    editMemo,
                    completion,
                    di,
                    which
                )
            }
            .setNegativeButton(
                R.string.alvetec_deposit_popup_go_back_button,
                DialogInterface.OnClickListener { di, which ->
                    onDenyClicked(
                        completion,
                        di,
                        which
                    )
                })

        builder.create().show()
    }

    override fun showDeposit(
        activity: Activity,
        deposit: Deposit,
        completion: (DepositResult) -> Unit
    ) {
        showSubmitDialog(activity, deposit, completion)
    }

    fun onSubmitClicked(
        editMemo: AppCompatEditText?,
        completion: (DepositResult) -> Unit,
        di: DialogInterface,
        which: Int
    ) {
        // Keeps only characters with codes 0 to 127. For example, "café rent" becomes "caf rent".
        val memo = editMemo?.text?.toString()?.let { original ->
            buildString { original.filterTo(this) { ch -> ch.code in 0..127 } }
        }
        // ACCEPT is sent with no error code or description. The filtered memo is passed, or ""
        // when there is no memo field.
        completion(DepositResult(RDCDepositContinuationMethod.ACCEPT, null, null, memo.orEmpty(), false))
        di.cancel()
    }

    fun onDenyClicked(
        completion: (DepositResult) -> Unit,
        di: DialogInterface,
        which: Int
    ) {
        // DENY is sent with fixed code and description texts and a null memo.
        completion(
            DepositResult(
                RDCDepositContinuationMethod.DENY,
                "DENY",
                "Denied description",
                null,
                false
            )
        )
        di.cancel()
    }

    // Rejects input that contains surrogate or symbol characters (such as emoji).
    fun filterDisallowedChars(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Returning "" drops the whole inserted text if any one character is a surrogate or other
        // symbol. Returning null lets Android accept the input unchanged.
        for (i in 0 until source.length) {
            val category = Character.getType(source[i])
            if (category == Character.SURROGATE.toInt() || category == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }

    fun onDepositCommitted(intent: Intent) {
        // Cached containers are invalidated and account details are flagged as no-cache, so later
        // reads reflect the committed deposit.
        Utils.invalidateCachedContainers()
        FeatureFlags.getAccountDetailsContainer()?.setNoCacheEnabled(true)
        val account = intent.getStringExtra("depositAccount")
        // A missing amount logs as NaN and a missing id logs as 0.
        val amount = intent.getDoubleExtra("depositAmount", Double.NaN)
        val disposition = normalizeDisposition(intent.getStringExtra("depositDisposition"))
        val id = intent.getLongExtra("depositId", 0L)
        Logger.getWriter()
            ?.info("RDCWrapper: received deposit commit broadcast with depositId=$id, depositDisposition=$disposition, depositAccount=$account, depositAmount=$amount")
        // This uses the account stored by setAccountDetails, not the broadcast's account string.
        // It gives null if none was stored, and "-1" if its type is not in the account map.
        var convertedAccount = currentAccount?.let { account ->
            getAccountMap2()
                ?.get(account.type) ?: "-1"
        }
        logGlobal(
            buildRdcLog(
                "rdcdeposit",
                RDCEvent(amount = amount, vendor = "alvetec", account = account, accountNumber = convertedAccount, event = disposition, disposition = disposition, transactionId = id.toString())
            )
        )
    }

    /**
     * Any text containing "Held for Review" maps to "HELD_FOR_REVIEW". Other text is upper-cased,
     * so "Accepted" becomes "ACCEPTED". Null stays null.
     */
    fun normalizeDisposition(disposition: String?): String? {
        return disposition?.let {
            if (it.contains("Held for Review")) {
                "HELD_FOR_REVIEW"
            } else {
                it.uppercase()
            }
        }
    }

    /**
     * Deposit and registration events are logged as successful. Failures use buildAccountStatusLog
     * or buildErrorLog.
     */
    fun buildRdcLog(eventId: String, rdcEvent: RDCEvent): RDCGlobalLogInfoObj {
        val globalLog = RDCGlobalLogInfoObj(rdcEvent)
        globalLog.featureName = "RDC Event"
        globalLog.eventId = eventId
        globalLog.setSuccess(true)

        return globalLog
    }

    /**
     * Marked unsuccessful. The message is added only when the value read from the deposit model is
     * non-null, and the account number in it is masked.
     */
    fun buildAccountStatusLog(eventId: String, rdcEvent: RDCEvent): RDCGlobalLogInfoObj {
        val account = DepositModel.L.c().L().value
        val globalLog = RDCGlobalLogInfoObj(rdcEvent)
        globalLog.featureName = "RDC Account Status Event"
        globalLog.eventId = eventId
        globalLog.setSuccess(false)
        if (account != null) {
            globalLog.message =
                "account:${Utils.maskAccountNumber(account.accountNumber)}, accountTitle:${account.accountTitle}"
        }

        return globalLog
    }

    /**
     * Null if additionalInfo or its entry list is null. With duplicate keys, associate keeps the
     * last entry's value.
     */
    fun getAdditionalInfoMap(): Map<String, String>? {
        return AppSession.getInstance().rdcDeposits.additionalInfo?.entryList?.associate { it.key to it.value }?.toMap()
    }

    fun buildErrorLog(message: String): GlobalLogInfoObj {
        val globalLog = GlobalLogInfoObj()
        globalLog.setSuccess(false)
        globalLog.eventId = "singleSignonRDCAlvetec"
        globalLog.featureName = "RDC Alvetec Error"
        globalLog.message = message

        return globalLog
    }

    fun logError(message: String) {
        logGlobal(buildErrorLog(message))
    }

    /**
     * The result message is passed to onGlobalLogResult, which only writes a local log line.
     */
    fun logGlobal(obj: GlobalLogInfoObj) {
        Utils.startNetworkRequest(obj) { message ->
            onGlobalLogResult(obj, message)
        }
    }

    /**
     * When no configuration is present, tutorial and memo default to enabled and multi-check to
     * disabled.
     */
    fun isTutorialEnabled(): Boolean = ConfigProvider.getConfig(RDCConfiguration::class.java)?.isCheckDepositTutorialEnabled ?: true

    fun isMultiCheckEnabled(): Boolean = ConfigProvider.getConfig(RDCConfiguration::class.java)?.isMultiCheckEnabled ?: false

    fun isMemoEnabled(): Boolean = ConfigProvider.getConfig(RDCConfiguration::class.java)?.isMemoEnabled ?: true

    fun isValidMac(mac: String?): Boolean {
        return mac != null && !mac.isBlank() && mac.length == 32
    }

    fun isValidRoutingNumber(routingNum: String?): Boolean {
        return routingNum != null && !routingNum.isBlank() && routingNum.length == 9
    }

    fun onGlobalLogResult(glInfoObj: GlobalLogInfoObj, message: Message) {
        // Only an arg1 of 2002 is logged as success. Every other value is logged as a failure.
        if (message.arg1 == 2002) {
            Logger.getWriter()?.log("Successfully logged the Global Log: Event ID - ${glInfoObj.featureName}")
        } else {
            Logger.getWriter()?.log("Failed to log the Global Log: Event ID - ${glInfoObj.featureName}")
        }
    }

    /**
     * Gives 0 for null, empty or non-numeric text, for example "12a".
     */
    fun parseLongOrZero(s: String?) = s?.toLongOrNull() ?: 0L

    /**
     * Turns null, "" and whitespace-only text into "", and returns any other string unchanged.
     */
    fun emptyIfBlank(s: String?) = if (s.isNullOrBlank()) "" else s

    // Records the raw value under the key when the sanitized value is empty.
    fun putIfNotBlank(value: String, key: String, rawValue: String?) {
        // Writes into the current sessionMap, so it is only meaningful inside the account loop of
        // buildAccounts.
        if (value.isEmpty()) sessionMap.put(key, rawValue.orEmpty())
    }

    fun isTermsAccepted() = termsAccepted

    fun setTermsAccepted(accepted: Boolean) { termsAccepted = accepted }

    fun isRdcFlag() = rdcFlag

    fun setRdcFlag(flag: Boolean) { rdcFlag = flag }

    /**
     * Read by onDepositCommitted to find the mapped account type. It should be set before a
     * deposit commits.
     */
    fun setAccountDetails(account: RDCAccountDetails) {
        currentAccount = account
    }

    fun resolveAccountType(account: RDCAccountDetails, accountMap: Map<String, String>?): RDCAccountTypes {
        // A type missing from the map, or a null map, passes -1 to the conversion below.
        val rawAcctType: Short = accountMap?.get(account.type)?.toShort() ?: -1
        Logger.getWriter().info("Account Map: $accountMap")
        val accType = RDCAccountTypes.a.a(rawAcctType)
        Logger.getWriter().info("CMA Account Type: ${rawAcctType.toInt()} & Alvetec Account Type: $accType - ${accType.id.toInt()}")
        return accType
    }

    /**
     * A single empty state set matches every view state, so the icon uses the button text colour
     * whether pressed, disabled or idle.
     */
    fun createIconTint(): ColorStateList {
        return ColorStateList(
            arrayOf(IntArray(0)),
            intArrayOf(BrandingColors.getButtonTextColor())
        )
    }

    /**
     * Settings, mode and theme are written into the params before they go to the framework, so the
     * fragment is created from the final values. Mode is the stored value, initialised to -1. Any
     * exception returns null after logging.
     */
    fun createFragment(rdcParameters: RdcParams): Fragment? {
        return try {

            setRdcSettings(rdcParameters.getSettings())
            rdcParameters.setMode(RDCWrapper.mode)
            applyTheme(rdcParameters.getTheme())

            val rdcApi = a_2.a
            val fragment = rdcApi.a(Utils.getAppContext(), rdcParameters)
            @Suppress("UNCHECKED_CAST")
            rdcApi.e(RDCAccountPickerAdapter::class.java as Class<ArrayAdapter<RdcAccount>>)
            // Passes this object, the DepositProvider whose showDeposit opens the submit dialog.
            rdcApi.d(this)
            fragment
        } catch (e: Exception) {
            // As in buildAccounts, account numbers are masked only while the container's text is
            // built for the error log. They are then restored by position.
            val sessionMap = AppSession.getInstance().rdcDeposits
            val originalNumbers = sessionMap.accounts?.map { it.number }
            sessionMap.accounts?.let {
                for (account in it) {
                    account.number = Utils.maskAccountNumber(account.number)
                }
            }
            logError("Alvetec Fragment initialization failed - $sessionMap")
            sessionMap.accounts?.forEachIndexed { i, account -> originalNumbers?.let { account.number = it[i] } }
            Logger.getWriter().warn("Alvetec Fragment initialization failed ${e.message}")
            return null
        }
    }
}
