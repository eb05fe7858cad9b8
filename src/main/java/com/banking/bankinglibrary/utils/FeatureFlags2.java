package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import app.session2.AppSession;
import config.AppConfig;

/**
 * The conditions the user has to settle after login before the home screen opens: a secondary
 * disclosure the FI customer still has to accept, and the profile statuses of the user
 * configuration (e-sign, TCPA, email, login id, host PIN), each with the remedies (pages) that
 * settle it; and the titles of their screens.
 */
public final class FeatureFlags2 {

    private FeatureFlags2() {
    }

    /** True when at least one post-login condition is pending. */
    public static boolean hasPostLoginConditions() {
        FICustomerDataContainer customer = getFiCustomer();
        if (customer != null && customer.isShowSecondaryDisclosure()) {
            return true;
        }
        return !getProfileStatuses().isEmpty();
    }

    /** Same as {@link #hasPostLoginConditions()}: the post-login conditions screen is due. */
    public static boolean isPostLoginConditionsEnabled() {
        return hasPostLoginConditions();
    }

    /** True when the user configuration lists a profile status of that type. */
    public static boolean hasProfileStatus(ProfileStatus.ProfileStatusType type) {
        for (ProfileStatus status : getProfileStatuses()) {
            if (status != null && status.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /** The screen title for {@code type}; "" for none. */
    public static String getTitleForCondition(PostLoginCondition.PostLoginConditionType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case SECONDARY_DISCLOSURE:
                return Utils.getStringResource(R.string.post_login_title_secondary_disclosure);
            case E_SIGN:
            case E_SIGN_NEW:
                return Utils.getStringResource(R.string.post_login_title_esign);
            case TCPA:
            case TCPA_NEW:
                return Utils.getStringResource(R.string.post_login_title_tcpa);
            case EMAIL:
                return Utils.getStringResource(R.string.post_login_title_email);
            case LOGINID:
                return Utils.getStringResource(R.string.post_login_title_loginid);
            case PIN:
                return Utils.getStringResource(R.string.post_login_title_pin);
            case PERMISSION_PRIMING:
                return Utils.getStringResource(R.string.post_login_title_permission_priming);
            default:
                return "";
        }
    }

    /** Same as {@link #getTitleForCondition}. */
    public static String getActionBarTitle(PostLoginCondition.PostLoginConditionType type) {
        return getTitleForCondition(type);
    }

    /** Same as {@link #getTitleForCondition}. */
    public static String getConditionTitle(PostLoginCondition.PostLoginConditionType type) {
        return getTitleForCondition(type);
    }

    /**
     * The URL of the remedy of type {@code remedyType} for the profile status {@code statusType};
     * null when there is none or it is not a valid URL.
     */
    public static URL getRemedyUrl(ProfileStatus.ProfileStatusType statusType, ProfileStatus.Remedy.RemedyType remedyType) {
        for (ProfileStatus status : getProfileStatuses()) {
            if (status == null || status.getType() != statusType || status.getRemedies() == null) {
                continue;
            }
            for (ProfileStatus.Remedy remedy : status.getRemedies()) {
                if (remedy != null && remedy.getType() == remedyType) {
                    return toUrl(remedy.getUrl());
                }
            }
        }
        return null;
    }

    /** Same as {@link #getRemedyUrl}: the single-sign-on page that settles the status. */
    public static URL getSsoUrl(ProfileStatus.ProfileStatusType statusType, ProfileStatus.Remedy.RemedyType remedyType) {
        return getRemedyUrl(statusType, remedyType);
    }

    /** Same as {@link #getRemedyUrl}: the content (disclosure text) page of the status. */
    public static URL getRemedyContentUrl(ProfileStatus.ProfileStatusType statusType, ProfileStatus.Remedy.RemedyType remedyType) {
        return getRemedyUrl(statusType, remedyType);
    }

    /** The page of the secondary disclosure, a path on the bank server; null when none is configured. */
    public static URL getSecondaryDisclosureUrl() {
        String path = Utils.getStringResource(R.string.secondary_disclosure_url);
        return TextUtils.isEmpty(path) ? null : toUrl(AppConfig.baseUrl() + path);
    }

    /** The FI customer's disclosure whose type is {@code statusType}'s name; null when there is none. */
    public static Disclosure getDisclosureForStatus(ProfileStatus.ProfileStatusType statusType) {
        FICustomerDataContainer customer = getFiCustomer();
        if (customer == null || customer.getDisclosures() == null || statusType == null) {
            return null;
        }
        for (Disclosure disclosure : customer.getDisclosures()) {
            if (disclosure != null && statusType.name().equalsIgnoreCase(disclosure.getType())) {
                return disclosure;
            }
        }
        return null;
    }

    private static FICustomerDataContainer getFiCustomer() {
        return (FICustomerDataContainer) AppSession.getInstance()
                .getDataContainer(FICustomerDataContainer.class.getName());
    }

    private static List<ProfileStatus> getProfileStatuses() {
        UserConfigurationDataContainer container = (UserConfigurationDataContainer) AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName());
        ProfileStatusConfiguration configuration = container == null ? null : container.getProfileStatusConfiguration();
        List<ProfileStatus> statuses = configuration == null ? null : configuration.getProfileStatuses();
        return statuses == null ? Collections.emptyList() : statuses;
    }

    private static URL toUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
