/*
 * Talks JSON to the business approvals service. A BusinessPaymentApprovalsInfoObj GETs the items
 * waiting for approval, and a BusinessApprovalDeclineInfoObj POSTs one approve or decline
 * decision. The method type is fixed when the info object is set, while body, handler and URL
 * check its type again on each call. Each call carries the BMA headers on top of the base ones.
 */
package com.banking.bankinglibrary.model.request

import accesshandlers.BusinessApprovalDeclineResponseHandler
import accesshandlers.BusinessPaymentApprovalsResponseHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.model.request.beans.BusinessPaymentApprovalsInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import org.json.JSONObject

/*
 * The request class for the business approvals service: gets the items waiting for approval, or
 * (with a decision's info object) approves or declines one item
 */
internal class BusinessPaymentApprovalsRequest : GatewayServiceRequest() {
    init {
        // Set in init because getRequestHeaders reads the content type, so Accept and Content-Type
        // both become JSON.
        contentType = "application/json"
    }

    override fun setBaseInfoObj(baseInfoObj: BaseInfoObj?) {
        super.setBaseInfoObj(baseInfoObj)
        // Any info object that is not a decision, including null, gives a GET (2).
        methodType = if (baseInfoObj is BusinessApprovalDeclineInfoObj) 1 else 2
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headerMap = super.getRequestHeaders()
        // The BMA headers go in last, so they replace any base or session header with the same
        // name.
        addBMAHeaders(headerMap)
        return headerMap
    }

    override fun getRequestBody(): String? {
        // A listing call has no body.
        val obj = mBaseInfoObj as? BusinessApprovalDeclineInfoObj ?: return null
        return JSONObject()
            .put("companyId", obj.companyId)
            .put("payCode", obj.payCode)
            .put("payBaseName", obj.payBaseName)
            .put("channelType", obj.channelType)
            .put("approvalDate", obj.approvalDate)
            .put("vipToken", obj.vipToken)
            .put("transactionId", obj.transactionID)
            .put("stateHandle", obj.stateHandle)
            .put("consumerKey", obj.consumerKey)
            .put("alternateCredentials", obj.alternateCredentials)
            .put("oobCached", obj.isOOBCached)
            .toString()
    }

    override fun getResponseHandler(response: String): ResponseHandler {
        return if (mBaseInfoObj is BusinessApprovalDeclineInfoObj) BusinessApprovalDeclineResponseHandler()
        else BusinessPaymentApprovalsResponseHandler()
    }

    override fun getURL(): String {
        // A listing's fiid is tried first; for any other info object the cast to the decision type
        // supplies it.
        val fiid = (mBaseInfoObj as? BusinessPaymentApprovalsInfoObj)?.fiid ?: (mBaseInfoObj as BusinessApprovalDeclineInfoObj).fiid
        return mStrBaseUrl.plus(Utils.getFormattedString(R.string.business_approvals_url, fiid))
    }
}
