/*
 * Holds the user configuration that Gson binds from JSON: each @SerializedName field takes the
 * value under its key, and a field whose key is absent keeps the default built at its declaration
 * (a fresh sub-configuration object, false, or null for fiBaseUrl). Navigation is filled
 * differently: intercept takes the "navigation" subtree, parses it with a separate Gson instance
 * carrying navigation adapter factories, and stores the result through setNavigation.
 * postDeSerialization then gives the parsed profile-status list to the profile-status
 * configuration and writes two APX authentication flags to SharedPrefs. Several getters return
 * values read from deep paths inside the "apx" section rather than fields of their own.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.ModernEnrollmentConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import navigation.NavigationItemLookup;

/**
 * This class maps a user configuration json object.
 */
public class UserConfigurationDataContainer extends BaseDataContainer implements
        PostConversionAdapterFactory.IPostConvertible, PostConversionAdapterFactory.Interceptor {

    @SerializedName("fiservZelle")
    private FiservZelleConfiguration fiservZelleConfiguration = new FiservZelleConfiguration();
    @SerializedName("accounts")
    private AccountsConfiguration accounts = new AccountsConfiguration();
    @SerializedName("accountPreferences")
    private AccountPreferencesConfiguration accountPreferences = new AccountPreferencesConfiguration();
    @SerializedName("alerts")
    private AlertsConfiguration alerts = new AlertsConfiguration();
    @SerializedName("apigee")
    private ApigeeConfiguration apiGee = new ApigeeConfiguration();
    @SerializedName("apx")
    private APXConfiguration mApxConfiguration = new APXConfiguration();
    @SerializedName("billPay")
    private BillPayConfiguration billPay = new BillPayConfiguration();
    @SerializedName("branding")
    private BrandingConfiguration branding = new BrandingConfiguration();
    @SerializedName("crossSell")
    private CrossSellConfiguration crossSell = new CrossSellConfiguration();
    /**
     * Each primitive boolean flag in this class is false when its key is missing from the JSON.
     */
    @SerializedName("crossTinTransferEnabled")
    private boolean crossTinTransferEnabled;
    @SerializedName("epoxy")
    private EpoxyCBSConfiguration epoxyCBSConfiguration = new EpoxyCBSConfiguration();
    /**
     * Stays null when "fiBaseUrl" is absent, so getFiBaseUrl can return null.
     */
    @SerializedName("fiBaseUrl")
    private String fiBaseUrl;
    @SerializedName("fiVipTokenEnabled")
    private boolean fiVipTokenEnabled;
    @SerializedName("jhapaycenter")
    private JHAConfiguration jhaConfiguration = new JHAConfiguration();
    @SerializedName("login")
    private SecureLoginImageConfiguration login = new SecureLoginImageConfiguration();
    @SerializedName("mobileAccessEnabled")
    private boolean mobileAccessEnabled;
    @SerializedName("mobileCash")
    private MobileCashConfiguration mobileCash = new MobileCashConfiguration();
    private Navigation mNavigation = new Navigation();
    @SerializedName("p2p")
    private P2PConfiguration p2p = new P2PConfiguration();
    @SerializedName("popio")
    private PopIOConfiguration popIOConfiguration = new PopIOConfiguration();
    /**
     * Only the raw list parsed from "profileStatus"; postDeSerialization passes it into
     * mProfileStatusConfiguration, which is what getProfileStatusConfiguration exposes.
     */
    @SerializedName("profileStatus")
    private List<ProfileStatus> mProfileStatuses = new ArrayList<>();
    /**
     * Not read from JSON directly; it receives mProfileStatuses in postDeSerialization.
     */
    private ProfileStatusConfiguration mProfileStatusConfiguration = new ProfileStatusConfiguration();
    @SerializedName("quickLinks")
    private QuickLinksConfiguration mQuickLinksConfiguration = new QuickLinksConfiguration();
    @SerializedName("rdc")
    private RDCConfiguration rdc = new RDCConfiguration();
    @SerializedName("garnoren")
    private GarnorenConfiguration garnorenConfiguration = new GarnorenConfiguration();
    @SerializedName("settings")
    private SettingsConfiguration mSettingsConfiguration = new SettingsConfiguration();
    @SerializedName("templatecard")
    private TemplateCardConfiguration templateCards = new TemplateCardConfiguration();
    @SerializedName("touchIdAuthenticationEnabled")
    private boolean touchIdAuthenticationEnabled;
    @SerializedName("transfer")
    private TransferConfiguration transfer = new TransferConfiguration();
    @SerializedName("userSupportOptionsEnabled")
    private boolean userSupportOptionsEnabled;
    @SerializedName("modernUI")
    private ModernEnrollmentConfiguration modernEnrollmentConfig = new ModernEnrollmentConfiguration();

    @SerializedName("userProfile")
    private UserProfileConfiguration userProfileConfiguration = new UserProfileConfiguration();

    public AccountPreferencesConfiguration getAccountPreferences() {
        return accountPreferences;
    }

    public AccountsConfiguration getAccounts() {
        return accounts;
    }

    public AlertsConfiguration getAlerts() {
        return alerts;
    }

    public ApigeeConfiguration getApigee() {
        return apiGee;
    }

    public BillPayConfiguration getBillPay() {
        return billPay;
    }

    public BrandingConfiguration getBranding() {
        return branding;
    }

    public CrossSellConfiguration getCrossSell() {
        return crossSell;
    }

    public EpoxyCBSConfiguration getEpoxyCBSConfiguration() {
        return epoxyCBSConfiguration;
    }

    public String getFiBaseUrl() {
        return fiBaseUrl;
    }

    public FiservZelleConfiguration getFiservZelleConfiguration() {
        return fiservZelleConfiguration;
    }

    /**
     * Follows apx, then authentication, totp, prompt and appUrl; getMicrosoftAuthenticatorUrl,
     * getTotpPromptUrl and isTotpPromptEnabled share the path up to the prompt, so a change in
     * that JSON shape affects all four.
     */
    public String getGoogleAuthenticatorUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getGoogleAuthenticator();
    }

    public JHAConfiguration getJHAConfiguration() {
        return jhaConfiguration;
    }

    public SecureLoginImageConfiguration getLoginImage() {
        return login;
    }

    public String getMicrosoftAuthenticatorUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getAppUrl().getMicrosoftAuthenticator();
    }

    public MobileCashConfiguration getMobileCash() {
        return mobileCash;
    }

    public ModernEnrollmentConfiguration getModernEnrollmentConfig() {
        return modernEnrollmentConfig;
    }

    public Navigation getNavigation() {
        return mNavigation;
    }

    public P2PConfiguration getP2P() {
        return p2p;
    }

    public PopIOConfiguration getPopIOConfiguration() {
        return popIOConfiguration;
    }

    public ProfileStatusConfiguration getProfileStatusConfiguration() {
        return mProfileStatusConfiguration;
    }

    public QuickLinksConfiguration getQuickLinks() {
        return mQuickLinksConfiguration;
    }

    public RDCConfiguration getRdc() {
        return rdc;
    }

    public GarnorenConfiguration getGarnorenConfiguration() {
        return garnorenConfiguration;
    }

    public SettingsConfiguration getSettingsConfiguration() {
        return mSettingsConfiguration;
    }

    /**
     * Transfer and SRT step-up paths come from sibling sections under apx authentication's step-up
     * block; each returns only its own section's path.
     */
    public String getStepUpAuthenticationTransferUrl() {
        return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthTransfer().getStepUpAuthPath();
    }

    public String getStepUpAuthenticationSRTUrl() {
        return mApxConfiguration.getAuthentication().getStepUpAuth().getStepUpAuthSRT().getStepUpAuthPath();
    }

    public TemplateCardConfiguration getTemplateCardConfiguration() {
        return templateCards;
    }

    public String getTotpPromptUrl() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().getTotpPromptPath();
    }

    public TransferConfiguration getTransfer() {
        return transfer;
    }

    public UserProfileConfiguration getUserProfileConfiguration() {
        return userProfileConfiguration;
    }

    public boolean isCrossTinTransferEnabled() {
        return crossTinTransferEnabled;
    }

    public boolean isFiVipTokenEnabled() {
        return fiVipTokenEnabled;
    }

    public boolean isMobileAccessEnabled() {
        return mobileAccessEnabled;
    }

    /**
     * Reads the prompt-level flag, which is separate from the totp-level flag that
     * postDeSerialization stores as "totpEnabled".
     */
    public boolean isTotpPromptEnabled() {
        return mApxConfiguration.getAuthentication().getTotp().getPrompt().isEnabled();
    }

    public boolean isTouchIdAuthenticationEnabled() {
        return touchIdAuthenticationEnabled;
    }

    public boolean isUserSupportOptionsEnabled() {
        return userSupportOptionsEnabled;
    }

    /**
     * The container argument is cast to UserConfigurationDataContainer, so it must be an instance
     * of this class, and object must be a JSON object, or getAsJsonObject throws
     * IllegalStateException.
     */
    @Override
    public <T> void intercept(T container, JsonElement object) {
        // The navigation object is parsed separately with its own adapter factories.
        if (object.getAsJsonObject().has("navigation")) {
            // has() is also true when the key maps to JSON null, so the value is checked for null
            // again before parsing.
            JsonElement navigation = object.getAsJsonObject().get("navigation");
            if (navigation != null && !navigation
                    .isJsonNull()) {
                // The subtree is turned back into a string and parsed by a new Gson built with the
                // two NavigationItemLookup factories and a PostConversionAdapterFactory; with that
                // result, setNavigation replaces the default Navigation.
                String jsonString = navigation.toString();
                Navigation navObject = new GsonBuilder()
                        .registerTypeAdapterFactory(NavigationItemLookup.itemAdapterFactory())
                        .registerTypeAdapterFactory(NavigationItemLookup.itemTypeAdapterFactory())
                        .registerTypeAdapterFactory(new PostConversionAdapterFactory())
                        .create()
                        .fromJson(jsonString,
                                new TypeToken<Navigation>() {
                                }.getType());
                ((UserConfigurationDataContainer) container).setNavigation(navObject);
            }
        }
    }

    /**
     * Runs after the fields have been bound, so mProfileStatuses already holds the parsed
     * "profileStatus" entries, or the empty default list when the key was absent.
     */
    @Override
    public void postDeSerialization() {
        // When the configuration object is null, the status list is not passed on at all.
        if(mProfileStatusConfiguration != null){
            mProfileStatusConfiguration.setProfileStatuses(mProfileStatuses);
        }
        // Persists the APX authentication and TOTP flags under the keys "apxAuthenticationEnabled"
        // and "totpEnabled"; unlike the profile-status step, mApxConfiguration and its nested
        // objects are dereferenced without null checks.
        SharedPrefs.putBoolean("apxAuthenticationEnabled", mApxConfiguration.getAuthentication().isEnabled());
        SharedPrefs.putBoolean("totpEnabled", mApxConfiguration.getAuthentication().getTotp().isEnabled());
    }

    /**
     * Accepts any value, including null, which getNavigation then returns unchanged.
     */
    public void setNavigation(Navigation navigation) {
        this.mNavigation = navigation;
    }
}
