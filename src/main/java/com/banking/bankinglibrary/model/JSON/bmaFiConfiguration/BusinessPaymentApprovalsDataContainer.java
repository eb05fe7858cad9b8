package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Items waiting for a business user's approval: payments, templates and users, with the rules
 * for approving them.
 */
public class BusinessPaymentApprovalsDataContainer {

    /** Actions on an approval; the ordinal is the column of oobEnabledActionsAry. */
    public enum ApprovalState {
        APPROVE,
        DECLINE
    }

    /** Kinds of approval item; the ordinal is the row of oobEnabledActionsAry. */
    public enum AccountType {
        PAYMENT,
        TEMPLATE,
        USER
    }

    @SerializedName("payments")
    private List<Payment> payments = new ArrayList<>();
    @SerializedName("templates")
    private List<Template> templates = new ArrayList<>();
    @SerializedName("users")
    private List<User> users = new ArrayList<>();
    @SerializedName("modifyDeliveryDateEnabled")
    private boolean modifyDeliveryDateEnabled;
    /**
     * Whether an action needs an out-of-band check: [AccountType ordinal][ApprovalState ordinal].
     */
    @SerializedName("oobEnabledActions")
    private boolean[][] oobEnabledActionsAry;

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean getModifyDeliveryDateEnabled() {
        return modifyDeliveryDateEnabled;
    }

    public boolean[][] getOobEnabledActionsAry() {
        return oobEnabledActionsAry;
    }

    /** Fields every approval item has. */
    public static class Target {
        @SerializedName("name")
        private String name;
        /** Tab the item is listed under, for example "Payments". */
        @SerializedName("sectionName")
        private String sectionName;

        public String getName() {
            return name;
        }

        public String getSectionName() {
            return sectionName;
        }
    }

    public static class Payment extends Target {
        @SerializedName("type")
        private String type;
        @SerializedName("recurring")
        private boolean recurring;
        @SerializedName("amount")
        private double amount;
        @SerializedName("achFileCredits")
        private double achFileCredits;
        @SerializedName("achFileDebits")
        private double achFileDebits;
        @SerializedName("date")
        private String date;

        public String getType() {
            return type;
        }

        public boolean isRecurring() {
            return recurring;
        }

        public double getAmount() {
            return amount;
        }

        public double getAchFileCredits() {
            return achFileCredits;
        }

        public double getAchFileDebits() {
            return achFileDebits;
        }

        public String getDate() {
            return date;
        }
    }

    public static class Template extends Target {
        @SerializedName("type")
        private String type;
        @SerializedName("account")
        private String account;
        @SerializedName("numOfRecipients")
        private int numOfRecipients;

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public int getNumOfRecipients() {
            return numOfRecipients;
        }
    }

    public static class User extends Target {
        /** Admin role text shown under the name. */
        @SerializedName("admin")
        private String admin;

        public String getAdmin() {
            return admin;
        }
    }
}
