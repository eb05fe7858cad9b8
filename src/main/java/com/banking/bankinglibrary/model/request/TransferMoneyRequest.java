package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * A transfer between two accounts through the gateway, as the transfer forms send it when the new
 * transfer services are off: POSTed for the FI customer as an XML body. The check (request 1065)
 * and the payoff (1045) move nothing and answer the fee; the transfer (1005) moves the money. The
 * reply is the transfer's detail, which the forms read.
 */
public class TransferMoneyRequest extends GatewayServiceRequest {

    public TransferMoneyRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        TransferMoneyInfoObj infoObj = (TransferMoneyInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.transfer_money_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)), infoObj.getUserId());
    }

    @Override
    public String getRequestBody() {
        TransferMoneyInfoObj infoObj = (TransferMoneyInfoObj) mBaseInfoObj;
        return "<Transfer>" + element("validateOnly", String.valueOf(infoObj.getRequestType() != 1005))
                + element("amount", infoObj.getAmount()) + element("fromAccount", infoObj.getFromAccount())
                + element("toAccount", infoObj.getToAccount()) + element("fromFICustomerId", infoObj.getFromFICustomerId())
                + element("toFICustomerId", infoObj.getToFICustomerId()) + element("transferType", infoObj.getTransferType())
                + element("paymentOptionType", infoObj.getPaymentOptionType()) + element("memo", infoObj.getTransferMemo())
                + "</Transfer>";
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new DataContainerResponseHandler<TransferDetailDataContainer>(TransferDetailDataContainer.class) { };
    }
}
