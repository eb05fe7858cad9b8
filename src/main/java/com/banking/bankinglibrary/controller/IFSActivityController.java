/*
 * Base activity for the banking screens. onCreate builds a shared toolbar, action bar and content
 * container. Hosted ControllableFragment instances are kept in a map keyed by container view id,
 * and key, back, session-timeout, new-intent and resume events are passed to them in insertion
 * order until one consumes the event. The bottom navigation bar is filled from NavigationManager's
 * active tab items, its selection is tracked in the static selectedNavItemId, and taps on it
 * become NavigationRequests. A shared SessionTimer is restarted on every touch or key dispatch and
 * listened to while the activity is resumed; a timeout is either handled by a fragment or triggers
 * performLogout, which clears session data and sends the user to LoginActivity. A static
 * ActivityHandler lets notification counters ask the currently resumed activity to refresh.
 */
package com.banking.bankinglibrary.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AccessTokenHandler;
import com.banking.bankinglibrary.utils.AccountsLauncher;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.RootDetector;
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils;
import com.banking.bankinglibrary.utils.MobileCashUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.worker.LogoutWorker;
import com.banking.core.commands.CacheManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bottomnav.BottomNavHelper;
import cleanup.LogoutCleaner;
import configuration.ConfigurationStore;
import listeners.ActionBarListener;
import callbacks.ActivityCallbacks;
import listeners.LifecycleListener;
import listeners.ScreenCallbacks;
import listeners.SessionListener;
import prefs.UserPreferences;
import app.session2.AppSession;
import settings.RuntimeSettings;
import telemetry.TelemetryClient;
import telemetry.TelemetryProperties;
import tracking.EventTracker;

/**
 * Subclasses customise behaviour by overriding getNavigationItem, getFragmentClassIds and
 * isFragmentRestoreEnabled, and by calling one of the setLayout or attachView methods after
 * onCreate.
 */
public abstract class IFSActivityController extends BaseBankingActivity implements ControllableFragment.ActivityListener, ActivityCallbacks, SessionListener, View.OnClickListener, ActionBarListener, ScreenCallbacks {
    /**
     * Request code that dialPhoneNumber passes to PermissionUtils.requestPermission for
     * CALL_PHONE. onRequestPermissionsResult handles only this code itself and passes every other
     * code to super.
     */
    private static final int REQUEST_PHONECALL_PERMISSION_CODE = 5;

    /**
     * Process-wide timer shared by every activity of this type. onResume registers the activity as
     * its listener, and updateSessionTime, called from onPause and onNewIntent, cancels it and
     * detaches the listener.
     */
    public final SessionTimer sessionTimer = SessionTimer.getInstance();
    /**
     * The dynamic_content view inside ifs_activity_layout. Non-replacing layouts and views are
     * appended here, and attachView hides it when the whole content view is replaced.
     */
    public LinearLayout contentContainer;
    public ActionBarWrapper actionBarWrapper;
    /**
     * Starts as null and is created lazily by the first registration or commit. It is a
     * LinkedHashMap, so the fragment loops in key, back, timeout and resume handling visit
     * fragments in the order their container ids were first added. Re-putting an existing id keeps
     * that id's original position.
     */
    public Map<Integer, ControllableFragment> fragmentsById;
    /**
     * Set to this in onCreate. onActionItemSelected uses it to re-dispatch a back key when the
     * home button is pressed.
     */
    public Activity hostActivity;
    /**
     * Created on the first addLifecycleListener call. Every listener is notified once in
     * onDestroy, and then the list is cleared.
     */
    public List<LifecycleListener> destroyListeners;
    /**
     * Returned by isNavigationAllowed; it starts false.
     */
    public boolean canNavigate = false;
    /**
     * Recomputed on each onResume from the timer's expiry and the forced login-status check.
     */
    public boolean sessionExpired = false;
    /**
     * True from onPause until the next onResume, which is the window in which fragment commits
     * would throw. onCreate reads it back from the "CurrentActivityState" key when it is present
     * in saved state.
     */
    public boolean currentActivityState;

    /**
     * Static, so it reflects the last lifecycle event of any instance. onStop sets it false;
     * startActivity and a saved-state onCreate set it true. onResume uses false to detect a return
     * from the stopped state and then calls onFragmentResume on each fragment.
     */
    public static boolean active = true;
    /**
     * Bottom-nav menu id of the selected tab, shared across activities so a newly created screen
     * can compare it with its own bar. Because populateBottomNav uses tab positions as menu ids,
     * this value is a tab index. logout resets it to 0.
     */
    public static int selectedNavItemId;
    /**
     * getBadgeCount reads this to decide whether a staged cash withdrawal adds one to the badge.
     */
    public static MobileCashUtils notificationState = new MobileCashUtils();

    /**
     * Set from the matched tab item in selectMenuItem and selectFeatureMenuItem, and passed to the
     * FeatureSelectedListener.
     */
    public String selectedFeatureId;
    /**
     * Taken from a pending NavigationRequest in onCreate or from a tab tap. When set, its label
     * takes precedence in getFeatureLabel and it gates updateMoreNavigation.
     */
    public Item selectedItem;
    /**
     * Set true by selectMenuItem and reset to false at the start of onCreate.
     */
    public boolean navigationInProgress = false;
    /**
     * The listeners are kept as fields so updateBottomNavSelection can detach them during a
     * programmatic selection and then re-attach the same instances.
     */
    public final NavigationBarView.OnItemSelectedListener itemSelectedListener = this::onNavigationItemSelected;
    public final NavigationBarView.OnItemReselectedListener itemReselectedListener = this::onNavigationItemReselected;
    public BottomNavigationView bottomNav;
    public Toolbar toolbar;
    public FeatureSelectedListener navigationListener;
    /**
     * Set together with sessionTimeoutType only by onSessionTimeout, before performLogout, so that
     * redirectToLogin can pass both values to LoginActivity. A value of -1 means no timeout type
     * was recorded.
     */
    public boolean sessionTimedOut=false;
    public int sessionTimeoutType = -1;
    /**
     * The fragment that builds and prepares legacy showDialog dialogs. It is chosen by class name
     * in showCallerDialog or restoreDialogFragment, and its name is written out by
     * saveDialogFragment.
     */
    public ControllableFragment currentDialogFragment;
    /**
     * Static. It is created on the first onResume and pointed at whichever activity is resumed,
     * and onPause detaches it, so refresh messages sent while no activity is resumed are dropped.
     */
    public static ActivityHandler activityHandler = null;
    /**
     * The pending request from NavigationManager.getNavigationInfo, read at the start of onCreate.
     * Its item seeds selectedItem.
     */
    public NavigationRequest savedNavigation;

