package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.IntentCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ApprovalRows
import com.banking.bankinglibrary.utils.Utils
import ui.approval.ApprovalRowData

/**
 * Detail of one item waiting for approval, opened from the approvals list: its name, its kind and
 * the section it is listed under. The row comes as a Parcelable extra under the key R.string.target.
 */
open class ApprovalDetailActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithFragments(R.layout.activity_approval_detail)
        val row = IntentCompat.getParcelableExtra(intent, Utils.getStringResource(R.string.target), ApprovalRowData::class.java)
        if (row == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.approval_detail_name).text = row.name
        findViewById<TextView>(R.id.approval_detail_type).text = ApprovalRows.getCategoryTitle(row.type)
        findViewById<TextView>(R.id.approval_detail_section).text = row.sectionName
    }

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.BMA_APPROVAL
}
