/*
 * Holds the authentication section of the user configuration as a tree of nested settings objects:
 * Authentication contains the TOTP and step-up settings, Totp contains the setup prompt, and the
 * prompt contains the authenticator store links. Every nested object field starts as a fresh
 * instance. So when Gson fills the tree through the implicit no-argument constructors, a section
 * missing from the JSON still gives a non-null object whose flags read false and whose strings
 * read null. Callers can chain getters such as getAuthentication().getTotp().getPrompt() without
 * null checks for absent sections.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Authentication settings: one-time passcode apps (TOTP) and step-up pages.
 */
public class APXConfiguration implements FeatureConfiguration {

    /**
     * Default instance kept when the JSON has no authentication object.
     */
    @SerializedName("authentication")
    private Authentication authentication = new Authentication();

    public Authentication getAuthentication() {
        return authentication;
    }

    public static class Authentication {
        /**
         * Primitive, so an absent flag reads false and authentication counts as off.
         */
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("totp")
        private Totp totp = new Totp();
        @SerializedName("stepUpAuth")
        private StepUpAuth stepUpAuth = new StepUpAuth();

        public boolean isEnabled() {
            return enabled;
        }

        public Totp getTotp() {
            return totp;
        }

        public StepUpAuth getStepUpAuth() {
            return stepUpAuth;
        }
    }

    public static class Totp {
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("prompt")
        private Prompt prompt = new Prompt();

        public boolean isEnabled() {
            return enabled;
        }

        public Prompt getPrompt() {
            return prompt;
        }
    }

    /** The page that asks the user to set up an authenticator app. */
    public static class Prompt {
        @SerializedName("enabled")
        private boolean enabled;
        /**
         * Null when not configured, since no default is supplied here, unlike the nested objects
         * beside it.
         */
        @SerializedName("totpPromptPath")
        private String totpPromptPath;
        @SerializedName("appUrl")
        private AppUrl appUrl = new AppUrl();

        public boolean isEnabled() {
            return enabled;
        }

        public String getTotpPromptPath() {
            return totpPromptPath;
        }

        public AppUrl getAppUrl() {
            return appUrl;
        }
    }

    /** Store links of the authenticator apps. */
    public static class AppUrl {
        @SerializedName("googleAuthenticator")
        private String googleAuthenticator;
        @SerializedName("microsoftAuthenticator")
        private String microsoftAuthenticator;

        public String getGoogleAuthenticator() {
            return googleAuthenticator;
        }

        public String getMicrosoftAuthenticator() {
            return microsoftAuthenticator;
        }
    }

    public static class StepUpAuth {
        /**
         * Both step-up pages share one type, and each defaults to an instance whose path is null.
         */
        @SerializedName("stepUpAuthTransfer")
        private StepUpAuthPage stepUpAuthTransfer = new StepUpAuthPage();
        @SerializedName("stepUpAuthSRT")
        private StepUpAuthPage stepUpAuthSRT = new StepUpAuthPage();

        public StepUpAuthPage getStepUpAuthTransfer() {
            return stepUpAuthTransfer;
        }

        public StepUpAuthPage getStepUpAuthSRT() {
            return stepUpAuthSRT;
        }
    }

    public static class StepUpAuthPage {
        @SerializedName("stepUpAuthPath")
        private String stepUpAuthPath;

        public String getStepUpAuthPath() {
            return stepUpAuthPath;
        }
    }
}