    /**
     * initAppState, clearAppState and the AccountsLauncher calls dereference this, so it must be
     * assigned before any of them run.
     */
    public AppSession appState;

    /**
     * performLogout calls clear() on this, so it must be assigned before a logout happens.
     */
    public CacheManager logoutCommand;

    // Not read anywhere; always false.
    public boolean pendingFlag = false;

    /**
     * Returns zero when logged out. Otherwise it is the stored notification count, plus one for an
     * active staged withdrawal when the feature is enabled, plus one for a message of the day that
     * exists and has changed, plus the new-feature count. Example: 3 notifications, a staged
     * withdrawal, an unchanged message and 2 new features give 3 + 1 + 0 + 2 = 6.
     */
    public static int getBadgeCount() {
        if (!UserPreferences.getInstance().isLoggedIn()) {
            return 0;
        }
        int count = 0;
        count = getNewNotificationCount();
        if (Utils.isMobileCashWithdrawalEnabled() && notificationState.isStagedTransactionActive()) {
            count++;
        }
        if (MessageOfTheDayUtils.hasMessageOfTheDay() && MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
            count++;
        }

        count += Utils.getNewFeatureCount();

        return count;
    }

    public static int getNewNotificationCount() {
        return SharedPrefs.getInt("NEW_NOTIFICATION_COUNT");
    }

    public static void setActive(boolean active) {
        IFSActivityController.active = active;
    }

    /**
     * Counts below 1, including negative values, remove the key instead of storing zero or a
     * negative number.
     */
    public static void setNewNotificationCount(int count) {
        if (count < 1) {
            SharedPrefs.remove("NEW_NOTIFICATION_COUNT");
        } else {
            SharedPrefs.putInt("NEW_NOTIFICATION_COUNT", count);
        }
    }

