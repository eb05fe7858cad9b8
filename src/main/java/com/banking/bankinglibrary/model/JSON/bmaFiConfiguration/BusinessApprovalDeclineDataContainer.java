package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Result of an approve or decline decision, kept in the session: whether the server took it, the
 * error code of a refusal, whether an out-of-band check is already cached for the user, and the
 * transaction id (guid) an out-of-band approval goes on with.
 */
public class BusinessApprovalDeclineDataContainer {

    @SerializedName("success")
    private boolean success;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("oobCached")
    private boolean oobCached;
    @SerializedName("guid")
    private String guid;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isOobCached() {
        return oobCached;
    }

    public String getGuid() {
        return guid;
    }
}
