/*
 * Holds the transfer memo rules and the success message label that Gson reads from the user
 * configuration. Both sections start as empty objects, so a missing key still yields an object to
 * query.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer settings of the user.
 */
public class TransferConfiguration implements FeatureConfiguration {

    @SerializedName("transferMemo")
    private TransferMemoConfiguration transferMemoConfiguration = new TransferMemoConfiguration();
    @SerializedName("successMessage")
    private LocalizationLabel successMessage = new LocalizationLabel();

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        return transferMemoConfiguration;
    }

    public LocalizationLabel getSuccessMessage() {
        return successMessage;
    }

    /** The transfer memo field: switch and the patterns a memo must match. */
    public static class TransferMemoConfiguration {
        /**
         * Filled from the key "enabled" inside transferMemo; both memo getters below read this one
         * flag.
         */
        @SerializedName("enabled")
        private boolean transferMemoEnabled;
        /**
         * Starts empty, so a missing key gives an empty list rather than null.
         */
        @SerializedName("validators")
        private List<ValidatorConfiguration> validators = new ArrayList<>();

        public boolean isTransferMemoEnabled() {
            return transferMemoEnabled;
        }

        /** Scheduled transfers take a memo under the same switch. */
        public boolean isScheduledTransferMemoEnabled() {
            return transferMemoEnabled;
        }

        public List<ValidatorConfiguration> getValidators() {
            return validators;
        }
    }

    /** One memo rule, a regular expression. */
    public static class ValidatorConfiguration {
        /**
         * Stored as text, and null when the key is absent.
         */
        @SerializedName("validatorPattern")
        private String validatorPattern;

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }
}
