/*
 * Models the password-rules section of the institution configuration as Gson-bound holders. The
 * top-level object wraps one Password block, which carries a list of PasswordValidation rules and
 * a flag about temporary passwords. Callers walk getPassword().getPasswordValidators() to reach
 * each pattern and its label.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rules for new passwords.
 */
public class CredentialConfiguration implements FIConfiguration {

    /**
     * Starts as an empty Password, so getPassword() stays non-null when the JSON has no "password"
     * key.
     */
    @SerializedName("password")
    private Password password = new Password();

    public Password getPassword() {
        return password;
    }

    public static class Password {
        /**
         * Has no initializer, so it is null, not an empty list, when the key is absent; check for
         * null before iterating.
         */
        @SerializedName("passwordValidators")
        private List<PasswordValidation> passwordValidators;
        @SerializedName("displayTemporaryPassword")
        private boolean displayTemporaryPassword;

        public List<PasswordValidation> getPasswordValidators() {
            return passwordValidators;
        }

        public boolean isDisplayTemporaryPassword() {
            return displayTemporaryPassword;
        }
    }

    /** One rule: a regular expression the password must match, and the text describing it. */
    public static class PasswordValidation {
        @SerializedName("pattern")
        private String pattern;
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public String getPattern() {
            return pattern;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }
}
