/*
 * Binds a sectioned, collapsible list of navigation groups: the SectionAdapter base turns each
 * MorePageNavigationSection into a header row followed by its item rows, and calls the create and
 * bind methods here for them. Header binding picks one of three looks from the group's item count,
 * its title and the previous group's title: a titled header with icon, arrow and optional divider
 * above it; an untitled divider-only separator; or a fully hidden row. Item binding sets the
 * label, icon, card styling and notification badge, and wires a click that builds a
 * NavigationRequest for NavigationManager. Expand and collapse turn the header arrow by half a
 * turn.
 */
package com.banking.bankinglibrary.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import contextwrapping.FragmentContextFactory
import navigation.NavigationItemLookup
import sectionholders.SectionHeaderHolder
import sectionholders.SectionItemHolder
import sectionmodels.SectionViewHolder
import sections.SectionAdapter

/**
 * Both constructor arguments go unchanged to SectionAdapter, which owns the group list that
 * getSectionList reads during header binding.
 */
class MoreSectionAdapter(
    groups: List<MorePageNavigationSection>,
    isDefaultViewExpanded: Boolean
) :
    SectionAdapter<MoreSectionAdapter.HeaderViewHolder, MoreSectionAdapter.ItemViewHolder>(
        groups, isDefaultViewExpanded
    ) {
    /**
     * Each child view is looked up once and kept as nullable, so the binder null-checks every one
     * and a row layout without a given view simply skips that part.
     */
    class ItemViewHolder(itemView: View) : SectionItemHolder(itemView) {
        private val titleView: TextView? = itemView.findViewById(R.id.more_section_item_title)
        private val iconView: ImageView? = itemView.findViewById(R.id.more_section_icon)
        private val numberView: TextView? = itemView.findViewById(R.id.more_section_item_number)
        private val badgeView: TextView? = itemView.findViewById(R.id.more_section_badge)
        private val cardView: CardView? = itemView.findViewById(R.id.more_section_cardview)

        fun getBadgeView(): TextView? {
            return badgeView
        }

        fun getCardView(): CardView? {
            return cardView
        }

        fun getIconView(): ImageView? {
            return iconView
        }

        fun getNumberView(): TextView? {
            return numberView
        }

        fun getTitleView(): TextView? {
            return titleView
        }
    }

    /**
     * Header views are looked up once; all are nullable, so each use in onBindHeaderViewHolder
     * goes through a safe call and silently does nothing when a view is absent.
     */
    class HeaderViewHolder(itemView: View) :
        SectionHeaderHolder(itemView) {
        private val titleView: TextView? = itemView.findViewById(R.id.more_section_header)
        private val headerLayout: LinearLayout? =
            itemView.findViewById(R.id.more_section_header_layout)
        private val dividerView: View? = itemView.findViewById(R.id.section_divider)
        private val headerIconView: ImageView? =
            itemView.findViewById(R.id.more_section_header_icon)
        private val expandCollapseIcon: ImageView? =
            itemView.findViewById(R.id.section_expand_collapse_image)

        /**
         * Turns the arrow from 180 to 360 degrees around its own centre over 300 ms; fillAfter
         * keeps the end angle once the animation finishes, so the arrow stays turned.
         */
        public override fun collapse() {
            val animation = RotateAnimation(
                180f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.setDuration(300)
            animation.setFillAfter(true)
            expandCollapseIcon?.setAnimation(animation)
        }

        /**
         * Mirror of collapse, turning the arrow from 360 back to 180 degrees, so the two calls
         * move the arrow between the same two resting angles.
         */
        public override fun expand() {
            val animation = RotateAnimation(
                360f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.setDuration(300)
            animation.setFillAfter(true)
            expandCollapseIcon?.setAnimation(animation)
        }

        fun getDividerView(): View? {
            return dividerView
        }

        fun getExpandCollapseIcon(): ImageView? {
            return expandCollapseIcon
        }

        fun getHeaderIconView(): ImageView? {
            return headerIconView
        }

        fun getHeaderLayout(): LinearLayout? {
            return headerLayout
        }

        fun getHeaderTitleView(): TextView? {
            return titleView
        }
    }


    /**
     * the group item view
     */
    override fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.more_section_header,
            parent, false
        )
        return HeaderViewHolder(view)
    }

    /**
     * group item binder
     */
    override fun onBindHeaderViewHolder(
        holder: HeaderViewHolder,
        groupIndex: Int,
        group: SectionViewHolder<*>?
    ) {
        // True for the first group, or when the previous group's title is empty; for example at
        // groupIndex 2 it maps index 1 to a position, fetches that section and tests its title.
        // Only the titled-header branch reads it, to decide whether a divider appears above this
        // header.
        val previousHeaderMarginRequired =
            if (groupIndex > 0) TextUtils.isEmpty(getSectionList().getSection(getSectionList().getPositionAt(groupIndex - 1)).title) else true


        // The divider's default is a thin line (smallest dimen tall) with large margins above and
        // below. It is set before any branching so that a recycled holder never keeps params from
        // an earlier bind.
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayoutParams
            .height = Utils.getDimensionValue(R.dimen.margin_padding_smallest).toInt()
        linearLayoutParams.setMargins(
            0,
            Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0,
            Utils.getDimensionValue(R.dimen.margin_padding_large).toInt()
        )

        holder.getDividerView()?.layoutParams = linearLayoutParams
        // Clickability is cleared first and turned back on only for titled groups, so untitled and
        // empty headers never react to taps.
        holder.getHeaderLayout()?.isClickable = false

        // Titled, non-empty group: a full header with title, optional icon and expand/collapse
        // arrow.
        if (group != null && group.itemCount > 0 && !TextUtils.isEmpty(group.title)) {
            holder.getHeaderLayout()?.setVisibility(View.VISIBLE)
            holder.getHeaderLayout()?.isClickable = true
            holder.getHeaderTitleView()?.setVisibility(View.VISIBLE)
            if (Utils.isAutoEnrollEnabled()) {
                holder.getHeaderTitleView()
                    ?.setTypeface(BrandingStyles.getTypefaceForWeight())
            }
            holder.getHeaderTitleView()?.setText(group.title)
            holder.getHeaderTitleView()?.setContentDescription(group.title)
            holder.getHeaderTitleView()
                ?.setTextColor(Utils.getColorById(R.color.more_page_text_color))

            // The header icon needs both a URL and an icon-position setting of ALL or MENU_GROUP;
            // with ITEM the icon is hidden here and shown only on item rows.
            if (group.iconUrl != null
                && (NavigationItemLookup.getIconPosition() == NavigationListWidget.IconPosition.ALL
                        || NavigationItemLookup.getIconPosition() == NavigationListWidget.IconPosition.MENU_GROUP)
            ) {
                holder.getHeaderIconView()?.setVisibility(View.VISIBLE)
                // The image is loaded with the application context, not the row's context, and the
                // icon is tinted right after the load request.
                holder.getHeaderIconView()?.let { headerIconView ->
                    Glide.with(Utils.getAppContext())
                        .load(group.iconUrl)
                        .into(headerIconView)
                    BrandingStyles.tintIcon(headerIconView)
                }
            } else {
                holder.getHeaderIconView()?.setVisibility(View.GONE)
            }

            holder.getExpandCollapseIcon()?.setVisibility(View.VISIBLE)

            // if previous group - last item not have title - add margin
            if (previousHeaderMarginRequired) {
                // This mutates the params object already assigned above, narrowing the bottom
                // margin to very_small, then assigns it again so the divider lays out with the new
                // margins.
                linearLayoutParams.setMargins(
                    0,
                    Utils.getDimensionValue(R.dimen.margin_padding_large).toInt(), 0,
                    Utils.getDimensionValue(R.dimen.margin_padding_very_small).toInt()
                )
                holder.getDividerView()?.layoutParams = linearLayoutParams
                holder.getDividerView()?.setVisibility(View.VISIBLE)
            } else {
                // When the previous group had a title, no divider is drawn above this header.
                holder.getDividerView()?.setVisibility(View.GONE)
            }
        } else if (group != null && group.itemCount > 0 && TextUtils.isEmpty(group.title)) {
            // no header title: show only the divider, except for the first group
            if (groupIndex != 0) {
                // Untitled groups after the first render as a bare separator: divider shown,
                // title, icon and arrow hidden, and not clickable.
                holder.getHeaderLayout()?.setVisibility(View.VISIBLE)
                holder.getHeaderTitleView()?.setVisibility(View.GONE)
                holder.getHeaderIconView()?.setVisibility(View.GONE)
                holder.getExpandCollapseIcon()?.setVisibility(View.GONE)
                holder.getDividerView()?.setVisibility(View.VISIBLE)
                holder.getHeaderLayout()?.isClickable = false
            } else {
                // The first group without a title gets no header at all, so the list does not open
                // with a lone divider.
                holder.getHeaderLayout()?.setVisibility(View.GONE)
                holder.getHeaderTitleView()?.setVisibility(View.GONE)
                holder.getHeaderIconView()?.setVisibility(View.GONE)
                holder.getExpandCollapseIcon()?.setVisibility(View.GONE)
                holder.getDividerView()?.setVisibility(View.GONE)
            }
        } else { // empty group: hide the header
            // Reached for a null group or one with no items; every header part is hidden.
            holder.getHeaderLayout()?.setVisibility(View.GONE)
            holder.getHeaderTitleView()?.setVisibility(View.GONE)
            holder.getHeaderIconView()?.setVisibility(View.GONE)
            holder.getExpandCollapseIcon()?.setVisibility(View.GONE)
            holder.getDividerView()?.setVisibility(View.GONE)
        }
    }

    /**
     * item view generator
     */
    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.more_section_item_row,
            parent, false
        )
        return ItemViewHolder(view)
    }

    /**
     * item binder
     */
    override fun onBindItemViewHolder(
        holder: ItemViewHolder,
        groupIndex: Int,
        group: SectionViewHolder<*>?,
        itemIndex: Int
    ) {
        // This requires a non-null group whose items list holds an Item at itemIndex; a null
        // group, a null list or another element type makes the cast throw.
        val item: Item = group?.items?.get(itemIndex) as Item

        val cardView = holder.getCardView()
        if (cardView != null) {
            // Card styling applies only with auto-enroll on; elevation is set to zero only when
            // rounded corners are off, giving flat cards.
            if (Utils.isAutoEnrollEnabled()) {
                cardView.radius = BrandingStyles.getCornerRadius()
                if (!BrandingStyles.isRoundedCornersEnabled()) {
                    cardView.cardElevation =
                        cardView.context.getResources().getDimension(R.dimen.zero_elevation)
                }
            }
        }
        val titleView = holder.getTitleView()
        if (titleView != null) {
            if (Utils.isAutoEnrollEnabled()) {
                titleView.setTypeface(BrandingStyles.getTypefaceForWeight())
            }
            titleView.setText(item.fetchLabel())
            titleView.contentDescription = item.fetchLabel()
            titleView.setTextColor(Utils.getColorById(R.color.more_page_text_color))
        }

        val iconView = holder.getIconView()

        if (iconView != null) {
            // The item icon needs a URL and an icon-position setting of ALL or ITEM, the
            // counterpart of the MENU_GROUP check on headers.
            if (item.iconUrl != null
                && (NavigationItemLookup.getIconPosition() == NavigationListWidget.IconPosition.ALL
                        || NavigationItemLookup.getIconPosition() == NavigationListWidget.IconPosition.ITEM)
            ) {
                iconView.visibility = View.VISIBLE

                item.loadIcon(iconView)
                BrandingStyles.tintIcon(iconView)
            } else {
                iconView.visibility = View.GONE
            }
        }

        // The click unwraps the row's context to reach the host IFSActivityController; the cast
        // throws if the host isn't one. The speed-bump flag and the session key are read when the
        // tap happens, not when the row is bound.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
            val iFSActivityController = FragmentContextFactory.unwrapContext(
                holder.itemView.context
            ) as IFSActivityController

            val builder = NavigationRequest.NavigationRequestBuilder(
                iFSActivityController
            )
                .setItem(item)
            val manager = NavigationManager
            val navigationRequest = builder
                .setShowSpeedBump(manager.hasSpeedBumpText(item))
                .setAnimated(true)
                .setSessionKey(Utils.getCurrentSessionKey())
                .build()
            manager.handleNavigationInfo(navigationRequest)
        })
        val badgeView = holder.getBadgeView()
        if (badgeView != null) {
            // Only a positive counter shows the badge; a counter of 3 shows the text "3", while 0
            // or a negative value hides it.
            if (item.getNotificationCounter() > 0) {
                val count = item.getNotificationCounter().toString()
                badgeView.setText(count)
                badgeView.contentDescription = count
                badgeView.setVisibility(View.VISIBLE)
            } else {
                badgeView.setVisibility(View.GONE)
            }
        }

        // Passing 0 means applyBadgeCount takes its hide branch, so the number view is set to GONE
        // on every bind.
        applyBadgeCount(holder.getNumberView(), 0)
    }

    /**
     * Shows a positive count in the view using the branding button colour, except that a white
     * button colour is replaced by black text. A count of zero or less, for example 0, hides the
     * view.
     */
    fun applyBadgeCount(view: TextView?, count: Int) {
        if (view != null) {
            if (count > 0) {
                val countString = count.toString()
                view.text = countString
                view.contentDescription = countString
                if (BrandingColors.getButtonColor() == Utils.getColorById(R.color.white)) {
                    view.setTextColor(Utils.getColorById(R.color.black))
                } else {
                    view.setTextColor(BrandingColors.getButtonColor())
                }
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
