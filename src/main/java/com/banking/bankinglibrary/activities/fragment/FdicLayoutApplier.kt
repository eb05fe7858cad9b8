/*
 * Singleton callback that takes an inflated FDIC layout binding and passes its root view to
 * FdicHelper, which shows the insured logo set up for the login page.
 */
package com.banking.bankinglibrary.activities.fragment

import com.banking.bankinglibrary.databinding.FdicLayoutBinding
import com.banking.bankinglibrary.utils.FdicPages
import com.banking.bankinglibrary.utils.FdicHelper

internal object FdicLayoutApplier : (FdicLayoutBinding) -> Unit {
    override fun invoke(layoutBinding: FdicLayoutBinding) {
        val fdicInsuredLogo = layoutBinding.root
        FdicHelper.showFdicInsured(fdicInsuredLogo, FdicPages.LOGIN)
    }
}
