package com.banking.bankinglibrary.utils;

/**
 * Retail accounts come from the accounts service (RetailAccountsCommand) for a retail user of an
 * auto-enrolled institution.
 */
public final class RetailAccountsFeature {

    private RetailAccountsFeature() {
    }

    public static boolean isEnabled() {
        return Utils.isRetailAutoEnrollEnabled();
    }
}
