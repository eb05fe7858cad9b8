package com.banking.bankinglibrary.activities

/**
 * The out-of-band check of a decision on an approval item, opened from the approvals list when the
 * server asks for one: shows the item the decision is on, as its detail does. The row comes as a
 * Parcelable extra under the key R.string.target.
 */
class ApprovalOOBActivity : ApprovalDetailActivity()
