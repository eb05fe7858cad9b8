package com.banking.bankinglibrary.activities.fragment

/**
 * Tag string made from SecurityCodeFragment's simple class name.
 */
val SECURITY_CODE_FRAGMENT_TAG: String = SecurityCodeFragment::class.java.simpleName
