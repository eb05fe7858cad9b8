package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Number of approvals waiting for the business user, as the server sends it (a numeric string).
 * A business user's sign-in (AuthToken) carries it.
 */
@Root(name = "BusinessApprovalCount", strict = false)
public class BusinessApprovalCountDataContainer {

    @SerializedName("approvalsTotalCount")
    @Element(name = "approvalsTotalCount", required = false)
    private String approvalsTotalCount;

    public String getApprovalsTotalCount() {
        return approvalsTotalCount;
    }

    public void setApprovalsTotalCount(String approvalsTotalCount) {
        this.approvalsTotalCount = approvalsTotalCount;
    }
}
