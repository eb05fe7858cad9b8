// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) NativeAccount: an account as the SDK's
// account mapper presents it (title parts, past-due state and its groups of labelled attributes).
package com.di.cmf.accounts;

public final class NativeAccount {
    private final String name;
    private final String accountNumber;
    private final String accountHolder;
    private final boolean isAccountPastDue;
    private final NativeAccountAttributes summaryAttributes;
    private final NativeAccountAttributes additionalAttributes;
    private final NativeHostPromotions hostPromotions;

    public NativeAccount(String name, String accountNumber, String accountHolder, boolean isAccountPastDue,
                         NativeAccountAttributes summaryAttributes,
                         NativeAccountAttributes additionalAttributes,
                         NativeHostPromotions hostPromotions) {
        this.name = name;
        this.accountNumber = accountNumber;
        this.accountHolder = accountHolder;
        this.isAccountPastDue = isAccountPastDue;
        this.summaryAttributes = summaryAttributes;
        this.additionalAttributes = additionalAttributes;
        this.hostPromotions = hostPromotions;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public boolean getIsAccountPastDue() {
        return isAccountPastDue;
    }

    public NativeAccountAttributes getSummaryAttributes() {
        return summaryAttributes;
    }

    public NativeAccountAttributes getAdditionalAttributes() {
        return additionalAttributes;
    }

    public NativeHostPromotions getHostPromotions() {
        return hostPromotions;
    }
}
