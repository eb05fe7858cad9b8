package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.core.Persister;

import app.session2.AppSession;
import handlers.ResponseHandler;

/**
 * Asks the bank, for a sign-in that waits for its out-of-band approval, to send the request for
 * approval again (InitOOBwithDestInfoObj, a destination on file by its id type) or to a new
 * destination (InitOOBwithNewDestInfoObj), as an XML body. The reply's MFA status is kept as the
 * session's response to the request type.
 */
public class InitOOBRequest extends GatewayServiceRequest {

    public InitOOBRequest() {
        super();
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.init_oob_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        if (mBaseInfoObj instanceof InitOOBwithDestInfoObj) {
            InitOOBwithDestInfoObj infoObj = (InitOOBwithDestInfoObj) mBaseInfoObj;
            return "<InitOOB>" + element("idType", infoObj.getIdType()) + element("channelType", infoObj.getChannelType())
                    + element("contactInfo", infoObj.getContactInfo()) + "</InitOOB>";
        }
        StringBuilder body = new StringBuilder("<InitOOB>");
        for (ContactInfo info : ((InitOOBwithNewDestInfoObj) mBaseInfoObj).getContactInfoList()) {
            body.append("<destination>").append(element("channelType", info.getProtocol()))
                    .append(element("contactInfo", info.getContactInfo())).append(element("countryCode", info.getCountryCode()))
                    .append("</destination>");
        }
        return body.append("</InitOOB>").toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return text -> AppSession.getInstance().setResponse(mBaseInfoObj.getRequestType(),
                new Persister().read(ClientCredentialDataContainer.class, text, false));
    }
}
