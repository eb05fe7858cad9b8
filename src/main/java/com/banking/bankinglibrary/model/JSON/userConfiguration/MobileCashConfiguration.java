/*
 * Holds the mobile cash switch and withdrawal limit as Gson reads them from the user configuration
 * JSON.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Mobile cash withdrawal settings.
 */
public class MobileCashConfiguration implements FeatureConfiguration {

    @SerializedName("enabled")
    private boolean enabled;
    /**
     * Has no default, so it is null when the JSON has no withdrawalAmount object; check it before
     * reading the maximum.
     */
    @SerializedName("withdrawalAmount")
    private WithdrawalAmount withdrawalAmount;

    public boolean isEnabled() {
        return enabled;
    }

    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }

    /** Withdrawal limit in whole currency units. */
    public static class WithdrawalAmount {
        /**
         * A primitive, so a missing key reads as 0.
         */
        @SerializedName("maximum")
        private int maximum;

        public int getMaximum() {
            return maximum;
        }
    }
}
