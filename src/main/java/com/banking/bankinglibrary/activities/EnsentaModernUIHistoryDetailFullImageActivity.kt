package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController

/**
 * An instance of [IFSActivityController] declared as `public` to launch
 * RDC Check History detail full image
 */
class EnsentaModernUIHistoryDetailFullImageActivity: IFSActivityController() {

    // Page identifier reported to the base controller
    override fun pageId(): Int = 13

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares its title string with the history detail screen. Here the action bar is
        // configured before the layout is set, the reverse of
        // EnsentaModernUIHistoryDetailActivity.
        actionBarWrapper.setTitleResource(R.string.Title_Check_History_Detail)
        actionBarWrapper.setBackButtonVisible(true)

        setLayoutWithFragments(R.layout.ensenta_modern_ui_history_details_images_detail_activity,
            intArrayOf(
                R.id.ensenta_modern_ui_check_images_details_fragment
            )
        )


    }

}
