/*
 * Maps a JSON answer, read by Gson, to the user's validated contact points. Each kind sits in its
 * own nested class that mirrors the JSON nesting. Gson fills fields by their SerializedName keys,
 * so a key absent from the answer leaves that wrapper null. A caller has to check each wrapper
 * before reading inside it.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's validated contact points for passcodes: phone numbers, e-mail address and
 * authenticator (TOTP) token. Missing parts stay null.
 */
public class APXAuthentication {

    @SerializedName("validatedPhoneNumbers")
    private ValidatedPhoneNumbers validatedPhoneNumbers;

    @SerializedName("validatedEmail")
    private ValidatedEmail validatedEmail;

    @SerializedName("validatedTotpToken")
    private ValidatedTotpToken validatedTotpToken;

    public APXAuthentication() {
    }

    public ValidatedPhoneNumbers getValidatedPhoneNumbers() {
        return validatedPhoneNumbers;
    }

    public ValidatedEmail getValidatedEmail() {
        return validatedEmail;
    }

    public ValidatedTotpToken getValidatedTotpToken() {
        return validatedTotpToken;
    }

    /**
     * The validated phone numbers.
     */
    public static class ValidatedPhoneNumbers {
        /**
         * The key is singular but holds a list. It stays null, not empty, when the key is absent.
         */
        @SerializedName("phoneNumber")
        private List<APXPhoneNumber> phoneNumber;

        public List<APXPhoneNumber> getPhoneNumber() {
            return phoneNumber;
        }
    }

    /**
     * The validated e-mail address.
     */
    public static class ValidatedEmail {
        @SerializedName("id")
        private String id;

        @SerializedName("address")
        private String address;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The validated authenticator (TOTP) token.
     */
    public static class ValidatedTotpToken {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
