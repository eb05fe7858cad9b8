package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Unified Account Summary
 * Profile linking.
 */
public class UserProfileConfiguration implements FeatureConfiguration {

    /**
     * JSON feature flag to determine if Unified Account Summary feature is enabled.
     */
    @SerializedName(value = "unifiedAccountSummaryEnabled")
    private boolean unifiedAccountSummaryEnabled;

    /**
     * Feature flag: Do we want mobile preference set to UAS?
     */
    @SerializedName(value = "unifiedAccountSummaryHomeMobileSelected")
    private boolean unifiedAccountSummaryHomeMobileSelected;

    /**
     * JSON object feature flag status
     */
    @SerializedName(value = "profileLinkingEnabled")
    private boolean profileLinkingEnabled;

    /**
     * JSON object a list of the linked user profiles
     */
    @SerializedName(value = "linkedUserProfiles")
    private LinkedUserProfiles linkedUserProfiles;

    /**
     * Unlike the other flags in this class, this one has a setter, so it can change after parsing.
     */
    @SerializedName(value = "profileLinked")
    private boolean profileLinked;

    /**
     * Feature getter for Unified Account Summary
     * @return boolean
     */
    public boolean isUnifiedAccountSummaryEnabled() {
        return unifiedAccountSummaryEnabled;
    }

    /**
     * Whether the mobile home preference is set to Unified Account Summary.
     * @return boolean
     */
    public boolean isUnifiedAccountSummaryHomeMobileSelected() {
        return unifiedAccountSummaryHomeMobileSelected;
    }


    /**
     * Feature getter for Profile Linking
     *
     * @return boolean
     */
    public boolean isProfileLinkingEnabled() {
        return profileLinkingEnabled;
    }

    /**
     * Object getter for {@link LinkedUserProfiles} to get a list of linked user profiles
     * @return LinkedUserProfiles
     */
    public LinkedUserProfiles getLinkedUserProfiles() {
        // The field has no initializer, so this returns null when "linkedUserProfiles" was absent
        // and nothing set it. Callers must check before reading the list.
        return linkedUserProfiles;
    }

    /**
     * Object setter for {@link LinkedUserProfiles} to set a list of linked user profiles
     * @param linkedUserProfiles object to be set with list of linked user profiles
     */
    public void setLinkedUserProfiles(LinkedUserProfiles linkedUserProfiles) {
        // Stores the reference as given, including null.
        this.linkedUserProfiles = linkedUserProfiles;
    }

    public boolean isProfileLinked() {
        return profileLinked;
    }

    public void setProfileLinked(boolean profileLinked) {
        this.profileLinked = profileLinked;
    }

    /**
     * A linked user profile.
     */
    public static class LinkedUserProfile {
        /**
         * company identification key
         */
        @SerializedName(value = "companyId")
        private String companyId;

        /**
         * name of the linked customer company
         */
        @SerializedName(value = "companyName")
        private String companyName;

        /**
         * JSON object customer type
         */
        @SerializedName(value = "customerType")
        private String customerType;

        /**
         * JSON object key of the name for the logged in user profile
         */
        @SerializedName(value = "displayName")
        private String displayName;

        /**
         * JSON object user first name
         */
        @SerializedName(value = "firstName")
        private String firstName;

        /**
         * JSON object user identification key
         */
        @SerializedName(value = "id")
        private String id;

        /**
         * JSON object last name of the user
         */
        @SerializedName(value = "lastName")
        private String lastName;

        /**
         * JSON object user login id
         */
        @SerializedName(value = "loginId")
        private String loginId;

        /**
         * The constructor is private, so in code only Builder.build creates profiles. There are no
         * setters, so the fields keep what the builder held at build time.
         */
        private LinkedUserProfile (final Builder builder) {
            companyId = builder.companyId;
            companyName = builder.companyName;
            customerType = builder.customerType;
            displayName = builder.displayName;
            firstName = builder.firstName;
            id = builder.id;
            lastName = builder.lastName;
            loginId = builder.loginId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLoginId() {
            return loginId;
        }

        /**
         * Builder class to return an instance of a linked user profile object
         */
        public static class Builder {
            /**
             * Every field starts as null and build checks none of them, so an unset value reaches
             * the profile as null.
             */
            private String companyId;
            private String companyName;
            private String customerType;
            private String displayName;
            private String firstName;
            private String id;
            private String lastName;
            private String loginId;

            /**
             * Builds a {@link LinkedUserProfile} from the values set on this builder.
             *
             * @return {@link LinkedUserProfile}
             */
            public LinkedUserProfile build() {

                // Copies the builder's current values. The builder can be changed and reused
                // afterwards, and profiles already built keep their own values.
                return new LinkedUserProfile(this);
            }

            /**
             * Each setter returns this so calls chain, for example new
             * Builder().id(a).loginId(b).build().
             */
            public Builder companyId(String companyId){
                this.companyId = companyId;
                return this;
            }

            public Builder companyName(String companyName){
                this.companyName = companyName;
                return this;
            }

            public Builder customerType(String customerType){
                this.customerType = customerType;
                return this;
            }

            public Builder displayName(String displayName){
                this.displayName = displayName;
                return this;
            }

            public Builder firstName(String firstName){
                this.firstName = firstName;
                return this;
            }

            public Builder id(String id){
                this.id = id;
                return this;
            }

            public Builder lastName(String lastName){
                this.lastName = lastName;
                return this;
            }

            public Builder loginId(String loginId){
                this.loginId = loginId;
                return this;
            }


        }
    }

    /**
     * An object that holds a list of the linked user profiles object.
     */
    public static class LinkedUserProfiles {
        /**
         * A list of user profile objects
         */
        @SerializedName("linkedUserProfile")
        List<LinkedUserProfile> linkedUserProfileList = new ArrayList<>();

        /**
         * Getter method that returns List of {@link LinkedUserProfile} object
         * @return List of LinkedUserProfile
         */
        public List<LinkedUserProfile> getLinkedUserProfileList() {
            // Returns the held list itself, so changes the caller makes show up in this object.
            return linkedUserProfileList;
        }

        /**
         * Setter method to set {@link LinkedUserProfile} List
         * @param linkedUserProfileList LinkedUserProfile list to be set
         */
        public void setLinkedUserProfileList(List<LinkedUserProfile> linkedUserProfileList) {
            // Keeps the caller's list rather than a copy. Passing null replaces the empty default,
            // and getLinkedUserProfileList then returns null.
            this.linkedUserProfileList = linkedUserProfileList;
        }
    }
}
