/*
 * Maps the bill pay section of the user configuration. Gson fills the fields through the implicit
 * no-argument constructor, so registration and successMessage start as fresh objects and are
 * non-null when the JSON omits them, while addPayee and paymentModel stay null. showDisclosures is
 * a boxed Boolean, so it can be null as well as true or false. It is the one field with a setter,
 * which lets code change it after parsing.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

/**
 * Bill pay settings of the user.
 */
public class BillPayConfiguration implements FeatureConfiguration {

    /** Whether a payment date is the date it arrives or the date it is sent. */
    public enum BillPayPaymentModel {
        @SerializedName("DELIVER_BY") DELIVER_BY,
        @SerializedName("SEND_ON") SEND_ON
    }

    @SerializedName("registration")
    private Registration registration = new Registration();
    @SerializedName("successMessage")
    private LocalizationLabel successMessage = new LocalizationLabel();
    @SerializedName("showDisclosures")
    private Boolean showDisclosures;
    /**
     * Null when absent, so isShutOffSwitch must not be called through getAddPayee() without a
     * check.
     */
    @SerializedName("addPayee")
    private BillPayAddPayeeConfig addPayee;
    @SerializedName("paymentModel")
    private BillPayPaymentModel paymentModel;
    @SerializedName("expeditedPayments")
    private boolean expeditedPayments;
    @SerializedName("eBills")
    private boolean eBills;
    /** Automatic payments: the amount from which one counts as large, and the ends they may have. */
    @SerializedName("amountThreshold")
    private String amountThreshold;
    @SerializedName("endDate")
    private boolean endDate;
    @SerializedName("numberOfPayments")
    private boolean numberOfPayments;

    public Registration getRegistration() {
        return registration;
    }

    public LocalizationLabel getSuccessMessage() {
        return successMessage;
    }

    public Boolean getShowDisclosures() {
        return showDisclosures;
    }

    public void setShowDisclosures(Boolean showDisclosures) {
        this.showDisclosures = showDisclosures;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }

    public BillPayPaymentModel getPaymentModel() {
        return paymentModel;
    }

    public boolean isExpeditedPayments() {
        return expeditedPayments;
    }

    public boolean isEBills() {
        return eBills;
    }

    /**
     * Kept as the raw string from the JSON; any numeric comparison has to parse it first.
     */
    public String getAmountThreshold() {
        return amountThreshold;
    }

    public boolean isEndDate() {
        return endDate;
    }

    public boolean isNumberOfPayments() {
        return numberOfPayments;
    }

    /** The enrolment page. */
    public static class Registration {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Its flag is primitive, so an addPayee object present without shutOffSwitch leaves adding
     * payees on.
     */
    public static class BillPayAddPayeeConfig {
        /** True turns adding payees off. */
        @SerializedName("shutOffSwitch")
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }
}