    /**
     * Read, increment and write back, so a stored 4 becomes 5. The resumed activity, if any, is
     * then asked to refresh; no message is sent before the first onResume has created the handler.
     */
    public static void incrementNewNotificationCount() {
        int newNotificationCount = SharedPrefs.getInt("NEW_NOTIFICATION_COUNT");
        SharedPrefs.putInt("NEW_NOTIFICATION_COUNT", ++newNotificationCount);
        if (activityHandler != null) {
            activityHandler.sendEmptyMessage(ActivityHandler.REFRESH_WHAT);
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isSessionValid() {
        return ActivityUtils.isSessionValid();
    }

    /**
     * contentEquals compares the label with the CharSequence title by content. Matching therefore
     * relies on populateBottomNav using fetchLabel as the menu title.
     */
    public static boolean matchesMenuItem(MenuItem item, Item navItem) {
        return navItem.fetchLabel().contentEquals(item.getTitle());
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    /**
     * Hides the soft keyboard before each legacy dialog appears, then lets the fragment chosen in
     * showCallerDialog fill in the dialog. Nothing more happens when no fragment was chosen.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        hideKeyboard();
        if(currentDialogFragment != null) {
            currentDialogFragment.onDialogPrepared(id, dialog);
        }
    }

    /**
     * Subclasses return the static item that identifies their tab. The default null makes
     * getCurrentNavigationId return -1 and makes getFeatureLabel fall back to an empty label.
     */
    public StaticNavigationItem getNavigationItem() {
        return null;
    }


    /**
     * Returning true tells NavigationBarView to show the tapped item as selected once the callback
     * returns.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        selectFeatureMenuItem(menuItem);

        return true;
    }

    /**
     * The reselected flag is set before selectMenuItem runs so that the navigation code it reaches
     * can tell a repeat tap from a new one.
     */
    private void onNavigationItemReselected(MenuItem item) {
        Utils.setNavigationReselected(true);
        selectMenuItem(item);
    }

    /**
     * Pads only the top of the toolbar by the status bar height and returns the insets unchanged,
     * so other views still receive them.
     */
    private WindowInsetsCompat applyStatusBarInset(View v, WindowInsetsCompat insets) {
        v.setPadding(0, getStatusBarHeight(this), 0, 0);
        return insets;
    }

    /**
     * BACK and DISMISS on the error dialog close this activity; every other action leaves it open.
     */
    private void onErrorAction(ErrorStatus.Action action) {
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            finish();
        }
    }

    /**
     * Same refresh signal as incrementNewNotificationCount but without changing the stored count.
     * It is a no-op until a handler exists.
     */
    public static void sendRefreshMessage() {
        if (activityHandler != null) {
            activityHandler.sendEmptyMessage(ActivityHandler.REFRESH_WHAT);
        }
    }

    /**
     * Returns -1 without a static item. SSO screens share one static type, so they are located by
     * the title passed in the KEY_SSO_WEBVIEW_TITLE extra; other screens use the index of their
     * static item.
     */
    public int getCurrentNavigationId() {
        StaticNavigationItem navigationItem = getNavigationItem();
        if (null == navigationItem) {
            return -1;
        }
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        return navigationItem.getType() == Item.Type.SSO ? navigationManager.indexOfLabel(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE")) : navigationManager.indexOfStaticItem(navigationItem);
    }

    /**
     * Moves each retained web view into the android content root. Each view is set up, detached
     * from whatever parent it had, and then appended. Because it was just removed, a view that was
     * already under the content root is re-added at the end rather than skipped.
     */
    public final void attachWebViews() {
        if(!BaseBankingFragment.webViews.isEmpty()) {
            for (AspectWebView webView : BaseBankingFragment.webViews) {
                ViewGroup contentView = findViewById(android.R.id.content);
                webView.setupWebView(contentView);
                ViewGroup parent = (ViewGroup)webView.getParent();
                if (parent != null){
                    parent.removeView(webView);
                }

                if (contentView.indexOfChild(webView) == -1){
                    contentView.addView(webView);
                }
            }
        }
    }

    /**
     * setLayoutWithFragments
     *
     * @param layoutId                int id for the layout to load
     * @param fragmentContainerViewIds array of fragment ids referenced in a FragmentContainerView or if fragments are already loaded from saved state.
     */
    public final void setLayoutWithFragments(int layoutId, int[] fragmentContainerViewIds) {
        //this will throw an exception if fragments in xml are not of type ControllableFragment
        setLayoutInternal(layoutId, fragmentContainerViewIds, false);
    }

    @Override
    public boolean isNavigationAllowed() {
        return canNavigate;
    }

    /**
     * Linear scan that returns the first registered fragment whose runtime class name equals the
     * given name. It returns null for a null name, an empty map or no match.
     */
    public ControllableFragment findFragmentByClassName(String className) {
        if (null != className && null != fragmentsById) {
            for (int index : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(index);
                if (fragment.getClass().getName().equals(className)) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * With replaceContent false, the layout is inflated with the container only as a layout-params
     * parent and then appended to it. With true, the whole content view is replaced, which drops
     * the toolbar layout set in onCreate. In both cases the bottom nav is set up and the header
     * shadow is hidden when branding has no shadow.
     */
    public final void setLayoutInternal(int layoutId, int[] fragmentContainerViewIds, boolean replaceContent) {
        if (!replaceContent) {
            View layout = getLayoutInflater().inflate(layoutId, contentContainer, false);
            contentContainer.addView(layout);
        } else {
            setContentView(layoutId);
        }

        setupBottomNav();
        View headerDropShadow = findViewById(R.id.header_drop_shadow);
        if (null != headerDropShadow) {
            if (!ColorContainer.getInstance().getHasShadow()) {
                headerDropShadow.setVisibility(View.GONE);
            }
        }

        //because you have to do certain stuff differently when you are using fragment containers.
        if (!isFragmentRestoreEnabled() && null == fragmentsById && null != fragmentContainerViewIds && fragmentContainerViewIds.length > 0) {
            fragmentsById = new LinkedHashMap<>();
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = 0; i < fragmentContainerViewIds.length; i++) {
                //so let fragment manager worry about this.
                fragmentsById.put(fragmentContainerViewIds[i], (ControllableFragment) fragmentManager.findFragmentById(fragmentContainerViewIds[i]));
            }
        }
    }

    /**
     * Synchronized on the activity, the same lock used by registerFragment, commitFragment and
     * removeFragment, so lookups do not interleave with map updates.
     */
    public synchronized ControllableFragment getFragment(int key) {
        if (fragmentsById != null) {
            return fragmentsById.get(key);
        }
        return null;
    }

    /**
     * The non-layout counterpart of setLayoutInternal. Replacing sets the view as the whole
     * content and hides contentContainer; otherwise the view is appended to the container. Bottom
     * nav and shadow handling follow in both cases.
     */
    public final void attachView(View contentView, boolean replaceContent) {
        if (replaceContent) {
            setContentView(contentView);
            contentContainer.setVisibility(View.GONE);
        } else {
            //keep contentview and add this to it
            contentContainer.addView(contentView);
        }
        setupBottomNav();
        View headerDropShadow = findViewById(R.id.header_drop_shadow);
        if (null != headerDropShadow) {
            if(!ColorContainer.getInstance().getHasShadow()) {
                headerDropShadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The toolbar scrolls away with the content and reappears on any downward scroll. Its layout
     * params must be AppBarLayout.LayoutParams, or the cast throws.
     */
    public void setAppBarScrollFlags() {
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    public final void setCurrentActivityState(boolean state) {
        currentActivityState = state;
    }

    /**
     * The bundle must carry the caller's class name under "Caller Fragment". The fragment is
     * chosen before showDialog so that onCreateDialog and onPrepareDialog delegate to it. An
     * unknown name leaves it null, and onCreateDialog then returns null.
     */
    @Override
    public void showCallerDialog(int id, Bundle info) {
        currentDialogFragment = findFragmentByClassName(info.getString("Caller Fragment"));
        showDialog(id);
    }

    public String getCurrentTitle() {
        return getFeatureLabel();
    }

    @Override
    public void onActivityStart() {
        setActive(true);
    }

    /**
     * While the session is valid, the logout button follows the action bar's visibility and gets
     * this activity as its click listener. Otherwise only the action bar changes.
     */
    @Override
    public void setActionBarVisibility(int vis) {
        if (isSessionValid()) {
            if(actionBarWrapper != null) {
                actionBarWrapper.setVisibility(vis);
                Button logout = findViewById(R.id.Btn_Logout);
                if (null != logout) {
                    logout.setVisibility(vis);
                    logout.setOnClickListener(this);
                }
            }
        } else {
            if(actionBarWrapper != null) {
                actionBarWrapper.setVisibility(vis);
            }
        }
    }

    /**
     * The label is chosen in this order: the selected item's label, then the configured navigation
     * item for the static item's id, then the static item's string resource, then an empty string.
     */
    public String getFeatureLabel() {
        String label = "";
        if (selectedItem != null) {
            label = selectedItem.fetchLabel();
        } else {
            StaticNavigationItem item = getNavigationItem();
            if (item != null) {
                Item navItem = NavigationManager.INSTANCE.findNavigationItem(item.getId());
                label = null != navItem ? navItem.fetchLabel() : Utils.getStringResource(item.getLabelResourceId());
            }
        }

        return label;
    }

    /**
     * Looks up the platform dimension by name. getIdentifier returns 0 when it is missing, and the
     * height then stays 0.
     */
    public final int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onFragmentEvent(int fragmentId) {
    }

    /**
     * A result a hosted fragment hands back to this activity; activities hosting such fragments
     * (e.g. P2PActivity) override it. Nothing happens by default.
     */
    public void onFragmentResult(int type, Bundle data) {
    }

    /**
     * An event (with the request that caused it) a hosted fragment reports to this activity;
     * nothing happens by default.
     */
    public void onFragmentEvent(int type, Bundle data, int request) {
    }


    public void setNavigationListener(FeatureSelectedListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Returns the first active tab item whose label matches the menu title, or null when none
     * does.
     */
    public final Item findItemForMenu(MenuItem menuItem) {
        List<Item> menuItems = NavigationManager.INSTANCE.getActiveTabBarItems();
        return menuItems.stream().filter(i -> matchesMenuItem(menuItem, i)).findAny().orElse(null);
    }

    public void updateTitle() {
        setActionBarTitle(getCurrentTitle());
    }

    /**
     * The More menu is closed only when the current session feature is the last feature recorded.
     * Navigation happens in either case.
     */
    public final void handleNavigationItem(Item item) {
        if (isCurrentFeature(Utils.getLastFeatureId())) {
            BottomNavHelper.setMoreMenuOpen(false);
        }

        navigateTo(item);
    }

    /**
     * Records now as the last active time, stops the countdown and detaches the listener. onResume
     * re-attaches it and checks for expiry against this timestamp.
     */
    public void updateSessionTime() {
        sessionTimer.setLastActiveTime(System.currentTimeMillis());
        sessionTimer.cancel();
        sessionTimer.setListener(null);
    }


    /**
     * Acts only on ACTION_UP. With a focused view, the keyboard is hidden only when the touch
     * lands outside that view and the view is an EditText. With no focus at all, the keyboard is
     * always hidden.
     */
    public final void hideKeyboardOnTouch(MotionEvent ev, View v) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (v != null) {
                if (!isTouchInsideView(ev.getRawX(), ev.getRawY(), v)) {
                    if (v instanceof EditText) {
                        hideKeyboard();
                    }
                }
            } else {
                hideKeyboard();
            }
        }
    }

    /**
     * Must run after onCreate has assigned toolbar; the insets then call applyStatusBarInset.
     */
    public void applyInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, this::applyStatusBarInset);
    }



    /**
     * Offers a back press to each fragment in map order and stops at the first that consumes it,
     * then resets the shared tab selection to 0. It does not call performLogout itself.
     */
    public void logout() {
        if (fragmentsById != null) {
            for (int id : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(id);
                if (fragment.onBackPressed()) {
                    break;
                }
            }
        }
        selectedNavItemId = 0;
    }


    /**
     * Menu ids are the tab positions 0 to n-1, so item views can be fetched from the menu view at
     * the same index. Example: a third tab with a count of 2 gets menu id 2 and a badge showing 2.
     * A badge is created only for positive counts.
     */
    public final void populateBottomNav() {
        bottomNav.getMenu().clear();
        List<Item> items = NavigationManager.INSTANCE.getActiveTabBarItems();
        ViewGroup view = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            MenuItem menuItem = bottomNav.getMenu().add(Menu.NONE, i, Menu.NONE, item.fetchLabel());
            BottomNavHelper.loadIcon(item.getIconUrl(), menuItem, item.getDefaultDrawable());
            ((BottomNavigationItemView) view.getChildAt(i)).setContentDescription(item.fetchLabel());
            int count = BottomNavHelper.getBadgeCount(item);
            if (count > 0) {
                BadgeDrawable badge = bottomNav.getOrCreateBadge(i);
                badge.setVisible(true);
                badge.setNumber(count);
            }
        }
    }

    /**
     * Compares the shared static selection with this activity's bar, so it is true when another
     * screen or a tap has moved the selection away from what the bar shows.
     */
    public final boolean isNavigationChanged() {
        return selectedNavItemId != bottomNav.getSelectedItemId();
    }

    /**
     * Default is false. A subclass returning true has its added fragments written into saved state
     * and skips the container-id map in setLayoutInternal.
     */
    public boolean isFragmentRestoreEnabled() {
        return false;
    }

    @Override
    public void applyFadeTransition() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public boolean onAction(int id, Object data) {
        return false;
    }

    /**
     * Logout is tracked and then passed to logout(). Home is turned into a back key sent through
     * hostActivity, so it follows the fragment-first path in dispatchKeyEvent. The notification
     * item opens MessagesActivity.
     */
    @Override
    public boolean onActionItemSelected(int id) {
        if (id == R.id.app_header_logout) {
            EventTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
            logout();
            return true;
        } else if (id == android.R.id.home) {
            // Only the ACTION_DOWN half of the back key is dispatched.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            hostActivity.dispatchKeyEvent(event);
            return true;
        } else if (id == R.id.app_header_notification) {
            Intent messageHistory = new Intent(getApplicationContext(), MessagesActivity.class);
            startActivity(messageHistory);
            return true;
        }
        return false;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    /**
     * When an item is selected, the current feature is not More, and the selection is the More
     * tab's index, the selected feature is remembered as the More feature and the home button is
     * enabled.
     */
    public final void updateMoreNavigation(int selection) {
        boolean updating = selectedItem != null && !isCurrentFeature("More") && (selection == NavigationManager.INSTANCE.indexOfStaticItem(StaticNavigationItem.MORE));

        if (updating) {
            Utils.setSelectedMoreFeature(selectedItem.getFeatureId());
            actionBarWrapper.setHomeButtonEnabled(true);
        }
    }

    /**
     * Compares the current session key with the name, ignoring case.
     */
    public final boolean isCurrentFeature(String featureName) {
        return matchesFeature(Utils.getCurrentSessionKey(), featureName);
    }

    public void initAppState() {
        appState.initialize(getApplication());
    }

    /**
     * Closes an open More menu and clears the remembered More feature before navigating, so the
     * next screen does not restore it.
     */
    public final void handleMoreItem(Item item) {
        if (BottomNavHelper.isMoreMenuOpen()) {
            BottomNavHelper.setMoreMenuOpen(false);
            Utils.setSelectedMoreFeature(null);
        }

        navigateTo(item);

    }

    /**
     * Looks the bar up on every call and leaves the field null when the current layout has none.
     * Tabs are filled only for a logged-in user.
     */
    public final void setupBottomNav() {
        bottomNav = findViewById(R.id.bottom_nav_include);
        if (null == bottomNav) {
            return;
        }
        if (!UserPreferences.getInstance().isLoggedIn()) {
            return;
        }

        populateBottomNav();
    }

    public void hideBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }
    }

    /**
     * True when the id is "More" in any case and the user is not already on the More feature.
     */
    public final boolean isMoreFeature(String featureId) {
        return matchesFeature("More",featureId) && !isCurrentFeature("More");
    }

    public void showBottomNav() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setTitle(title);
        }
    }

    /**
     * Every key event restarts the session timer. Fragments get the event first, in map order, and
     * super runs only if none of them consumed it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(null != sessionTimer) {
            sessionTimer.onUserInteraction();
            sessionTimer.restart();
        }
        boolean result = false;
        if (null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(id);
                result = fragment.handleKeyEvent(event);
                if (result) {
                    break;
                }
            }
        }

        if (!result) {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * Restarts the session timer, then lets the normal dispatch run before the keyboard check, so
     * the focused view has handled the touch by then.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(null != sessionTimer) {
            sessionTimer.onUserInteraction();
            sessionTimer.restart();
        }
        boolean result = super.dispatchTouchEvent(ev);
        hideKeyboardOnTouch(ev, getCurrentFocus());
        return result;
    }

    /**
     * An absent tag gives null, and instanceof is false for null, so this is a no-op when no
     * loading dialog is shown.
     */
    public void dismissLoadingDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Loading_Dialog");
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    public void showErrorDialog(ErrorStatus errorStatus) {
        ErrorDialogFragment.
                newInstance(errorStatus, this::onErrorAction).
                show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());

    }

    /**
     * At most one dialog with the "Loading_Dialog" tag is created. An existing one is only made
     * non-cancelable, and otherwise a new one is inflated from loading_dialog_fragment and shown.
     */
    public void showLoadingDialog() {
        DialogFragment loadingDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("Loading_Dialog");
        if (null != loadingDialog) {
            loadingDialog.setCancelable(false);
        }
        if (null == loadingDialog) {
            loadingDialog = new DialogFragment(R.layout.loading_dialog_fragment);
            loadingDialog.setCancelable(false);
            loadingDialog.show(getSupportFragmentManager(), "Loading_Dialog");
        }
    }

    public boolean isActivityStateSaved() {
        return currentActivityState;
    }

    /**
     * The work runs only when a network connection is available. It is enqueued only when the
     * logout worker flag is on. ExistingWorkPolicy.KEEP ignores the request while unfinished work
     * with the same tag exists, so repeated timeouts queue a single logout.
     */
    public void enqueueLogoutWorker(String tag) {
        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        if (Utils.isLogoutWorkerEnabled()) {
            final OneTimeWorkRequest logoutRequest = new OneTimeWorkRequest
                    .Builder(LogoutWorker.class)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(Utils.getAppContext())
                    .enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, logoutRequest);
        }
    }

