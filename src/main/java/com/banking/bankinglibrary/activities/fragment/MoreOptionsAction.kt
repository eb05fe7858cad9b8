/*
 * Click callback that starts MoreOptionsActivity, using the hosting activity, cast to
 * IFSActivityController, as the Intent's context.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.controller.IFSActivityController

internal class MoreOptionsAction(
    private val fragment: LoginFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.startActivity(
            Intent(
                fragment.activity as IFSActivityController,
                MoreOptionsActivity::class.java
            ),
        )
    }
}
