// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) AccountNumber: the forms of one account's
// number that the app hands to the SDK's account mapper (the app's own AccountNumber lives in
// com.banking.bankinglibrary.model.datacontainer.account and is a different class).
package com.di.cmf.accounts;

/**
 * Immutable, in the constructor order AccountViewModel.createAccountNumber uses.
 */
public final class AccountNumber {
    private final String hostValue;
    private final String displayValue;
    private final String billPayValue;
    private final String pfmValue;
    private final String plasticCardValue;
    private final String rdcValue;
    private final String rawHostValue;
    private final CreditCardNumberType creditCardNumberType;

    public AccountNumber(String hostValue, String displayValue, String billPayValue, String pfmValue,
                         String plasticCardValue, String rdcValue, String rawHostValue,
                         CreditCardNumberType creditCardNumberType) {
        this.hostValue = hostValue;
        this.displayValue = displayValue;
        this.billPayValue = billPayValue;
        this.pfmValue = pfmValue;
        this.plasticCardValue = plasticCardValue;
        this.rdcValue = rdcValue;
        this.rawHostValue = rawHostValue;
        this.creditCardNumberType = creditCardNumberType;
    }

    public String getHostValue() {
        return hostValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getBillPayValue() {
        return billPayValue;
    }

    public String getPfmValue() {
        return pfmValue;
    }

    public String getPlasticCardValue() {
        return plasticCardValue;
    }

    public String getRdcValue() {
        return rdcValue;
    }

    public String getRawHostValue() {
        return rawHostValue;
    }

    public CreditCardNumberType getCreditCardNumberType() {
        return creditCardNumberType;
    }
}
