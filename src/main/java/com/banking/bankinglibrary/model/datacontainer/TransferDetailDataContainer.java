package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This class provides Transfer detail response from the transfer post
 * API call. It provides detailed information of the response namely
 * the transfer status, transfer fee, pay-off amount and message from the service.
 */
@Root(name = "Transfer", strict = false)
public class TransferDetailDataContainer extends BaseDataContainer {

    @Element(name = "transferStatus", required = false)
    private String mTransferStatus;

    @Element(name = "regE", required = false)
    private String mMessage;

    @Element(name = "amount", required = false)
    @Path("transferFee") private String mTransferFee;

    @Element(name = "amount", required = false)
    @Path("toAcctPayOffAmount") private String mToAcctPayOffAmount;

    /**
    * Returns the message from the response. This could be either successful
    * message or failure message if the transfer had failed due to insufficient
    * balance or unexpected service failure.
    * @return {@link String} failure / success related message.
    */
    public final String getMessage(){
        return mMessage;
    }

    /**
    * Returns the transfer status according to the response received.
    * This is true for SUCCESS or SUCCESS_WITHOUT_BALANCE, false otherwise.
    * @return boolean status.
    */
    public final boolean getStatus(){
    	return "SUCCESS".equalsIgnoreCase(mTransferStatus) || "SUCCESS_WITHOUT_BALANCE".equalsIgnoreCase(mTransferStatus);
    }

    /**
     * Returns the transfer fee amount of the transfer.
     * @return {@link String} transfer fee amount or empty
     */
    public final String getTransferFee() {
        return Utils.isPositiveAmount(mTransferFee) ? mTransferFee : "";
    }

    /**
     * Returns the Payoff amount for account being transferred to in case of paying off a credit card.
     * In case we don't receive the field we return an empty String.
     * @return {@link String} Payoff Amount or empty
     */
    public final String getToAcctPayOffAmount() {
        return (null == mToAcctPayOffAmount ) ? "" : mToAcctPayOffAmount;
    }
}
