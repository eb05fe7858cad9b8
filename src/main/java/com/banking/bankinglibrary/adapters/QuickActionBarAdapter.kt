/*
 * Binds each navigation item to a button that shows its label and, when it has an icon URL, its
 * icon, and turns a tap into navigation. On a tap, the view's context is unwrapped to the activity
 * controller. A NavigationRequest is then built with the item, a speed-bump flag, animation and
 * the current session key, and NavigationManager acts on it.
 */
package com.banking.bankinglibrary.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.utils.Utils
import contextwrapping.FragmentContextFactory

/**
 * The quick action bar of the More page: one button (icon and label) per navigation item; a tap
 * navigates to the item as a More page row does.
 */
class QuickActionBarAdapter(
    private val items: List<Item>
) : RecyclerView.Adapter<QuickActionBarAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both lookups may be null, and binding skips whichever view the layout lacks.
         */
        val iconView: ImageView? = itemView.findViewById(R.id.quick_action_icon)
        val titleView: TextView? = itemView.findViewById(R.id.quick_action_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.quick_action_bar_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView?.text = item.fetchLabel()
        // The label is also the accessibility description, so the button is announced even without
        // a title view.
        holder.itemView.contentDescription = item.fetchLabel()
        holder.iconView?.let { iconView ->
            if (item.iconUrl != null) {
                iconView.visibility = View.VISIBLE
                item.loadIcon(iconView)
            } else {
                iconView.visibility = View.GONE
            }
        }
        // The context is unwrapped at click time and must be an IFSActivityController.
        holder.itemView.setOnClickListener {
            val controller = FragmentContextFactory.unwrapContext(holder.itemView.context)
                    as IFSActivityController
            // The speed bump is requested only when NavigationManager finds speed-bump text for
            // this item. The session key is read at tap time, not at bind time.
            val navigationRequest = NavigationRequest.NavigationRequestBuilder(controller)
                .setItem(item)
                .setShowSpeedBump(NavigationManager.hasSpeedBumpText(item))
                .setAnimated(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .build()
            NavigationManager.handleNavigationInfo(navigationRequest)
        }
    }

    override fun getItemCount(): Int = items.size
}
