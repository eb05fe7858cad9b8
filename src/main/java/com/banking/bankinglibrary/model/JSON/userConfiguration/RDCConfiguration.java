/*
 * Gathers the remote deposit capture options Gson reads from the user configuration: the
 * endorsement label, the deposit history switch, per-vendor account maps and feature switches.
 * Fields with initializers keep them when their key is absent, so a missing section still yields
 * an object.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Remote deposit capture settings of the user.
 */
public class RDCConfiguration implements FeatureConfiguration {

    /**
     * Defaults to an empty label when the JSON leaves this key out.
     */
    @SerializedName("endorsementInstructions")
    private LocalizationLabel endorsementInstructions = new LocalizationLabel();
    @SerializedName("depositHistory")
    private DepositHistory depositHistory = new DepositHistory();
    /**
     * Has no default, so it is null when absent; code reading a vendor map checks it first.
     */
    @SerializedName("accountMap")
    private AccountMap accountMap;
    /**
     * Defaults to on when the key is absent, while multiCheckEnabled has no initializer and reads
     * as false.
     */
    @SerializedName("checkDepositTutorialEnabled")
    private boolean checkDepositTutorialEnabled = true;
    @SerializedName("multiCheckEnabled")
    private boolean multiCheckEnabled;
    /**
     * Like the tutorial switch, this is on unless the JSON sets it to false.
     */
    @SerializedName("memoEnabled")
    private boolean memoEnabled = true;

    public LocalizationLabel getEndorsementInstructions() {
        return endorsementInstructions;
    }

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }

    public AccountMap getAccountMap() {
        return accountMap;
    }

    public boolean isCheckDepositTutorialEnabled() {
        return checkDepositTutorialEnabled;
    }

    public boolean isMultiCheckEnabled() {
        return multiCheckEnabled;
    }

    public boolean isMemoEnabled() {
        return memoEnabled;
    }

    public static class DepositHistory {
        /** True turns the deposit history off. */
        @SerializedName("shutOffSwitch")
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    /** Account maps per capture vendor. */
    public static class AccountMap {
        @SerializedName("alvetec")
        private VendorAccountMap alvetec;

        public VendorAccountMap getAlvetec() {
            return alvetec;
        }
    }

    public static class VendorAccountMap {
        /**
         * Keys and values are taken as strings exactly as the JSON object gives them; the map is
         * null when the key is absent.
         */
        @SerializedName("rdcAccountMap")
        private Map<String, String> rdcAccountMap;

        public Map<String, String> getRdcAccountMap() {
            return rdcAccountMap;
        }
    }
}
