/*
 * Holds the deposit insurance notice settings read by Gson: the pages that show the notice, which
 * account types count as insured or not, the two statement texts and a logo path. The list fields
 * stay raw strings, so callers split them themselves.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

/**
 * Deposit insurance notice settings. Lists are comma-separated names.
 */
public class FDIC implements FIConfiguration {

    /** Pages that show the notice, for example "TRANSFERS,ACCOUNTS". */
    @SerializedName("enabledPages")
    private String enabledPages;
    /**
     * A raw comma-separated string that is null when the key is absent; nothing in this class
     * splits or trims it.
     */
    @SerializedName("insuredAccountTypes")
    private String insuredAccountTypes;
    @SerializedName("nonInsuredAccountTypes")
    private String nonInsuredAccountTypes;
    /**
     * Both statements start as empty labels, so they are non-null when absent, unlike the string
     * fields.
     */
    @SerializedName("insuredStatement")
    private LocalizationLabel insuredStatement = new LocalizationLabel();
    @SerializedName("nonInsuredStatement")
    private LocalizationLabel nonInsuredStatement = new LocalizationLabel();
    @SerializedName("logoPath")
    private String logoPath;

    public String getEnabledPages() {
        return enabledPages;
    }

    public String getInsuredAccountTypes() {
        return insuredAccountTypes;
    }

    public String getNonInsuredAccountTypes() {
        return nonInsuredAccountTypes;
    }

    public LocalizationLabel getInsuredStatement() {
        return insuredStatement;
    }

    public LocalizationLabel getNonInsuredStatement() {
        return nonInsuredStatement;
    }

    public String getLogoPath() {
        return logoPath;
    }
}
