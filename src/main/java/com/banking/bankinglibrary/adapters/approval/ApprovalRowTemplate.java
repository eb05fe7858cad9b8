package com.banking.bankinglibrary.adapters.approval;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;

import ui.approval.ApprovalRowData;

/**
 * A template waiting for approval, as a row of the approvals list.
 */
public class ApprovalRowTemplate extends ApprovalRowData {

    public ApprovalRowTemplate(BusinessPaymentApprovalsDataContainer.Template target, String companyId) {
        super(1, target, companyId);
    }
}
