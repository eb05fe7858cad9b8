package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils

/**
 * Access detail of one business user, opened from the user access list: name, admin role,
 * status and the contact methods the user can reset a password by. The user comes as a Parcelable
 * extra under the key R.string.target.
 */
class UserDetailActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithFragments(R.layout.activity_user_detail)
        val user = IntentCompat.getParcelableExtra(intent, Utils.getStringResource(R.string.target), User::class.java)
        if (user == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.user_detail_name).text =
            listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        findViewById<View>(R.id.user_detail_admin).visibility =
            if (user.isAdmin() == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.user_detail_status).text = Utils.capitalizeFirst(user.status)
        findViewById<TextView>(R.id.user_detail_contacts).text =
            user.destinations?.destinationList.orEmpty()
                .mapNotNull { destination -> destination?.contactInfo?.let { Utils.formatPhoneNumber(it) } }
                .joinToString("\n")
    }

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.BMA_USER_ACCESS
}
