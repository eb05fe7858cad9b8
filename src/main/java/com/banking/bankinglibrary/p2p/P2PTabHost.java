package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

/**
 * Customized TabHost which creates new tabs using a custom {@link EmptyTabContentFactory}
 * implementation allowing proper initialization of the tab container. Provides
 * functionality for associating fragments with tabs, i.e. it will put a fragment
 * into the container when the associated tab is selected and will detach it when
 * another tab is selected.
 */
public class P2PTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tag used for every debug log line in this class.
     */
    private static final String TAG = "P2PTabHost";

    /**
     * Data class holding tab data.
     */
    public static final  class TabInfo {
        public final String tag;
        public final Class<?> fragmentClass;
        public final Bundle args;

        public TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public static String getTag(TabInfo tabInfo) {
            return tabInfo.tag;
        }

        public static Class getFragmentClass(TabInfo tabInfo) {
            return tabInfo.fragmentClass;
        }

        public static Bundle getArgs(TabInfo tabInfo) {
            return tabInfo.args;
        }

    }

    /**
     * Kept in the order tabs were added; changeTab searches it by tag.
     */
    public final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    public Context context;
    public FrameLayout tabContentLayout;

    public TabInfo currentTab;

    public FragmentManager fragmentManager;
    public boolean attached;

    public OnTabChangeListener externalTabChangeListener;

    public int tabContentId;

    public P2PTabHost(Context context) {
        super(context, null);
        init(context, null);
    }

    public P2PTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds a tab which is associated with a fragment.
     *
     * @param tabSpec the tag of the tab spec becomes the fragment tag of the associated fragment
     * @param fragmentClass class of the fragment to be added
     * @param args arguments passed to the fragment when it is instantiated
     */
    public void addFragmentTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // TabHost requires content for every tab; the zero-size placeholder keeps the real
        // fragment container the only visible content.
        tabSpec.setContent(new EmptyTabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo tabInfo= new TabInfo(tag, fragmentClass, args);

        // Once attached, a fragment already registered under this tag (for example, restored by
        // the system) is detached so that it only shows when its tab is selected.
        if (attached) {
            // If not attached yet, onAttachedToWindow() is in charge
            // This just avoids instantiation of useless fragments if multiple
            // calls of addTab() are made
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && !fragment.isDetached()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.detach(fragment);
                ft.commit();
            }
        }

        // The entry must be in tabs before addTab, because selecting a tab, which addTab can do
        // for the first one, looks the tag up here.
        tabs.add(tabInfo);
        addTab(tabSpec);
    }

    /**
     * Returns null for an unknown tag. If the tag is already current, returns ft unchanged,
     * possibly null, so the caller commits nothing. fragmentManager must have been set by setup.
     */
    public final FragmentTransaction changeTab(String tag, FragmentTransaction ft) {
        TabInfo nextTab = null;
        // No early exit: with duplicate tags the last added entry wins.
        for (int i=0; i<tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);
            if (TabInfo.getTag(tabInfo).equals(tag)) {
                nextTab = tabInfo;
            }
        }

        if (nextTab == null) {
            return null;
        }

        if (currentTab != nextTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }

            if (currentTab != null) {
                Fragment currentFragment = fragmentManager.findFragmentByTag(TabInfo.getTag(currentTab));
                if (currentFragment != null) {
                    ft.detach(currentFragment);
                    Utils.logDebug(TAG, "Detach fragment " + currentFragment.getClass().getName() + " from tag " + TabInfo.getTag(currentTab));
                }
            }
            Fragment newFragment = fragmentManager.findFragmentByTag(TabInfo.getTag(nextTab));
            // First visit creates the fragment with the stored args. Later visits reattach the
            // existing instance, so its state is kept across tab switches.
            if (newFragment == null) {
                newFragment = Fragment.instantiate(context, TabInfo.getFragmentClass(nextTab).getName(), TabInfo.getArgs(nextTab));
                ft.add(tabContentId, newFragment, TabInfo.getTag(nextTab));
                Utils.logDebug(TAG, "Instantiate fragment " + TabInfo.getFragmentClass(nextTab).getName() + " to tag " + TabInfo.getTag(nextTab));
            } else {
                ft.attach(newFragment);
                Utils.logDebug(TAG, "Attach fragment " + newFragment.getClass().getName() + " to tag " + TabInfo.getTag(nextTab));
            }
            // Updated before commit: currentTab reflects the requested tab even if the caller
            // never commits.
            currentTab = nextTab;
        }
        return ft;
    }

    /**
     * Throws if neither init nor the view hierarchy supplied a container with tabContentId.
     */
    public final void ensureContentLayout() {
        if (tabContentLayout == null) {
            tabContentLayout = findViewById(tabContentId);

            if (tabContentLayout == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + tabContentId);
            }
        }
    }

    /**
     * Runs from both constructors. With null attrs or no inflatedId attribute, tabContentId starts
     * as 0 until setup replaces it.
     */
    public final void init(Context context, AttributeSet attrs) {
        // The TabHost's content container needs an ID and we cannot use the
        // framework IDs so we get the custom inflatedId
        TypedArray arr = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.inflatedId }, 0, 0);
        tabContentId = arr.getResourceId(0, 0);
        arr.recycle();

        // We capture the onTabChanged signal
        super.setOnTabChangedListener(this);

        // If no tab widget was inflated we create the layout manually following the super class
        if (this.findViewById(android.R.id.tabs) == null) {
            LinearLayout vertLayout = new LinearLayout(context);
            vertLayout.setOrientation(LinearLayout.VERTICAL);
            this.addView(vertLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(TabWidget.HORIZONTAL);
            vertLayout.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

            // We don't use the other framework layout but we keep just in case and reserve minimal space so that it doesn't have any effect
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(android.R.id.tabcontent);
            // Zero size and zero weight: the framework container exists but takes no space.
            vertLayout.addView(frameLayout, new LinearLayout.LayoutParams(0, 0, 0));

            FrameLayout realContentLayout = new FrameLayout(context);
            tabContentLayout = realContentLayout;
            realContentLayout.setId(tabContentId);
            // Height 0 with weight 1 makes the real container fill whatever the tab widget leaves.
            vertLayout.addView(realContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        }
    }

    /**
     * Provides functionality for showing a new fragment by replacing an old one
     * to the fragment container of a specified tab.
     *
     * @param tag the tag of the tab which content is being replaced. Will
     *            also be the tag of the new fragment
     * @param oldFragment the fragment currently occupying the tab container,
     *                   may be null, e.g. if the tab has no fragment association
     *                   and must not be removed. This also means that if the container
     *                   has other fragments from previous associated tabs, they WON'T be removed
     * @param newFragment the new fragment to show in the tab container
     */
    public void swapFragment(String tag, BaseFragment oldFragment, BaseFragment newFragment) {

        // Removal is run synchronously, so the old fragment is gone from the container before the
        // new one is added under the same tag.
        if (oldFragment != null) {
            Utils.logDebug(TAG, "Remove fragment " + oldFragment.getClass().getName() + " from tag " + tag);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(oldFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();
            fragmentManager.executePendingTransactions();
        }

        Utils.logDebug(TAG, "Add fragment " + newFragment.getClass().getName() + " to tag " + tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(tabContentId, newFragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }


    /**
     * This is basically an alternative onFinishInflate() that the TabHost
     * lacks by default because it uses the regular View inflation and hence
     * doesn't have onFinishInflate(). In this case we kind of use
     * onAttachedToWindow (which is called when the tab host is inflated in the
     * parent) to finish the tab host initialization.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        FragmentTransaction ft = null;

        // Read before the loop. A fragment under this tag stays attached and becomes currentTab,
        // so changeTab below sees no change for it.
        String currentTag = getCurrentTabTag();

        // Retrieve current fragments to restore currentTab
        // Also needed to properly detach any fragments that are already attached to the container (e.g. in case of recreation by the system)
        for (int i=0; i<tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);

            Fragment fragment = fragmentManager.findFragmentByTag(TabInfo.getTag(tabInfo));
            // Note: fragment list may be preserved so check isDetached() too
            if (fragment != null && !fragment.isDetached()) {
                if (TabInfo.getTag(tabInfo).equals(currentTag)) {
                    // The current tab...keep shown
                    currentTab = tabInfo;
                } else {
                    // Otherwise we detach it
                    if (ft == null) {
                        ft  = fragmentManager.beginTransaction();
                    }
                    ft.detach(fragment);
                }
            }
        }

        // Tab container's hosted fragment = fragment associated to the current tab
        // so we show any fragment already existing (restored) or create a new one otherwise

        attached = true;
        ft = changeTab(currentTag, ft);

        if (ft != null) {
            ft.commit();
            // Runs the transaction now so the current tab's fragment is in place before first
            // layout.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // While detached, tab changes and new tabs leave fragments alone until onAttachedToWindow
        // runs again.
        attached = false;
    }

    /**
     * super is not called, so TabHost's own touch mode handling is skipped.
     */
    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // Touch mode changes are intentionally ignored
    }

    @Override
    public void onTabChanged(String tabId) {
        // The external listener is notified even when detached and no fragment changes.
        if (attached) {
            FragmentTransaction ft = changeTab(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (externalTabChangeListener != null) {
            externalTabChangeListener.onTabChanged(tabId);
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        this.externalTabChangeListener = listener;
    }

    /**
     * Extended version which integrates additional logic for handling the tab container, fragments
     * and to support the addition of new fragment-associated tabs.
     *
     * @param fragmentManager the fragment manager which must be available when new fragment tabs
     *                        are added
     */
    public void setup(Context context, FragmentManager fragmentManager, int tabContentViewId) {
        // super.setup looks up the tab widget and tabcontent views, which init may have created.
        super.setup();

        this.context = context;
        this.fragmentManager = fragmentManager;
        // Assigned before ensureContentLayout so a container from the layout is looked up with the
        // new id.
        this.tabContentId = tabContentViewId;

        ensureContentLayout();
        tabContentLayout.setId(tabContentViewId);
        // A view without an id gets no saved instance state, so the selected tab would not survive
        // recreation.
        if (this.getId() == View.NO_ID) {
            this.setId(android.R.id.tabhost);
        }
    }

    /**
     * Creates a zero-size View for each tab; tag is ignored.
     */
    public static class EmptyTabContentFactory implements TabHost.TabContentFactory{
        public final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            // Reset minimum size so that the placeholder view takes no space
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }

    }
}
