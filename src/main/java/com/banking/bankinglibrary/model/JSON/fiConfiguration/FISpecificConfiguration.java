/*
 * Maps the institution-specific JSON section onto nested holder classes through the keys in Gson's
 * @SerializedName annotations. Most section fields, here and in the nested classes, build their
 * child objects in field initializers, so a chain such as
 * getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled() needs no null checks when
 * keys are absent. Many sections reuse Toggle for a plain switch, and Link adds a URL to a Toggle.
 * String fields, both feature arrays, lastLoginMessageLabel and the compromised-device warning
 * label have no initializer and stay null when their key is missing.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.userConfiguration.APXConfiguration;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The institution's own settings: contact details, feature switches and texts of many screens.
 * Object fields start as empty sections, so a missing JSON section reads as switched off.
 */
public class FISpecificConfiguration implements FIConfiguration {

    /**
     * phoneNumber inside is null when absent, while its label starts empty.
     */
    @SerializedName("phone")
    private Phone phone = new Phone();
    @SerializedName("email")
    private Email email = new Email();
    @SerializedName("preLogin")
    private PreLogin preLogin = new PreLogin();
    @SerializedName("quickBalance")
    private QuickBalance quickBalance = new QuickBalance();
    /**
     * The JSON key is "epoxy" while the field and getter say EpoxyCBS; renaming the Java field is
     * harmless, but changing the annotation value stops the section from being read.
     */
    @SerializedName("epoxy")
    private EpoxyCBS epoxyCBSConfiguration = new EpoxyCBS();
    @SerializedName("locations")
    private Locations locations = new Locations();
    /**
     * Primitive switches like this one stay false when the key is absent, because Gson leaves the
     * field at its Java default.
     */
    @SerializedName("otpMfaEnabled")
    private boolean otpMfaEnabled;
    @SerializedName("fingerPrint")
    private FingerPrint fingerPrint = new FingerPrint();
    @SerializedName("accountSummary")
    private AccountSummary accountSummary = new AccountSummary();
    @SerializedName("security")
    private Security security = new Security();
    /** Error texts keyed by message code. */
    @SerializedName("errorMessages")
    private Map<String, LocalizationLabel> errorMessages = new HashMap<>();
    @SerializedName("commHub")
    private CommHub commHub = new CommHub();
    @SerializedName("micrAccount")
    private MicrAccount micrAccount = new MicrAccount();
    @SerializedName("modernUI")
    private ModernUI modernUI = new ModernUI();
    @SerializedName("reactNative")
    private ReactNative reactNative = new ReactNative();
    @SerializedName("userProfile")
    private UserProfile userProfile = new UserProfile();
    /**
     * Reuses the APXConfiguration type from the user configuration package; it starts as a new
     * instance, so getApx() is non-null when the key is absent.
     */
    @SerializedName("apx")
    private APXConfiguration apx = new APXConfiguration();
    @SerializedName("mfa")
    private Mfa mfa = new Mfa();
    /**
     * appRatings is a plain Toggle, while the Link fields below carry both an enabled flag and a
     * URL from the same JSON object.
     */
    @SerializedName("appRatings")
    private Toggle appRatings = new Toggle();
    @SerializedName("mobileRegistration")
    private Link mobileRegistration = new Link();
    @SerializedName("adaptiveConversion")
    private Link adaptiveConversion = new Link();
    /**
     * Exposed through shouldShowAvailableBalanceEmphasized rather than an is- getter.
     */
    @SerializedName("showAvailableBalanceEmphasized")
    private boolean showAvailableBalanceEmphasized;
    @SerializedName("credentialRecovery")
    private Link credentialRecovery = new Link();
    @SerializedName("alerts")
    private Alerts alerts = new Alerts();
    /**
     * No initializer, so getLastLoginMessageLabel() returns null when the key is absent; callers
     * must check before reading the label.
     */
    @SerializedName("lastLoginMessageLabel")
    private LocalizationLabel lastLoginMessageLabel;
    @SerializedName("stepUpAuth")
    private StepUpAuth stepUpAuth = new StepUpAuth();

    public Phone getPhone() {
        return phone;
    }

    public Email getEmail() {
        return email;
    }

    public PreLogin getPreLogin() {
        return preLogin;
    }

    public QuickBalance getQuickBalance() {
        return quickBalance;
    }

