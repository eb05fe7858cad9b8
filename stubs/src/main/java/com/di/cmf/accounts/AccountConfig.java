// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) AccountConfig: the display switches that
// the app hands to the SDK's account mapper with an AccountDto.
package com.di.cmf.accounts;

/**
 * Immutable switches, in the constructor order AccountViewModel.createAccountConfig uses.
 */
public final class AccountConfig {
    private final boolean maskAccountNumber;
    private final boolean hideMemberNumber;
    private final boolean transferEnabled;
    private final boolean accountConfigFeatureEnabled;
    private final boolean unappliedFundsEnabled;

    public AccountConfig(boolean maskAccountNumber, boolean hideMemberNumber, boolean transferEnabled,
                         boolean accountConfigFeatureEnabled, boolean unappliedFundsEnabled) {
        this.maskAccountNumber = maskAccountNumber;
        this.hideMemberNumber = hideMemberNumber;
        this.transferEnabled = transferEnabled;
        this.accountConfigFeatureEnabled = accountConfigFeatureEnabled;
        this.unappliedFundsEnabled = unappliedFundsEnabled;
    }

    public boolean getMaskAccountNumber() {
        return maskAccountNumber;
    }

    public boolean getHideMemberNumber() {
        return hideMemberNumber;
    }

    public boolean getTransferEnabled() {
        return transferEnabled;
    }

    public boolean getAccountConfigFeatureEnabled() {
        return accountConfigFeatureEnabled;
    }

    public boolean getUnappliedFundsEnabled() {
        return unappliedFundsEnabled;
    }
}
