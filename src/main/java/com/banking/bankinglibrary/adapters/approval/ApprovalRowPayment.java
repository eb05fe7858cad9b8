package com.banking.bankinglibrary.adapters.approval;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;

import ui.approval.ApprovalRowData;

/**
 * A payment waiting for approval, as a row of the approvals list.
 */
public class ApprovalRowPayment extends ApprovalRowData {

    public ApprovalRowPayment(BusinessPaymentApprovalsDataContainer.Payment target, String companyId) {
        super(0, target, companyId);
    }
}
