package com.banking.bankinglibrary.utils

import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import ui.approval.ApprovalRowData

/**
 * Builds the approvals list rows from the server's items and counts them per kind for the list
 * headers. A row that is the same as the selected target comes back selected.
 */
object ApprovalRows {
    var paymentCount: Int = 0
        private set
    var templateCount: Int = 0
        private set
    var userCount: Int = 0
        private set
    private var selectedTarget: ApprovalRowData? = null

    /** Title of a row type: 0 payments, 1 templates, 2 users; null for another type. */
    fun getCategoryTitle(type: Int): String? = when (type) {
        0 -> Utils.getStringResource(R.string.approval_category_payments)
        1 -> Utils.getStringResource(R.string.approval_category_templates)
        2 -> Utils.getStringResource(R.string.approval_category_users)
        else -> null
    }

    fun setSelectedTarget(target: ApprovalRowData?) {
        selectedTarget = target
    }

    fun addPaymentRows(list: MutableList<ApprovalRowData>, payments: List<BusinessPaymentApprovalsDataContainer.Payment>) {
        paymentCount = add(list, payments.map { ApprovalRowPayment(it, companyId()) })
    }

    fun addTemplateRows(list: MutableList<ApprovalRowData>, templates: List<BusinessPaymentApprovalsDataContainer.Template>) {
        templateCount = add(list, templates.map { ApprovalRowTemplate(it, companyId()) })
    }

    fun addUserRows(list: MutableList<ApprovalRowData>, users: List<BusinessPaymentApprovalsDataContainer.User>) {
        userCount = add(list, users.map { ApprovalRowUser(it, companyId()) })
    }

    private fun add(list: MutableList<ApprovalRowData>, rows: List<ApprovalRowData>): Int {
        rows.forEach { it.isSelected = it.isSameAs(selectedTarget) }
        list.addAll(rows)
        return rows.size
    }

    private fun companyId(): String? = AppSession.getInstance().businessCustomer?.companyId
}
