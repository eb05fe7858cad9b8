/*
 * Builds the "More" screen: a branded toolbar with optional back, profile and logout icons, an
 * optional horizontal quick action bar, a grid of collapsible navigation sections and a footer
 * list of note widgets. onCreateView inflates rootView, then onActivityCreated runs the four setup
 * steps, each reading widgets configured for "More" through NavigationItemLookup and resolving
 * their item ids through NavigationManager. The expanded flag of each section is read from
 * SharedPrefs when the adapter is built and written back in onStop. Both use the section's
 * position index under a prefix chosen by the current login state.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.MoreSectionAdapter
import com.banking.bankinglibrary.adapters.NoteWidgetAdapter
import com.banking.bankinglibrary.adapters.QuickActionBarAdapter
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.NavigationRequest
import com.banking.bankinglibrary.utils.BrandingStyles
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.SharedPrefs
import com.banking.bankinglibrary.utils.Utils
import app.session2.AppSession
import tracking.AnalyticsTracker
import navigation.NavigationItemLookup

internal class MoreOptionsFragment : BaseBankingFragment() {
    /**
     * Assigned only in setupRecyclerView and read again in onStop, so onStop throws
     * UninitializedPropertyAccessException if setup never ran.
     */
    lateinit var moreOptionsRecyclerAdapter: MoreSectionAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is inherited from BaseBankingFragment, and every setup method looks up its
        // views through it, so none of them may run before this assignment.
        rootView = inflater.inflate(R.layout.more_option_fragment_ui_refresh, container, false)
        return rootView
    }

    /**
     * Runs after onCreateView, so rootView is set by now; the four steps touch separate views and
     * only setupRecyclerView creates state that later callbacks need.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        setupQuickActionBar()
        setupRecyclerView()
        setupFooter()
    }

    override fun onStop() {
        super.onStop()
        // Persist each section's expanded state, keyed separately for logged-in and logged-out users.
        val sectionState = moreOptionsRecyclerAdapter.sectionState
        val expanded = sectionState.expanded
        val length = expanded.size
        var i = 0
        while (i < length) {
            // Login state is read at stop time, so a user who logs in or out while this screen is
            // shown has the flags stored under the other prefix than the one they were loaded
            // from; for example, collapsing section 0 while logged in stores false under
            // "post_login_section_header_0".
            if (AppSession.instance.isLoggedIn) SharedPrefs.putBoolean("post_login_section_header_" + i, expanded[i]) else SharedPrefs.putBoolean("pre_login_section_header_" + i, expanded[i])
            i++
        }
    }

    fun setupToolbar() {
        val toolbar = rootView.findViewById<Toolbar>(R.id.more_options_toolbar)
        toolbar.setBackgroundColor(BrandingStyles.brandIconColor)

        val toolbarTitle = rootView.findViewById<TextView>(R.id.toolbar_title)
        // Without auto enroll the title keeps the typeface from the layout.
        if (Utils.isAutoEnrollEnabled()) {
            val typeface = BrandingStyles.getTypefaceForWeight()
            toolbarTitle.typeface = typeface
        }

        toolbarTitle.setTextColor(BrandingStyles.brandHeaderColor)
        toolbarTitle.text = Utils.getStringResource(R.string.more_screen_title)
        toolbarTitle.contentDescription = Utils.getStringResource(R.string.more_screen_title)

        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        val bundle = requireArguments()
        val isBottomNavigationItem =
            bundle.getBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        // As a bottom navigation destination the screen has no up arrow and no navigation click
        // listener, so back is left to the activity.
        if (isBottomNavigationItem) {
            toolbar.navigationIcon = null
        } else {

            // The up arrow is tinted with the header color under auto enroll and with the action
            // bar text color otherwise.
            if (Utils.isAutoEnrollEnabled()) {
                val upArrow = BrandingStyles.brandHeaderColor.let { ColorConfig.tintUpIndicator(it) }
                toolbar.navigationIcon = upArrow
            } else {
                val upArrow = BrandingColors.getActionBarTextColor().let { ColorConfig.tintUpIndicator(it) }
                toolbar.navigationIcon = upArrow
            }

            toolbar.setNavigationOnClickListener(View.OnClickListener { view: View -> onBackClicked(view) })
        }

        val profileIcon = rootView.findViewById<ImageView>(R.id.my_profile_more_screen_icon)
        // The profile icon is shown when either the "Settings" or the "MySettings.Page" item
        // exists.
        val menuItem = NavigationManager.findNavigationItem("Settings") ?: (NavigationManager.findNavigationItem("MySettings.Page"))
        if (menuItem == null) {
            profileIcon.visibility = View.GONE
        } else {
            profileIcon.visibility = View.VISIBLE
            profileIcon.setColorFilter(BrandingStyles.brandHeaderColor)

            // When both items exist, "MySettings.Page" wins; with only "Settings" configured, that
            // item is used.
            var myProfileItem = NavigationManager.findNavigationItem("Settings")
            if (NavigationManager.findNavigationItem("MySettings.Page") != null) {
                myProfileItem = NavigationManager.findNavigationItem("MySettings.Page")
            }

            myProfileItem?.loadIcon(profileIcon)
            // With no label source the content description is cleared to null.
            profileIcon.setContentDescription(if (myProfileItem != null) myProfileItem.fetchLabel() else null)
            profileIcon.setOnClickListener(View.OnClickListener { view: View -> onProfileClicked(myProfileItem, view) })
        }
        val logoutIcon = rootView.findViewById<ImageView>(R.id.logout_icon)
        val appSession = AppSession.instance
        val isLoggedIn = appSession.isLoggedIn
        // The logout icon is offered only to a logged-in session.
        if (isLoggedIn) {
            logoutIcon.visibility = View.VISIBLE
            logoutIcon.contentDescription = Utils.getStringResource(R.string.logout_keyword)
            logoutIcon.setColorFilter(BrandingStyles.brandHeaderColor)
            logoutIcon.setOnClickListener(View.OnClickListener { view: View -> onLogoutClicked(view) })
        } else {
            logoutIcon.visibility = View.GONE
        }
    }

    fun setupQuickActionBar() {
        val widget = NavigationItemLookup.findWidget(
            Widget.Type.QUICK_ACTION_BAR,
            "More"
        )

        if (widget != null) {
            // The quick action bar layout is only colored and made visible when this widget exists
            // and resolves to at least one item; otherwise it keeps its visibility from the
            // layout.
            val quickActionBarWidget = widget as QuickActionBarWidget
            val navigationItems =
                NavigationManager.resolveItemsById(quickActionBarWidget.itemIds)

            // the quick action bar stays hidden when no quick links are configured
            if (navigationItems != null) {
                if (!navigationItems.isEmpty()) {
                    val quickActionBarRecyclerView =
                        rootView.findViewById<RecyclerView>(R.id.quick_action_bar_recycler_view)
                    quickActionBarRecyclerView.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    quickActionBarRecyclerView.adapter = QuickActionBarAdapter(navigationItems)

                    val layout =
                        rootView.findViewById<LinearLayout>(R.id.quick_action_bar_horizontal_linear_layout)
                    layout.setBackgroundColor(BrandingStyles.brandIconColor)
                    layout.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onLogoutClicked(view: View) {
        // The event is tracked before logout(), which is inherited from BaseBankingFragment.
        AnalyticsTracker.track(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
        logout()
    }

    private fun onBackClicked(view: View) {
        // When the fragment is detached, activity is null and the click does nothing.
        activity?.onBackPressed()
    }

    private fun onProfileClicked(item: Item?, view: View) {
        // The host activity must be an IFSActivityController or this cast throws; the speed bump
        // flag and session key travel with the request so NavigationManager can apply them.
        val navigationRequest = NavigationRequest
            .NavigationRequestBuilder((activity as IFSActivityController))
            .item(item)
            .speedBump(NavigationManager.hasSpeedBumpText(item))
            .sessionKey(Utils.getCurrentSessionKey())
            .build()
        NavigationManager.handleNavigationInfo(navigationRequest)
    }

    fun setupRecyclerView() {
        val sectionList = buildNavigationSections()
        val moreRecyclerView = rootView.findViewById<RecyclerView>(R.id.more_recycler_view)
        // The adapter is created before the saved flags are applied, because the expanded array it
        // exposes fixes how many sections are restored.
        moreOptionsRecyclerAdapter = MoreSectionAdapter(sectionList, true)

        val sectionState = moreOptionsRecyclerAdapter.sectionState
        // Sections with no stored value default to true, so they start expanded.
        sectionState.expanded.forEachIndexed { index, _ ->
            sectionState.expanded[index] =
                if (AppSession.instance.isLoggedIn) SharedPrefs.getBooleanOrDefault(
                    "post_login_section_header_" + index,
                    true
                ) else SharedPrefs.getBooleanOrDefault(
                    "pre_login_section_header_" + index,
                    true
                )
        }

        // The span lookup reads section state from the same adapter, so it gets this instance
        // rather than a new one.
        moreRecyclerView.layoutManager = createLayoutManager(moreOptionsRecyclerAdapter)
        moreRecyclerView.adapter = moreOptionsRecyclerAdapter
    }

    /**
     * Groups the flat item list into sections in order. Plain items gather into an untitled
     * section until a menu group starts its own titled section. For example [A, B, G(x, y), C]
     * yields ("", [A, B]), (G's label, [x, y]) and ("", [C]). The size checks keep back-to-back
     * menu groups from creating empty untitled sections. With no navigation list widget the result
     * is empty.
     */
    fun buildNavigationSections(): List<MorePageNavigationSection> {
        val sectionList = mutableListOf<MorePageNavigationSection>()
        val widget = NavigationItemLookup.findWidget(
            Widget.Type.NAVIGATION_LIST,
            "More"
        ) as NavigationListWidget?
        if (widget != null) {
            val navigationItems = NavigationManager.resolveItemsById(widget.itemIds)
            var navigationItemList = mutableListOf<Item>()
            for (item in navigationItems) {
                if (item.type === Item.Type.MENU_GROUP) {
                    // items collected before a menu group form an untitled section
                    if (navigationItemList.size > 0) {
                        sectionList.add(
                            MorePageNavigationSection(
                                "",
                                null,
                                navigationItemList
                            )
                        )
                    }
                    // A new list is created instead of clearing the old one, because the section
                    // added just above still holds the old list.
                    navigationItemList = mutableListOf()
                    val primarySectionTitle = item.fetchLabel()
                    val primarySectionIconUrl = item.iconUrl
                    // A MENU_GROUP item is expected to be a SectionItem; the group's own children
                    // become the section's items, resolved by id.
                    val sectionItem = item as SectionItem
                    val items = NavigationManager.resolveItemsById(sectionItem.itemIds)
                    sectionList.add(
                        MorePageNavigationSection(
                            primarySectionTitle,
                            primarySectionIconUrl,
                            items
                        )
                    )
                } else {
                    navigationItemList.add(item)
                }
            }
            // Plain items after the last menu group form a final untitled section.
            if (navigationItemList.size > 0) {
                sectionList.add(
                    MorePageNavigationSection(
                        "",
                        null,
                        navigationItemList
                    )
                )
            }
        }
        return sectionList
    }

    fun createLayoutManager(
        sectionAdapter: MoreSectionAdapter
    ): GridLayoutManager {
        // Two spans per row; SectionSpanLookup decides which rows span both.
        val glm: GridLayoutManager =
            GridLayoutManager(activity, 2)
        glm.setSpanSizeLookup(SectionSpanLookup(sectionAdapter))
        return glm
    }

    private class SectionSpanLookup(
        private val adapter: MoreSectionAdapter
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Returns the number of span occupied by the item in
         * `position`.
         *
         * @param position The adapter position of the item
         * @return The number of spans occupied by the item at the provided
         * position
         */
        override fun getSpanSize(position: Int): Int {
            // In TWO_COLUMN mode item rows take one span, so two fit in each row. In any other
            // mode every position takes both spans, which gives a single column.
            if (NavigationItemLookup.columnCount == NavigationListWidget.ColumnCount.TWO_COLUMN) {
                // Holds the section that contains this position and is looked up for every row
                // type, though only header rows read its title and item count.
                val sectionFooter =
                    adapter.sectionState.getHolder(adapter.sectionState.getKey(position))
                if (adapter.getItemViewType(position) == 1) {
                    if (sectionFooter.title?.isEmpty() == true || sectionFooter.itemCount == 1) {
                        // the header of an untitled section or of a section with a single
                        // item occupies both spans by itself.
                        return 2
                    }
                }
                if (adapter.getItemViewType(position) == 2) {
                    // footer always occupies two span count by itself.
                    return 2
                }
                // Item rows, and headers of titled sections with more than one item, take a single
                // span.
                return 1
            }
            return 2
        }
    }

    fun setupFooter() {
        // Each note widget configured for "More" becomes one footer row. With none, the footer
        // list is never given an adapter or made visible.
        val widgets = NavigationItemLookup.findWidgets(Widget.Type.NOTE, "More") as List<NoteWidget>
        if (widgets.isNotEmpty()) {
            val footerRecyclerView =
                rootView.findViewById<RecyclerView>(R.id.more_footer_recycler_view)
            footerRecyclerView.visibility = View.VISIBLE
            val adapter = NoteWidgetAdapter(widgets)
            footerRecyclerView.adapter = adapter
            footerRecyclerView.layoutManager =
                LinearLayoutManager(activity)
        }
    }

    companion object
}
