package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The business customer of the session, kept in the session: the company the user acts for and
 * the user's role there, sent in the business request headers.
 */
public class BusinessCustomerDataContainer {

    @SerializedName("companyId")
    private String companyId;

    @SerializedName("role")
    private String role;

    public String getCompanyId() {
        return companyId;
    }

    public String getRole() {
        return role;
    }
}
