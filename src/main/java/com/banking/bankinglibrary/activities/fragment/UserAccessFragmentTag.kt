package com.banking.bankinglibrary.activities.fragment

/**
 * Tag string made from UserAccessFragment's simple class name.
 */
val USER_ACCESS_FRAGMENT_TAG: String = UserAccessFragment::class.java.simpleName
