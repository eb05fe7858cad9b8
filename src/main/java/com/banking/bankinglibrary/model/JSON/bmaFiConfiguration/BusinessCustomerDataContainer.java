package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The business customer of the session, kept in the session: the company the user acts for and
 * the user's role there, sent in the business request headers. A business user's sign-in
 * (AuthToken) carries it.
 */
@Root(name = "BusinessCustomer", strict = false)
public class BusinessCustomerDataContainer {

    @SerializedName("companyId")
    @Element(name = "companyId", required = false)
    private String companyId;

    @SerializedName("role")
    @Element(name = "role", required = false)
    private String role;

    public String getCompanyId() {
        return companyId;
    }

    public String getRole() {
        return role;
    }
}
