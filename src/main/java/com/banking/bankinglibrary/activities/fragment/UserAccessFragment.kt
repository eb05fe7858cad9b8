package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.session2.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.UserAccessListViewAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.Utils

/**
 * The business user access list: loads the business's users and shows them with their access
 * switch and options (UserAccessListViewAdapter). Every request the rows start goes out through
 * [submitRequest]; once one succeeds, the list is loaded again so it shows the new state.
 */
class UserAccessFragment : BaseBankingFragment() {

    private var listView: ListView? = null
    private var users: List<User?> = emptyList()
    private var selectedUserPosition: Int = -1
    private var selectedDestinationPosition: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_access, container, false)
        listView = view.findViewById(R.id.user_access_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showUsers()
        requestUsers()
    }

    /** Sends a request started from a row; a null request (user without id) is not sent. */
    fun submitRequest(infoObj: BaseInfoObj?) {
        if (infoObj != null) {
            handleInfoObjLoading(infoObj)
        }
    }

    /** Position of the row whose options or switch were used last. */
    fun setSelectedUserPosition(position: Int) {
        selectedUserPosition = position
    }

    /** Position of the destination chosen for a password reset. */
    fun setSelectedDestinationPosition(position: Int) {
        selectedDestinationPosition = position
    }

    /** First and last name of the selected user; empty when no user is selected. */
    fun getSelectedUserName(): String {
        val user = users.getOrNull(selectedUserPosition) ?: return ""
        return listOfNotNull(user.firstName, user.lastName).joinToString(" ")
    }

    override fun dispatchMessage(msg: Message) {
        if (msg.arg1 != 2002) {
            super.dispatchMessage(msg)
            return
        }
        hideProgress()
        if (msg.arg2 == USER_LIST_REQUEST) {
            showUsers()
        } else {
            requestUsers()
        }
    }

    private fun requestUsers() {
        val infoObj = UserAccessInfoObj()
        infoObj.FIID = Utils.getStringResource(R.string.fiid)
        infoObj.FICustomerId = AppSession.getInstance().selectedProductUserGuid
        submitRequest(infoObj)
    }

    private fun showUsers() {
        val list = listView ?: return
        users = AppSession.getInstance().users ?: emptyList()
        list.adapter = UserAccessListViewAdapter(requireContext(), R.layout.user_access_list_row, users, this)
    }

    private companion object {
        /** Request type of UserAccessInfoObj, the user list. */
        const val USER_LIST_REQUEST = 3022
    }
}
