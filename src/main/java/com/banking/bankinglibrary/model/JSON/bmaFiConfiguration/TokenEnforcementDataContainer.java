package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Token enforcement state of the business user's company, kept in the session: whether decisions
 * on approvals need the VIP token.
 */
public class TokenEnforcementDataContainer {

    @SerializedName("tokenEnforced")
    private boolean tokenEnforced;

    public boolean isTokenEnforced() {
        return tokenEnforced;
    }
}