    /**
     * Uses the current selection both to find the item and as the menu id for the badge. Only
     * positive counts update a badge; a zero count leaves any existing badge as it is.
     */
    public void updateBadge() {
        if (bottomNav == null) {
            return;
        }

        int messageCount = BottomNavHelper.getBadgeCount(NavigationManager.INSTANCE.findItemForNavigationId(String.valueOf(getCurrentNavigationSelection())));
        if (messageCount > 0) {
            BadgeDrawable badge = bottomNav.getOrCreateBadge(getCurrentNavigationSelection());
            badge.setVisible(true);
            badge.setNumber(messageCount);
        }
    }

    /**
     * Notified with the selected feature id after each tab selection. The id can be null when no
     * item has ever matched.
     */
    public interface FeatureSelectedListener {
        default void onFeatureSelected(String featureId) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarWrapper.createOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A null id never matches; otherwise the comparison ignores case.
     */
    public final boolean matchesFeature(String feature, String menuItemFeatureId) {
        return menuItemFeatureId != null && menuItemFeatureId.equalsIgnoreCase(feature);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds using strict inequalities,
     * so the edges count as outside. Example: a view at (100, 200) sized 50 by 40 contains (120,
     * 220) but not (100, 220).
     */
    public final boolean isTouchInsideView(final float x, final float y, final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int viewX = location[0];
        final int viewY = location[1];

        // point is inside view bounds
        return ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight())));
    }

    /**
     * With registered fragments, the first one that returns true ends the handling, and nothing
     * else happens here. Without fragments and with a logged-in user, the timeout flags are
     * recorded before performLogout because redirectToLogin reads them.
     */
    @Override
    public void onSessionTimeout(int type) {
        if(null != fragmentsById) {
            for(int id : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(id);
                if(fragment.onSessionTimeout(type)) {
                    break;
                }
            }
        } else if(UserPreferences.getInstance().isLoggedIn()){
            sessionTimedOut=true;
            sessionTimeoutType = type;
            enqueueLogoutWorker("ifs-activity-logout-worker");
            performLogout();
        }
    }

    /**
     * Null fragments are ignored. Registering an existing id replaces its fragment but keeps the
     * id's position in the map.
     */
    public synchronized void registerFragment(ControllableFragment fragment, int id) {
        if (null != fragment) {
            if (null == fragmentsById) {
                fragmentsById = new LinkedHashMap<>();
            }

            fragmentsById.put(id, fragment);
        }
    }

    /**
     * Same as addFragmentToStack with the back-stack flag set.
     */
    public synchronized boolean attachFragment(ControllableFragment fragment, int id) {
        return addFragmentToStack(fragment, id, true);
    }

    /**
     * Always adds to the back stack and gives the fragment a tag for later lookup.
     */
    public synchronized boolean addFragmentWithTag(ControllableFragment fragment, int id, String tag) {
        return commitFragment(fragment, id, true, tag);
    }

    /**
     * The order matters for the user-facing result: the stored session, login flags, cookies and
     * web storage are cleared before redirectToLogin starts the login screen. finishAffinity does
     * not stop this method, so the in-memory state, retained web views and tracker values are
     * reset afterwards.
     */
    public void performLogout() {
        LogoutCleaner.clear(getApplication());
        AppSession.getInstance().setLoggedIn(false);
        RuntimeSettings.setInitialized(false);
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
        // been called, so the instance is created first.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        WebStorage.getInstance().deleteAllData();
        UserPreferences.getInstance().setLoggedIn(false);
        redirectToLogin();
        clearAppState();
        logoutCommand.clear();
        BaseBankingFragment.webViews.clear();

        EventTracker.setUserId(UserPreferences.getInstance().getUserId());

        // The push token and widget flag are cleared first and then read back, so the tracker
        // receives the stored empty values.
        UserPreferences.getInstance().setPushToken("");
        EventTracker.setPushToken(UserPreferences.getInstance().getPushToken());
        UserPreferences.getInstance().setWidgetEnabled(false);
        EventTracker.setWidgetEnabled(UserPreferences.getInstance().isWidgetEnabled());


        RuntimeSettings.setOverrides(null);

        AccessTokenHandler.stopRefreshTimer();
    }

    public synchronized boolean addFragmentToStack(ControllableFragment fragment, int id, boolean secondaryFragment) {
        return commitFragment(fragment, id, secondaryFragment, null);
    }

    /**
     * When the selection has not changed, the accounts screen is opened with back navigation. From
     * account preferences the flag-based variant is used, and from anywhere else the plain launch.
     */
    public final void showAccountAction() {
        if (!isNavigationChanged()) {
            AccountsLauncher.launchWithBack(appState, this, null, false);
        } else {
            if (isCurrentFeature("Account_preferences")) {
                AccountsLauncher.launchWithFlags(appState, this, null, true, false, true);
            } else {
                AccountsLauncher.launch(appState, this, null);
            }
        }
    }

    /**
     * A null fragment returns false and changes nothing. Otherwise the container's content is
     * replaced, the change goes on the back stack only for secondary fragments, and the map is
     * updated at once even though commit runs asynchronously. FragmentTransaction.commit throws
     * IllegalStateException after the state is saved; isActivityStateSaved reports that window.
     */
    public boolean commitFragment(ControllableFragment fragment, int id, boolean secondaryFragment, String tag) {
        synchronized (this) {
            if (fragment == null) {
                return false;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(id, fragment, tag);
            if (secondaryFragment) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
            if (null == fragmentsById) {
                fragmentsById = new LinkedHashMap<>();
            }

            fragmentsById.put(id, fragment);
        }

        return true;
    }

    /**
     * The routing works as follows: the accounts feature tag opens the accounts screen, a More
     * item goes through handleMoreItem, and any other item navigates only when the selection
     * changed. The listener and fragment refresh run even when no item matched.
     */
    public final void selectMenuItem(MenuItem menuItem) {
        navigationInProgress = true;
        Item item = findItemForMenu(menuItem);
        if (item != null) {
            selectedFeatureId = Utils.getCurrentSessionKey();
            selectedFeatureId = item.getFeatureId();
            selectedItem = item;
            int selected = bottomNav.getSelectedItemId();
            if (matchesFeature(getFeatureTag(), selectedFeatureId)) {
                showAccountAction();
            } else if (isMoreFeature(selectedFeatureId)) {
                handleMoreItem(item);
            } else if (isNavigationChanged()) {
                handleNavigationItem(item);
            }
        }
        if (null != navigationListener) {
            navigationListener.onFeatureSelected(selectedFeatureId);
        }
        refreshFragmentViews();
    }

    /**
     * Removes only the map entry; the fragment transaction is left as it is.
     */
    public synchronized void unregisterFragment(int id) {
        if (fragmentsById != null) {
            fragmentsById.remove(id);
        }
    }

    /**
     * The accounts tab is identified by a different feature id when the widget is enabled.
     */
    public final String getFeatureTag() {
        return UserPreferences.getInstance().isWidgetEnabled() ? "MyAccounts.Widget" : "Accounts";
    }

    /**
     * Listeners are kept in insertion order, and duplicates are added again.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (null == destroyListeners) {
            destroyListeners = new ArrayList<>();
        }
        destroyListeners.add(listener);
    }

    /**
     * setTheme only affects views inflated afterwards, so onCreate calls this before
     * super.onCreate and setContentView.
     */
    public void applyTheme() {
        boolean backgroundIsLight = ColorContainer.getInstance().assetIsLight();
        if (backgroundIsLight) {
            setTheme(R.style.applicationTheme);
        } else {
            setTheme(R.style.applicationThemeDark);
        }
    }

    /**
     * Does nothing for an empty number or a device that cannot place calls. When permission is
     * still needed and no request is pending, only the request is made, and the call is placed
     * from onRequestPermissionsResult. Otherwise the number is dialled and tracked at once.
     */
    public void dialPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || !ActivityUtils.isCallingSupported()) {
            return;
        }
        if (!PermissionUtils.getPermissionRequestPending() && PermissionUtils.needsPermission(this, Manifest.permission.CALL_PHONE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, REQUEST_PHONECALL_PERMISSION_CODE);
        } else {
            Utils.dialPhoneNumber(phoneNumber);
            EventTracker.trackEvent(IfsAppEvent.CALL);
        }
    }

    public ActionBarWrapper getActionBarWrapper() {
        return actionBarWrapper;
    }

    /**
     * Only the logout button is handled; clicks from other views are ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.Btn_Logout) {
            logout();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if(actionBarWrapper != null) {
            actionBarWrapper.setLoading(visible);
        }
    }

    /**
     * Builds a request from the item, its destination, the current session feature as the source
     * and the bar's current selection, then hands it to NavigationManager. bottomNav must be set
     * before this is called.
     */
    public final void navigateTo(Item navigationItem) {
        NavigationRequest.NavigationRequestBuilder builder = new NavigationRequest.NavigationRequestBuilder(this);
        NavigationRequest navigationRequest = builder.
                setItem(navigationItem).
                setDestination(NavigationManager.INSTANCE.getDestination(navigationItem)).
                setSourceFeatureId(Utils.getCurrentSessionKey()).
                setSelectedNavId(bottomNav.getSelectedItemId()).build();
        NavigationManager.INSTANCE.handleNavigationInfo(navigationRequest);
    }

    /**
     * Reads the class name written by saveDialogFragment and removes the key, so a later restore
     * from the same bundle does not pick the fragment again.
     */
    public final void restoreDialogFragment(Bundle bundle) {
        if(null != bundle) {
            currentDialogFragment = findFragmentByClassName(bundle.getString("KEY_DIALOG_FRAGMENT"));
            bundle.remove("KEY_DIALOG_FRAGMENT");
        }
    }

    /**
     * Every launch marks the activities active. The fade is applied after super.startActivity
     * because overridePendingTransition affects the transition that has just been started.
     */
    @Override
    public void startActivity(Intent intent) {
        onActivityStart();
        super.startActivity(intent);
        applyFadeTransition();
    }

    public void showSnackbarResource(int resId) {
        showSnackbar(getString(resId));
    }

    /**
     * Registers the fragments the manager recreated whose exact class appears in the subclass map,
     * under that class's id. Matching is by exact class, so a subclass of a mapped class is
     * skipped. An empty map returns early.
     */
    public final void restoreFragments() {
        Map<? extends Class<? extends ControllableFragment>, Integer> fragmentIdMap = getFragmentClassIds();
        if (fragmentIdMap.isEmpty()) {
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            Fragment fragment = fragments.get(i);
            Class clazz = fragment.getClass();
            if (fragmentIdMap.containsKey(clazz)) {
                registerFragment((ControllableFragment) fragment, fragmentIdMap.get(clazz));
            }
        }
    }

    /**
     * Shows a short snackbar on the content root and does nothing when the root is not found.
     */
    public void showSnackbar(String message) {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (null != rootView) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false for a null fragment or an id that is not registered. Otherwise the fragment is
     * removed from the manager and the map together, under the activity lock.
     */
    public boolean removeFragment(ControllableFragment fragment, int id) {
        synchronized (this) {
            if (fragment == null || !fragmentsById.containsKey(id)) {
                return false;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            fragmentsById.remove(id);
        }

        return true;
    }

    /**
     * The default empty map makes restoreFragments a no-op.
     */
    public Map<? extends Class<? extends ControllableFragment>, Integer> getFragmentClassIds() {
        return Collections.emptyMap();
    }

    /**
     * Delegates to the fragment chosen in showCallerDialog or restored from saved state; without
     * one, no dialog is created.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        if(currentDialogFragment != null) {
            return currentDialogFragment.onCreateDialog(id);
        } else {
            return null;
        }
    }

    /**
     * The steps depend on each other. Navigation state and the theme come before super.onCreate so
     * the theme applies. Telemetry is started only once per process. The shared layout must be set
     * before the toolbar and container lookups, and the title is updated last because it reads
     * selectedItem or the static navigation item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostActivity = this;
        navigationInProgress = false;
        NavigationRequest navigationRequest = NavigationManager.getNavigationInfo();
        savedNavigation = navigationRequest;
        if (savedNavigation != null) {
            selectedItem = savedNavigation.getItem();
        }
        applyTheme();

        super.onCreate(savedInstanceState);

        if (!TelemetryClient.isConfigured()) {
            TelemetryClient.start(this.getApplication(), "<APP_CENTER_APP_SECRET>", Crashes.class, Analytics.class);
            // Every telemetry report is tagged with the fiid string resource as a custom property.
            TelemetryProperties additionalTrackingData = new TelemetryProperties();
            additionalTrackingData.set("FIID", Utils.getStringResource(R.string.fiid));
            TelemetryClient.setCustomProperties(additionalTrackingData);
        }

        // status bar customizations
        BrandingStyles brandingStyles = BrandingStyles.INSTANCE;
        Utils.setStatusBarColor(this.getWindow(), brandingStyles.getPrimaryColor());
        if (Utils.isSecurityCurtainEnabled()) {
            // FLAG_SECURE blocks screenshots and keeps the window content out of the recent-apps
            // preview.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // set UI layout as hostActivity content view
        setContentView(R.layout.ifs_activity_layout);

        // initialize common UI components
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(brandingStyles.getPrimaryColor());
        toolbar.setTitleTextColor(brandingStyles.getTextColor());
        toolbar.getOverflowIcon().setTint(brandingStyles.getTextColor());
        contentContainer = findViewById(R.id.dynamic_content);
        actionBarWrapper = new ActionBarWrapper(this);
        setSupportActionBar(toolbar);
        actionBarWrapper.setListener(this);
        actionBarWrapper.setHomeButtonEnabled(true);
        // setup actionbar menu icon color base on style set
        if (ColorContainer.getInstance().assetIsLight()) {
            // Picks the menu resource whose icons suit the background: the basic menu on light
            // assets, the dark variant otherwise.
            actionBarWrapper.setMenuResource(R.menu.ab_basic_menu);
        } else {
            actionBarWrapper.setMenuResource(R.menu.ab_basic_menu_dark);
        }


        actionBarWrapper.setLogoutItemId(R.id.app_header_logout);

        // A recreated activity is marked active so that onResume does not treat it as returning
        // from stop, and fragments the manager recreated are registered again.
        if (null != savedInstanceState) {
            //make sure we are active when savedInstance is not null
            setActive(true);
            setCurrentActivityState(savedInstanceState.getBoolean("CurrentActivityState", currentActivityState));
            restoreFragments();
        }

        updateTitle();
    }

    /**
     * The dialog fragment name is saved first. With restore enabled, each added fragment is stored
     * under its container id as a string. super runs last, once the extra entries are in the
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveDialogFragment(outState);
        if(isFragmentRestoreEnabled()) {
            if(fragmentsById != null) {
                for(int id : fragmentsById.keySet()) {
                    Utils.logDebug("frag", "-------->>>>>>>>>>> save fragment for key"+id+"{----}"+fragmentsById.get(id));
                    ControllableFragment fragment = fragmentsById.get(id);
                    if(fragment.isAdded()) {
                        getSupportFragmentManager().putFragment(outState, String.valueOf(id), fragmentsById.get(id));
                    }
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    public final void saveDialogFragment(Bundle outState) {
        if(currentDialogFragment != null) {
            outState.putString("KEY_DIALOG_FRAGMENT", currentDialogFragment.getClass().getName());
        }
    }

    @Override
    public void onStop() {
        // Clearing the flag here lets the next onResume of any instance know the screen was
        // stopped and resume its fragments.
        setActive(false);
        super.onStop();
    }

    /**
     * Listeners are notified after super.onDestroy, and the list is cleared so a listener cannot
     * be notified twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionBarWrapper != null) {
            actionBarWrapper.release();
        }
        if (null != destroyListeners) {
            for (LifecycleListener listener : destroyListeners) {
                listener.onActivityDestroyed(this);
            }
            destroyListeners.clear();
        }
    }

    /**
     * Only the first back-key press, with repeat count 0, is offered to fragments in map order.
     * Other keys and long-press repeats go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if(null != fragmentsById) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    for(int id : fragmentsById.keySet()) {
                        ControllableFragment fragment = fragmentsById.get(id);
                        result = fragment.onKeyDown(keyCode, event);
                        if(result) {
                            break;
                        }
                    }
                }
            }
        }
        if(!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * When a tab selection can be resolved, the transition animation is suppressed and the session
     * timer is stopped. Every registered fragment receives the new intent; none of them can stop
     * the loop.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getCurrentNavigationSelection() != -1) {
            overridePendingTransition(0, 0);
            updateSessionTime();
        }

        if(null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(id);
                fragment.handleNewIntent(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = actionBarWrapper != null && actionBarWrapper.handleMenuItem(item);
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Marks the state as saved, stops the timer and detaches the handler, so refresh messages are
     * ignored until the next onResume.
     */
    @Override
    public void onPause() {
        setCurrentActivityState(true);
        updateSessionTime();
        if (activityHandler != null) {
            activityHandler.setActivity(null);
        }
        super.onPause();
    }

    /**
     * Any result clears the pending flag so later dial attempts can ask again. When the permission
     * is granted, the number from FISpecificConfiguration is dialled. On denial, logged-in users
     * get the settings dialog that finishes the screen, and others get the plain one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PHONECALL_PERMISSION_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        PermissionUtils.setPermissionRequestPending(false);
        if (PermissionUtils.allGranted(grantResults)) {
            Utils.dialPhoneNumber(ConfigurationStore.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
            EventTracker.trackEvent(IfsAppEvent.CALL);
        } else {
            if (UserPreferences.getInstance().isLoggedIn()) {
                PermissionUtils.showSettingsDialogWithFinish(this, com.banking.bankinglibrary.R.string.phonecall_permission_explanation_title,
                    com.banking.bankinglibrary.R.string.error_phonecall_permission_denied, false);
            } else {
                PermissionUtils.showSettingsDialog(this, com.banking.bankinglibrary.R.string.phonecall_permission_explanation_title,
                    com.banking.bankinglibrary.R.string.error_phonecall_permission_denied);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreDialogFragment(savedInstanceState);
    }

    /**
     * The ordering matters: the tab selection is restored before the More feature update, which
     * reads it. Expiry is computed after the listener is attached, and a forced logout flag
     * overrides it. The handler is pointed at this activity so badge refreshes reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // finish() does not return from this method, so the rest of onResume still runs on a
        // detected rooted device.
        if (RootDetector.isDeviceRooted() && Utils.isJailbreakDetectionEnabled()) {
            finish();
        }
        setCurrentActivityState(false);
        int id = getCurrentNavigationSelection();
        updateBottomNavSelection(id);
        // set more menu features for accessibility
        updateMoreNavigation(id);
        sessionTimer.setListener(this);
        sessionExpired = sessionTimer.isExpired(System.currentTimeMillis());
        if (UserPreferences.getInstance().isLoginStatusCheckEnabled()) {
            if (SharedPrefs.getBoolean("LOGIN_STATUS")) {
                UserPreferences.getInstance().setLoggedIn(false);
                sessionExpired = true;
                SharedPrefs.putBoolean("FORCE_LOGOUT", true);
            }
        }
        if (null == activityHandler) {
            activityHandler = new ActivityHandler();
        }
        activityHandler.setActivity(this);
        // active is false only after an onStop without a later start or recreation, so fragments
        // are resumed only when the screen returns from the background.
        if (!IFSActivityController.isActive()) {
            if (null != fragmentsById) {
                for (int fragId : fragmentsById.keySet()) {
                    ControllableFragment fragment = fragmentsById.get(fragId);
                    fragment.onFragmentResume();
                }
            }
        }

        Intent intent = getIntent();
        // An action source of 1 triggers logout. The extra is removed so the same intent does not
        // repeat the action on the next resume.
        if (intent.hasExtra("com.banking.utils.ACTION_SOURCE")) {
            int actionSource = intent.getIntExtra("com.banking.utils.ACTION_SOURCE", 0);
            if (1 == actionSource) {
                logout();
            }
            intent.removeExtra("com.banking.utils.ACTION_SOURCE");
        }

        if (UserPreferences.getInstance().isLoggedIn() && Utils.isWebViewRetentionEnabled()) {
            attachWebViews();
        }
    }

    /**
     * Each fragment is told its screen closed; none of them can stop the loop.
     */
    public void removeFragmentsOnScreenClosed() {
        for (int id : fragmentsById.keySet()) {
            ControllableFragment fragment = fragmentsById.get(id);
            fragment.onScreenClosed();
        }
    }

    /**
     * Skips null entries, so a container that had no fragment does not throw here.
     */
    public void refreshFragmentViews() {
        if (fragmentsById != null) {
            for (int fragId : fragmentsById.keySet()) {
                ControllableFragment fragment = fragmentsById.get(fragId);
                if (null != fragment) {
                    fragment.refreshView();
                }
            }
        }
    }

    /**
     * Clears the app state which is cached in memory when logout occurs.
     */
    public void clearAppState() {
        appState.reset();
    }

    /**
     * Timeout extras are added only after onSessionTimeout has recorded them. CLEAR_TOP and
     * finishAffinity close this task's screens so back cannot return past login.
     */
    public void redirectToLogin() {
        sessionTimer.cancel();
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        if (sessionTimedOut) {
            i.putExtra("timeout", true);
            i.putExtra("KEY_SESSION_TIMEOUT_TYPE", sessionTimeoutType);
        }
        i.putExtra("keyRestartGroup", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finishAffinity();
        SharedPrefs.save("screenId", R.drawable.icon_log);
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard() {
        Configuration config = getResources().getConfiguration();
        if (config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public int getSelectedNavId() {
        return bottomNav.getSelectedItemId();
    }

    /**
     * The selection is chosen in this order: the BOTTOM_NAV_SELECTION_ID extra, then the More
     * tab's index when the More menu is open, then the index of this screen's static item. The
     * result is -1 when none applies.
     */
    public final int getCurrentNavigationSelection() {
        int id = getIntent().getIntExtra("BOTTOM_NAV_SELECTION_ID", -1);

        if (id == -1 && BottomNavHelper.isMoreMenuOpen()) {
            id = NavigationManager.INSTANCE.indexOfStaticItem(StaticNavigationItem.MORE);
        }

        if (id == -1) {
            id = getCurrentNavigationId();
        }

        return id;
    }

    /**
     * Does nothing when logged out or without a bar. An id of -1 keeps the shared selection
     * unchanged.
     */
    public void updateBottomNavSelection(int id) {
        if (!UserPreferences.getInstance().isLoggedIn() || bottomNav == null) {
            return;
        }

        if (id != -1) {
            if (id != selectedNavItemId) {
                selectedNavItemId = id;
            }
        }
        //only set the item if the ifs item changed as this will call the itemSelectListener
        if (selectedNavItemId != bottomNav.getSelectedItemId()) {
            bottomNav.setOnItemSelectedListener(null);
            bottomNav.setOnItemReselectedListener(null);
            bottomNav.setSelectedItemId(selectedNavItemId);
        }

        ColorStateList colorStateList = ColorConfig.getBottomTabColors();
        bottomNav.setItemIconTintList(colorStateList);
        bottomNav.setItemTextColor(colorStateList);
        // The listeners are re-attached on every call, including when they were never removed.
        bottomNav.setOnItemSelectedListener(itemSelectedListener);
        bottomNav.setOnItemReselectedListener(itemReselectedListener);
    }

    /**
     * Called from the bar's selection callback, before the bar shows the new item as selected. So
     * after selectedNavItemId is updated, isNavigationChanged in selectMenuItem sees it differ
     * from the bar's old selection. Tapping the tab already stored as selected only notifies the
     * listener.
     */
    public final void selectFeatureMenuItem(MenuItem item) {
        Item navItem = findItemForMenu(item);
        if(navItem != null) {
            selectedFeatureId = navItem.getFeatureId();
            selectedItem = navItem;
        }
        if (null != navigationListener) {
            navigationListener.onFeatureSelected(selectedFeatureId);
        }
        if (selectedNavItemId != item.getItemId()) {
            selectedNavItemId = item.getItemId();
            Utils.setNavigationReselected(false);
            selectMenuItem(item);
        }
    }

    /**
     * True when the new header style is switched on; fragments then inflate their layouts
     * through the styled view factory.
     */
    public static boolean isNewHeaderStyle() {
        return Utils.getBooleanResource(R.bool.new_header_style);
    }

    /**
     * Called before an activity lays out its fragments; the shared layout needs no preparation
     * beyond what onCreate does.
     */
    public static void prepareLayout() {
    }

    /**
     * True while the app runs the demo session.
     */
    public static boolean isDemoSession() {
        return Utils.isDemoModeEnabled();
    }

    /**
     * Lays out a layout whose fragments the activity adds itself.
     */
    public final void setLayoutWithFragments(int layoutId) {
        // Passes no container ids, so no fragment map is built from the layout; fragments are
        // expected to be registered or committed separately.
        setLayoutInternal(layoutId, null, false);
    }

    /**
     * Puts the fragment in the container without adding the change to the back stack.
     */
    public synchronized boolean addFragment(ControllableFragment fragment, int id) {
        return addFragmentToStack(fragment, id, false);
    }

    public ActionBarWrapper getAppHeader() {
        return actionBarWrapper;
    }

    /**
     * Created in onResume on the main thread, so it handles messages on that thread's looper. A
     * refresh resets the messages feature flags and, on AccountDetailActivity, rebuilds the
     * options menu. Messages arriving while no activity is attached are ignored.
     */
    public static class ActivityHandler extends Handler {
        /**
         * The message code shared with incrementNewNotificationCount and sendRefreshMessage.
         */
        public static int REFRESH_WHAT = 1;

        public IFSActivityController activity;

        public void setActivity(IFSActivityController activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (REFRESH_WHAT == msg.what && activity != null) {
                MessagesFragment.resetFeatureFlags();
                if (activity instanceof AccountDetailActivity) {
                    activity.invalidateOptionsMenu();
                }
            }
        }
    }
}
