/*
 * The Builder gathers the values: its constructor takes the two account ids, and chained setters
 * add the optional text values one at a time. build() hands the Builder to the private
 * constructor, which copies each value into a final field. After that, the response has only
 * getters, so screens that read it from the session all see the same values. Nothing checks or
 * converts the text, so any value may be null or empty.
 */
package com.banking.bankinglibrary.model.datacontainer;

/**
 * Result of a transfer made through the Epoxy transfer service, kept in the session for the
 * transfer screens: the two accounts, their balances after the transfer, the fee, the payoff
 * amount of the destination, the Regulation E confirmation text and the transfer status. Values
 * are text as the service sent them. Built with {@link Builder}.
 */
public class EpoxyTransferResponse extends BaseDataContainer {

    /**
     * The only values the Builder demands are the two ids, given to its constructor; all the
     * others stay null unless a setter is called.
     */
    private final String mFromAccountId;
    private final String mToAccountId;
    private final String mFromAccountAvailableBalance;
    private final String mToAccountBalance;
    private final String mFromAccountBalance;
    private final String mRegE;
    private final String mToAccountAvailableBalance;
    private final String mToAcctPayOffAmount;
    private final String mTransferFee;
    private final String mTransferStatus;

    /**
     * Copies each Builder value exactly once; because every field is final and String is
     * immutable, later setter calls on the same Builder do not change responses already built.
     */
    private EpoxyTransferResponse(Builder builder) {
        mFromAccountId = builder.fromAccountId;
        mToAccountId = builder.toAccountId;
        mFromAccountAvailableBalance = builder.fromAccountAvailableBalance;
        mToAccountBalance = builder.toAccountBalance;
        mFromAccountBalance = builder.fromAccountBalance;
        mRegE = builder.regE;
        mToAccountAvailableBalance = builder.toAccountAvailableBalance;
        mToAcctPayOffAmount = builder.toAcctPayOffAmount;
        mTransferFee = builder.transferFee;
        mTransferStatus = builder.transferStatus;
    }

    public String getFromAccountId() {
        return mFromAccountId;
    }

    public String getToAccountId() {
        return mToAccountId;
    }

    public String getFromAccountAvailableBalance() {
        return mFromAccountAvailableBalance;
    }

    public String getToAccountBalance() {
        return mToAccountBalance;
    }

    public String getFromAccountBalance() {
        return mFromAccountBalance;
    }

    public String getRegE() {
        return mRegE;
    }

    public String getToAccountAvailableBalance() {
        return mToAccountAvailableBalance;
    }

    public String getToAcctPayOffAmount() {
        return mToAcctPayOffAmount;
    }

    public String getTransferFee() {
        return mTransferFee;
    }

    public String getTransferStatus() {
        return mTransferStatus;
    }

    /**
     * Builds an {@link EpoxyTransferResponse}; values not set stay null.
     */
    public static class Builder {
        /**
         * Final and set only by the constructor, so every Builder names both accounts before any
         * optional value is added; passing null for an id is still accepted.
         */
        private final String fromAccountId;
        private final String toAccountId;
        private String fromAccountAvailableBalance;
        private String toAccountBalance;
        private String fromAccountBalance;
        private String regE;
        private String toAccountAvailableBalance;
        private String toAcctPayOffAmount;
        private String transferFee;
        private String transferStatus;

        public Builder(String fromAccountId, String toAccountId) {
            this.fromAccountId = fromAccountId;
            this.toAccountId = toAccountId;
        }

        /**
         * Every setter stores its value and returns this so calls chain, e.g. new Builder("12",
         * "34").transferFee("1.00").transferStatus(status).build(); setting the same value twice
         * keeps the last one.
         */
        public Builder fromAccountAvailableBalance(String value) {
            fromAccountAvailableBalance = value;
            return this;
        }

        public Builder toAccountBalance(String value) {
            toAccountBalance = value;
            return this;
        }

        public Builder fromAccountBalance(String value) {
            fromAccountBalance = value;
            return this;
        }

        public Builder regE(String value) {
            regE = value;
            return this;
        }

        public Builder toAccountAvailableBalance(String value) {
            toAccountAvailableBalance = value;
            return this;
        }

        public Builder toAcctPayOffAmount(String value) {
            toAcctPayOffAmount = value;
            return this;
        }

        public Builder transferFee(String value) {
            transferFee = value;
            return this;
        }

        public Builder transferStatus(String value) {
            transferStatus = value;
            return this;
        }

        /**
         * Each call makes a new response from the Builder's current values, so one Builder can
         * produce several responses, each one a snapshot.
         */
        public EpoxyTransferResponse build() {
            return new EpoxyTransferResponse(this);
        }
    }
}
