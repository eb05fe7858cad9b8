package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.annotations.SerializedName;

/**
 * The token that signs the user in to the receipts service.
 */
public class IntegrationUserTokenDataContainer extends BaseDataContainer {

    @SerializedName("integrationUserToken")
    private String integrationUserToken;

    public String getIntegrationUserToken() {
        return integrationUserToken;
    }
}
