package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.annotations.SerializedName;

/**
 * The user's account with the receipts service, by its internal id.
 */
public class IntegrationUserDataContainer extends BaseDataContainer {

    @SerializedName("integrationUserInternalId")
    private String integrationUserInternalId;

    public String getIntegrationUserInternalId() {
        return integrationUserInternalId;
    }
}
