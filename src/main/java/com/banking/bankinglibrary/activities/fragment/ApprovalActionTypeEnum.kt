package com.banking.bankinglibrary.activities.fragment

/**
 * The decision on an approval item, as the decision request sends it.
 */
enum class ApprovalActionTypeEnum(val value: String) {
    APPROVED("APPROVED"),
    REJECTED("REJECTED")
}
