package com.banking.bankinglibrary.activities.fragment.dialogFragments.alert

import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment

/**
 * The alert builder under the name the cardless cash withdrawal uses.
 */
class AlertDialogBuilder(message: String?) : AlertDialogFragment.Builder(message)
