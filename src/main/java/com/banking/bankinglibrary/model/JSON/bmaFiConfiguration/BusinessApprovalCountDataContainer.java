package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * Number of approvals waiting for the business user, as the server sends it (a numeric string).
 */
public class BusinessApprovalCountDataContainer {

    @SerializedName("approvalsTotalCount")
    private String approvalsTotalCount;

    public String getApprovalsTotalCount() {
        return approvalsTotalCount;
    }

    public void setApprovalsTotalCount(String approvalsTotalCount) {
        this.approvalsTotalCount = approvalsTotalCount;
    }
}
