/*
 * Connects the banking request layer to a host activity that shows receipts. Requests go out
 * through handleInfoObj and replies come back through dispatchMessage, which reads results from
 * AppSession data containers keyed by class name. When the receipts SDK is stopped at creation,
 * the fragment requests the integration user. It then forwards the loaded internal ID and token to
 * the activity, or shows an error layout on failure. The listener is set in onCreate only if the
 * activity implements ReceiptsListener and is cleared in onDetach, so every callback is called
 * null-safely.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.getsensibill.core.CoreState
import com.getsensibill.core.SensibillSDK

class ReceiptsHandlerFragment : BaseBankingFragment() {

    /**
     * Implemented by the host activity. The visibility arguments are View constants such as
     * VISIBLE and GONE.
     */
    interface ReceiptsListener {
        fun setLoadingVisibility(visibility: Int)
        fun setErrorVisibility(visibility: Int)
        fun onIntegrationTokenLoaded(token: String?)
        fun onInternalIdLoaded(internalId: String?)
    }

    private var contentView: View? = null
    private var listener: ReceiptsListener? = null

    /**
     * Always sent with fetchNew set to true.
     */
    fun logReceiptId(receiptId: String) {
        handleInfoObj(LogReceiptIdInfoObj(receiptId), true)
    }

    override fun dismissDialog() {
        super.dismissDialog()
    }

    /**
     * Updates the listener, then shows this fragment's own error layout and dismisses any dialog.
     * Before onCreateView sets contentView, only the listener and the dialog are affected.
     */
    fun showReceiptsError() {
        listener?.apply {
            setLoadingVisibility(View.VISIBLE)
            setErrorVisibility(View.GONE)
        }
        contentView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.VISIBLE
        dismissDialog()
    }

    fun requestInfo(infoObj: BaseInfoObj, fetchNew: Boolean) {
        handleInfoObj(infoObj, fetchNew)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentActivity = activity
        if (currentActivity is ReceiptsListener) {
            listener = currentActivity
        }
        // The integration user is requested only when the SDK reports STOPPED, and with fetchNew
        // false. In any other state nothing is requested at creation.
        if (SensibillSDK.getState() == CoreState.STOPPED) {
            requestInfo(IntegrationUserInfoObj(), false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.receipts_fragment_layout, container, false).also {
            contentView = it
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun dispatchMessage(msg: Message?) {
        // Branches are checked in order, so arg1 2002 with arg2 1099 reaches the base handler
        // through the inner else and is not ignored.
        when {
            msg?.arg1 == 2002 -> {
                when (msg.arg2) {
                    1097 -> {
                        (AppSession.getInstance().getDataContainer(
                            IntegrationUserDataContainer::class.java.name
                        ) as IntegrationUserDataContainer?)?.let {
                            contentView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.GONE
                            listener?.onInternalIdLoaded(it.integrationUserInternalId)
                        }
                    }
                    1098 -> {
                        val tokenContainer = AppSession.getInstance().getDataContainer(IntegrationUserTokenDataContainer::class.java.name) as IntegrationUserTokenDataContainer?
                        listener?.onIntegrationTokenLoaded(tokenContainer?.integrationUserToken)
                    }
                    else -> super.dispatchMessage(msg)
                }
            }
            msg?.arg1 == 2007 -> {
                showReceiptsError()
                super.dispatchMessage(msg)
            }
            // Reached only when arg1 is neither 2002 nor 2007.
            msg?.arg2 == 1099 -> {
                // do nothing
            }
            else -> {
                // Also catches a null message, because every msg?.arg comparison above is false
                // for null.
                showReceiptsError()
            }
        }
    }

}
