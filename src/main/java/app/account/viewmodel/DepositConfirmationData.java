/*
 * Carries the deposit confirmation across screens as six strings. One constructor takes them from
 * the image processing answer plus the user's chosen account and amount. toBundle writes six keys
 * and the Bundle constructor reads the same keys, so a round trip restores every field.
 */
package app.account.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;

/**
 * What the deposit confirmation shows: the server's answer to the deposit (status, confirmation
 * number and any message) with the account and amount the user chose. Travels as a Bundle.
 */
public class DepositConfirmationData {

    private final String status;
    private final String confirmationNumber;
    private final String fiMessage;
    private final String accountName;
    private final String accountNumber;
    private final String amount;

    public DepositConfirmationData(RDCImageProcessDataContainer data, String accountName, String accountNumber, String amount) {
        // With no answer, status, confirmation number and message stay null, while the account and
        // amount are still kept.
        this.status = data == null ? null : data.getDepositStatus();
        this.confirmationNumber = data == null ? null : data.getConfirmationNumber();
        // Warning lines are joined with newlines, so a list such as ["Check held", "Call us"]
        // becomes one two-line message.
        this.fiMessage = data == null || data.getWarningMessage() == null ? null : TextUtils.join("\n", data.getWarningMessage());
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    public DepositConfirmationData(Bundle bundle) {
        // Keys must match those written in toBundle; a missing key reads as null.
        this.status = bundle.getString("status");
        this.confirmationNumber = bundle.getString("confirmationNumber");
        this.fiMessage = bundle.getString("fiMessage");
        this.accountName = bundle.getString("accountName");
        this.accountNumber = bundle.getString("accountNumber");
        this.amount = bundle.getString("amount");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Null fields are written as null values under their keys, so they come back as null.
        bundle.putString("status", status);
        bundle.putString("confirmationNumber", confirmationNumber);
        bundle.putString("fiMessage", fiMessage);
        bundle.putString("accountName", accountName);
        bundle.putString("accountNumber", accountNumber);
        bundle.putString("amount", amount);
        return bundle;
    }

    public String status() {
        return status;
    }

    public String confirmationNumber() {
        return confirmationNumber;
    }

    public String fiMessage() {
        return fiMessage;
    }

    public String accountName() {
        return accountName;
    }

    public String accountNumber() {
        return accountNumber;
    }

    public String amount() {
        return amount;
    }
}
