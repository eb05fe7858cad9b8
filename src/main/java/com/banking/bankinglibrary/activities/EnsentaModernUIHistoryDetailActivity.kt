/*
 * Shows check history details: it sets the title, inflates a layout that holds one detail
 * fragment, and shows the back button.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * An instance of [IFSActivityController] declared as `public` to launch
 * RDC Check history detail
 *
 */
class EnsentaModernUIHistoryDetailActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        actionBarWrapper.setTitleResource(R.string.Title_Check_History_Detail)
        // The title is set before the layout is built, and the back button is made visible after
        // it.
        setLayoutWithFragments(
            R.layout.ensenta_modern_ui_check_history_detail_activity,
            intArrayOf(
                R.id.ensenta_check_history_detail_fragment
            )
        )
        actionBarWrapper.setBackButtonVisible(true)
    }
}
