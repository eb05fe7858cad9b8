package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.google.gson.annotations.SerializedName;

/**
 * Holder of the institution (FI) configuration kept in the session: one field per section, each
 * named after its section. ConfigManager hands each section out by its class; a section the
 * server leaves out is null here and ConfigManager gives an empty one.
 */
public class FIConfigurationDataContainer {

    @SerializedName("bioCatchConfiguration")
    private BioCatchConfiguration bioCatchConfiguration;

    @SerializedName("credentialConfiguration")
    private CredentialConfiguration credentialConfiguration;

    @SerializedName("epoxyForBma")
    private EpoxyForBma epoxyForBma;

    @SerializedName("fdic")
    private FDIC fdic;

    @SerializedName("fiSpecificConfiguration")
    private FISpecificConfiguration fiSpecificConfiguration;

    @SerializedName("firstTimeLoginMigrationConfiguration")
    private FirstTimeLoginMigrationConfiguration firstTimeLoginMigrationConfiguration;

    @SerializedName("firstTimeSplashPageConfiguration")
    private FirstTimeSplashPageConfiguration firstTimeSplashPageConfiguration;

    @SerializedName("loginPageConfiguration")
    private LoginPageConfiguration loginPageConfiguration;

    @SerializedName("tasConfiguration")
    private TasConfiguration tasConfiguration;

    @SerializedName("unSecureLoginConfiguration")
    private UnSecureLoginConfiguration unSecureLoginConfiguration;

    @SerializedName("unauthorizedInstallationDetectionConfig")
    private UnauthorizedInstallationDetectionConfig unauthorizedInstallationDetectionConfig;

    @SerializedName("unsecureRDCConfig")
    private UnsecureRDCConfig unsecureRDCConfig;

    @SerializedName("webViewConfiguration")
    private WebViewConfiguration webViewConfiguration;

    /**
     * The institution's kids' cards (Greenlight) run against the partner's demo service. Null when
     * not served, so that an answer without any section of this class still reads as empty.
     */
    @SerializedName("isGreenLightDemoFI")
    private Boolean greenLightDemoFI;

    /**
     * The institution's navigation before sign-in (its More page and tab bar), read from the
     * configuration reply with the item types that the navigation's own reader knows; not a
     * section of its own here, so that a reply without institution sections still reads as empty.
     */
    private transient Navigation navigation;

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public boolean isGreenLightDemoFI() {
        return Boolean.TRUE.equals(greenLightDemoFI);
    }
}
