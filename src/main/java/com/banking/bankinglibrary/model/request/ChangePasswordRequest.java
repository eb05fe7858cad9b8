package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;

/**
 * Changes the user's password (PasswordChangeFragment): the user id, the current password and the
 * new one as an XML body; the reply has no body.
 */
public class ChangePasswordRequest extends GatewayServiceRequest {

    public ChangePasswordRequest() {
        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.change_password_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        ChangePasswordInfoObj infoObj = (ChangePasswordInfoObj) mBaseInfoObj;
        return "<ChangePassword><userId>" + xmlText(infoObj.getUserId()) + "</userId><currentPassword>"
                + xmlText(infoObj.getCurrentPassword()) + "</currentPassword><newPassword>"
                + xmlText(infoObj.getNewPassword()) + "</newPassword></ChangePassword>";
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return null;
    }
}