    public EpoxyCBS getEpoxyCBSConfiguration() {
        return epoxyCBSConfiguration;
    }

    public Locations getLocations() {
        return locations;
    }

    /**
     * A top-level flag, separate from the admin and add-or-edit flags inside the Mfa section.
     */
    public boolean isOtpMfaEnabled() {
        return otpMfaEnabled;
    }

    public FingerPrint getFingerPrint() {
        return fingerPrint;
    }

    public AccountSummary getAccountSummary() {
        return accountSummary;
    }

    public Security getSecurity() {
        return security;
    }

    /**
     * The configured text for an error code, or null when there is none.
     */
    public LocalizationLabel getErrorMessage(String messageCode) {
        // Example: with errorMessages holding only "E1", code "E1" returns its label, while "E2"
        // or a null code returns null; the check on the map covers the field having been set to
        // null.
        return (errorMessages == null || messageCode == null) ? null : errorMessages.get(messageCode);
    }

    public CommHub getCommHub() {
        return commHub;
    }

    public MicrAccount getMicrAccount() {
        return micrAccount;
    }

    public ModernUI getModernUI() {
        return modernUI;
    }

    public ReactNative getReactNative() {
        return reactNative;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public APXConfiguration getApx() {
        return apx;
    }

    public Mfa getMfa() {
        return mfa;
    }

    public Toggle getAppRatings() {
        return appRatings;
    }

    public Link getMobileRegistration() {
        return mobileRegistration;
    }

    public Link getAdaptiveConversion() {
        return adaptiveConversion;
    }

    /**
     * Returns the plain boolean, false when the key is absent.
     */
    public boolean shouldShowAvailableBalanceEmphasized() {
        return showAvailableBalanceEmphasized;
    }

    public Link getCredentialRecovery() {
        return credentialRecovery;
    }

    public Alerts getAlerts() {
        return alerts;
    }

    /**
     * May return null, unlike most getters in this class.
     */
    public LocalizationLabel getLastLoginMessageLabel() {
        return lastLoginMessageLabel;
    }

    public StepUpAuth getStepUpAuth() {
        return stepUpAuth;
    }

    /** An on/off switch. */
    public static class Toggle {
        /**
         * False when the JSON object has no "enabled" key, which makes a missing section read as
         * off.
         */
        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** An on/off switch with the URL it opens. */
    public static class Link extends Toggle {
        /**
         * Inherits enabled from Toggle, so one JSON object such as {"enabled": true, "url": "..."}
         * fills both fields; url stays null when absent.
         */
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Phone {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /**
     * The address is null when absent, while the label starts empty.
     */
    public static class Email {
        @SerializedName("address")
        private String address;
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public String getAddress() {
            return address;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class PreLogin {
        @SerializedName("screen")
        private Screen screen = new Screen();

        public Screen getScreen() {
            return screen;
        }

        /** When the pre-login screen is shown. */
        public static class Screen {
            /**
             * Two independent flags, both false by default; this class does not decide what
             * happens when both are true.
             */
            @SerializedName("showAlways")
            private boolean showAlways;
            @SerializedName("onlyShowForFirstTimeLoginUsers")
            private boolean onlyShowForFirstTimeLoginUsers;

            public boolean isShowAlways() {
                return showAlways;
            }

            public boolean isOnlyShowForFirstTimeLoginUsers() {
                return onlyShowForFirstTimeLoginUsers;
            }
        }
    }

    public static class QuickBalance {
        /**
         * The master switch sits beside the nested sections, and those sections are read and
         * exposed even while this flag is false.
         */
        @SerializedName("quickBalanceEnabled")
        private boolean quickBalanceEnabled;
        @SerializedName("quickBalanceTransaction")
        private QuickBalanceTransaction quickBalanceTransaction = new QuickBalanceTransaction();
        @SerializedName("quickBalanceDisclaimer")
        private QuickBalanceDisclaimer quickBalanceDisclaimer = new QuickBalanceDisclaimer();

        public boolean isQuickBalanceEnabled() {
            return quickBalanceEnabled;
        }

        public QuickBalanceTransaction getQuickBalanceTransaction() {
            return quickBalanceTransaction;
        }

        public QuickBalanceDisclaimer getQuickBalanceDisclaimer() {
            return quickBalanceDisclaimer;
        }

        public static class QuickBalanceTransaction {
            @SerializedName("transactionsEnabled")
            private boolean transactionsEnabled;

            public boolean isTransactionsEnabled() {
                return transactionsEnabled;
            }
        }

        public static class QuickBalanceDisclaimer {
            @SerializedName("qbDisclaimerLabel")
            private LocalizationLabel qbDisclaimerLabel = new LocalizationLabel();

            /**
             * The getter spells QB in capitals, unlike the field.
             */
            public LocalizationLabel getQBDisclaimerLabel() {
                return qbDisclaimerLabel;
            }
        }
    }

    /** Labels of the account history screens. */
    public static class EpoxyCBS {
        /**
         * The JSON path to each text is historyLabel, then label, then displayACH or displayMICR,
         * three levels deep, and every level starts non-null.
         */
        @SerializedName("historyLabel")
        private HistoryLabel historyLabel = new HistoryLabel();

        public HistoryLabel getHistoryLabel() {
            return historyLabel;
        }

        public static class HistoryLabel {
            @SerializedName("label")
            private Labels label = new Labels();

            public Labels getLabel() {
                return label;
            }
        }

        public static class Labels {
            @SerializedName("displayACH")
            private LocalizationLabel displayACH = new LocalizationLabel();
            @SerializedName("displayMICR")
            private LocalizationLabel displayMICR = new LocalizationLabel();

            public LocalizationLabel getDisplayACH() {
                return displayACH;
            }

            public LocalizationLabel getDisplayMICR() {
                return displayMICR;
            }
        }
    }

    public static class Locations {
        /**
         * The switch is read from locations.wave2.client.enabled.
         */
        @SerializedName("wave2")
        private Wave2 wave2 = new Wave2();

        public Wave2 getWave2() {
            return wave2;
        }

        public static class Wave2 {
            @SerializedName("client")
            private Toggle client = new Toggle();

            public Toggle getClient() {
                return client;
            }
        }
    }

    public static class FingerPrint {
        @SerializedName("label")
        private LocalizationLabel label = new LocalizationLabel();

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class AccountSummary {
        /**
         * The switch is read from accountSummary.suppressAchId.enabled.
         */
        @SerializedName("suppressAchId")
        private Toggle suppressAchId = new Toggle();

        public Toggle getSuppressAchId() {
            return suppressAchId;
        }
    }

    public static class Security {
        @SerializedName("oauth")
        private OAuth oauth = new OAuth();
        /**
         * Has no initializer, unlike the oauth section, so getCompromisedDeviceWarningLabel() can
         * return null.
         */
        @SerializedName("compromisedDeviceWarningLabel")
        private LocalizationLabel compromisedDeviceWarningLabel;

        public OAuth getOauth() {
            return oauth;
        }

        public LocalizationLabel getCompromisedDeviceWarningLabel() {
            return compromisedDeviceWarningLabel;
        }

        public static class OAuth {
            /**
             * The switch is read from security.oauth.sha256.enabled.
             */
            @SerializedName("sha256")
            private Toggle sha256 = new Toggle();

            public Toggle getSha256() {
                return sha256;
            }
        }
    }

    /** Communication hub switches for business (BMA) and consumer (CMA) users. */
    public static class CommHub {
        /**
         * The JSON keys are upper case "BMA" and "CMA" while the fields are lower case; only the
         * annotation values must match the payload.
         */
        @SerializedName("BMA")
        private Toggle bma = new Toggle();
        @SerializedName("CMA")
        private Toggle cma = new Toggle();

        public Toggle getBMA() {
            return bma;
        }

        public Toggle getCMA() {
            return cma;
        }
    }

    public static class MicrAccount {
        /**
         * The switch is read from micrAccount.showMICR.enabled.
         */
        @SerializedName("showMICR")
        private Toggle showMICR = new Toggle();

        public Toggle getShowMICR() {
            return showMICR;
        }
    }

    /** Modern UI features in production, per user kind. */
    public static class ModernUI {
        /**
         * Feature lists are read from modernUI.enabled.business.features and
         * modernUI.enabled.retail.features.
         */
        @SerializedName("enabled")
        private Enabled enabled = new Enabled();

        public Enabled getEnabled() {
            return enabled;
        }

        public static class Enabled {
            @SerializedName("business")
            private Features business = new Features();
            @SerializedName("retail")
            private Features retail = new Features();

            public Features getBusiness() {
                return business;
            }

            public Features getRetail() {
                return retail;
            }
        }

        public static class Features {
            /**
             * Null when the key is absent, and getFeatures() hands out this same array, so changes
             * a caller makes to it show up in the stored configuration.
             */
            @SerializedName("features")
            private String[] features;

            public String[] getFeatures() {
                return features;
            }
        }
    }

    /** Features served by React Native screens. */
    public static class ReactNative {
        /**
         * Like the modern UI lists, this array is null when absent and is returned without a copy.
         */
        @SerializedName("features")
        private String[] features;

        public String[] getFeatures() {
            return features;
        }
    }

    public static class UserProfile {
        /**
         * Linking and switching each start non-null, so
         * getUserProfile().getSwitching().getSpeedbump() can be chained safely when keys are
         * absent.
         */
        @SerializedName("linking")
        private Linking linking = new Linking();
        @SerializedName("switching")
        private Switching switching = new Switching();

        public Linking getLinking() {
            return linking;
        }

        public Switching getSwitching() {
            return switching;
        }

        public static class Linking {
            @SerializedName("disclosure")
            private Link disclosure = new Link();

            public Link getDisclosure() {
                return disclosure;
            }
        }

        public static class Switching {
            @SerializedName("disclosure")
            private Link disclosure = new Link();
            @SerializedName("speedbump")
            private Speedbump speedbump = new Speedbump();

            public Link getDisclosure() {
                return disclosure;
            }

            public Speedbump getSpeedbump() {
                return speedbump;
            }
        }

        /**
         * Extends Toggle, so one JSON object supplies both the enabled flag and the message label.
         */
        public static class Speedbump extends Toggle {
            @SerializedName("message")
            private LocalizationLabel message = new LocalizationLabel();

            public LocalizationLabel getMessage() {
                return message;
            }
        }
    }

    public static class Mfa {
        /**
         * Every flag in this section is a primitive boolean and reads false when its key is
         * absent.
         */
        @SerializedName("adminOTPEnabled")
        private boolean adminOTPEnabled;
        @SerializedName("adminOTPEnabledForBma")
        private boolean adminOTPEnabledForBma;
        /**
         * A Link, so terms and conditions carry their own enabled flag as well as a URL.
         */
        @SerializedName("termsAndConditions")
        private Link termsAndConditions = new Link();
        @SerializedName("addOrEditMfaEnabled")
        private boolean addOrEditMfaEnabled;
        @SerializedName("additionOfMfaEnabled")
        private boolean additionOfMfaEnabled;
        @SerializedName("footerLinkEnabled")
        private boolean footerLinkEnabled;

        public boolean isAdminOTPEnabled() {
            return adminOTPEnabled;
        }

        public boolean isAdminOTPEnabledForBma() {
            return adminOTPEnabledForBma;
        }

        public Link getTermsAndConditions() {
            return termsAndConditions;
        }

        public boolean isAddOrEditMfaEnabled() {
            return addOrEditMfaEnabled;
        }

        public boolean isAdditionOfMfaEnabled() {
            return additionOfMfaEnabled;
        }

        public boolean isFooterLinkEnabled() {
            return footerLinkEnabled;
        }
    }

    public static class Alerts {
        /**
         * The JSON key is "tpvAlerts" while the getter is getTPVAlerts; the retail switch is read
         * from alerts.tpvAlerts.retail.enabled.
         */
        @SerializedName("tpvAlerts")
        private TPVAlerts tpvAlerts = new TPVAlerts();

        public TPVAlerts getTPVAlerts() {
            return tpvAlerts;
        }

        public static class TPVAlerts {
            @SerializedName("retail")
            private Toggle retail = new Toggle();

            public Toggle getRetail() {
                return retail;
            }
        }
    }

    public static class StepUpAuth {
        /**
         * Its text sits at stepUpAuth.riskAdvice.errorMessage and is separate from the
         * errorMessages map looked up by getErrorMessage.
         */
        @SerializedName("riskAdvice")
        private RiskAdvice riskAdvice = new RiskAdvice();

        public RiskAdvice getRiskAdvice() {
            return riskAdvice;
        }

        public static class RiskAdvice {
            @SerializedName("errorMessage")
            private LocalizationLabel errorMessage = new LocalizationLabel();

            public LocalizationLabel getErrorMessage() {
                return errorMessage;
            }
        }
    }
}
