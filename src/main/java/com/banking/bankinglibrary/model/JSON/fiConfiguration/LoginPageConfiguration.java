package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings and texts of the login screen.
 */
public class LoginPageConfiguration implements FIConfiguration {

    /** The sign-up link; sign up is offered only when it has a link. */
    @SerializedName("registrationData")
    private PageLink registrationData = new PageLink();
    /** Named links of the page, such as "forgottenLoginLinkLabel" and "registerLinkLabel". */
    @SerializedName("loginPageLinks")
    private List<PageLink> loginPageLinks = new ArrayList<>();
    @SerializedName("loginMessageMap")
    private LocalizationLabel loginMessageMap = new LocalizationLabel();
    @SerializedName("loginMessageTitleMap")
    private LocalizationLabel loginMessageTitleMap = new LocalizationLabel();
    @SerializedName("loginButtonLabelsMap")
    private LocalizationLabel loginButtonLabelsMap;
    @SerializedName("passwordLabelsMap")
    private LocalizationLabel passwordLabelsMap = new LocalizationLabel();
    @SerializedName("showPasswordEnabled")
    private boolean showPasswordEnabled;
    @SerializedName("loginImageURL")
    private String loginImageURL;
    /** How many characters of a remembered login id are masked, and with what. */
    @SerializedName("maskCharactersLength")
    private int maskCharactersLength = 4;
    @SerializedName("maskCharacter")
    private String maskCharacter = "*";
    /** True masks the start of the id, false its end. */
    @SerializedName("maskLeading")
    private boolean maskLeading;

    public PageLink getRegistrationData() {
        return registrationData;
    }

    public List<PageLink> getLoginPageLinks() {
        return loginPageLinks;
    }

    public LocalizationLabel getLoginMessageMap() {
        return loginMessageMap;
    }

    public LocalizationLabel getLoginMessageTitleMap() {
        return loginMessageTitleMap;
    }

    public LocalizationLabel getLoginButtonLabelsMap() {
        return loginButtonLabelsMap;
    }

    public LocalizationLabel getPasswordLabelsMap() {
        return passwordLabelsMap;
    }

    public boolean isShowPasswordEnabled() {
        return showPasswordEnabled;
    }

    public String getLoginImageURL() {
        return loginImageURL;
    }

    public int getMaskCharactersLength() {
        return maskCharactersLength;
    }

    public String getMaskCharacter() {
        return maskCharacter;
    }

    public boolean isMaskLeading() {
        return maskLeading;
    }
}
