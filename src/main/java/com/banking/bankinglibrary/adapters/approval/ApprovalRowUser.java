package com.banking.bankinglibrary.adapters.approval;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;

import ui.approval.ApprovalRowData;

/**
 * A user waiting for approval, as a row of the approvals list.
 */
public class ApprovalRowUser extends ApprovalRowData {

    public ApprovalRowUser(BusinessPaymentApprovalsDataContainer.User target, String companyId) {
        super(2, target, companyId);
    }
}
