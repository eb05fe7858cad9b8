// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) HostPromotion: one promotion on an
// account as handed to the SDK's account mapper (the app's own HostPromotion lives in
// com.banking.bankinglibrary.model.datacontainer.account).
package com.di.cmf.accounts;

/**
 * Immutable, in the constructor order AccountViewModel.addHostPromotion uses.
 */
public final class HostPromotion {
    private final String sequenceNumber;
    private final String name;
    private final String type;
    private final String balance;
    private final String rate;
    private final String effectiveDate;
    private final String expiredDate;
    private final String terminationDate;

    public HostPromotion(String sequenceNumber, String name, String type, String balance, String rate,
                         String effectiveDate, String expiredDate, String terminationDate) {
        this.sequenceNumber = sequenceNumber;
        this.name = name;
        this.type = type;
        this.balance = balance;
        this.rate = rate;
        this.effectiveDate = effectiveDate;
        this.expiredDate = expiredDate;
        this.terminationDate = terminationDate;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getRate() {
        return rate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getTerminationDate() {
        return terminationDate;
    }
}
