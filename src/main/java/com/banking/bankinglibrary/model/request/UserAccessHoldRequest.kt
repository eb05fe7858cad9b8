package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.UserAccessHoldInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessUnholdInfoObj
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.utils.Utils
import handlers.ResponseHandler
import handlers.UserAccessHoldResponseHandler

internal class UserAccessHoldRequest : GatewayServiceRequest() {

    init {
        // methodType 1 with a text/plain body, unlike the other gateway requests here, which set
        // 2.
        methodType = 1
        contentType = "text/plain"
    }

    override fun getRequestHeaders(): MutableMap<String, String> {
        val headerMap = super.getRequestHeaders()
        addBMAHeaders(headerMap)

        headerMap!![Utils.getStringResource(R.string.accept)] = "application/json"

        return headerMap
    }

    override fun getResponseHandler(response: String) : ResponseHandler {
        return UserAccessHoldResponseHandler()
    }

    override fun getURL() : String {
        // Unlocking a user and resetting a password are actions on one user too, named by the
        // business user's auth id (a reset also names the destination the new password goes to).
        val action = mBaseInfoObj
        if (action is UserUnlockInfoObj) {
            return mStrBaseUrl.plus(Utils.getFormattedString(R.string.user_access_unlock_url, action.FIID, action.authId, action.userId))
        } else if (action is UserResetPasswordInfoObj) {
            return mStrBaseUrl.plus(Utils.getFormattedString(R.string.user_access_reset_password_url,
                action.FIID, action.authId, action.userId, action.destinationId))
        }
        val obj = mBaseInfoObj as UserAccessHoldInfoObj
        // Three format arguments in order: normalized FIID, FI customer id, user id; the base URL
        // is prefixed with no separator.
        // An unhold is a hold's values sent to the unhold service.
        val url = Utils.getFormattedString(if (obj is UserAccessUnholdInfoObj) R.string.user_access_unhold_url else R.string.user_access_hold_url,
                Utils.normalizeDiPrefix(obj.FIID), obj.FICustomerId, obj.userId)
        return mStrBaseUrl.plus(url)
    }
}
