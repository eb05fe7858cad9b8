package com.banking.bankinglibrary.components;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import listeners.ActionBarListener;

/**
 * The host activity's support action bar, with the state its screens set on it: title, back
 * button, menu resource and extra action items, the logout item and a loading indicator. The
 * action bar is looked up on each call, so the wrapper can be made before setSupportActionBar.
 */
public class ActionBarWrapper {
    private AppCompatActivity activity;
    private ActionBarListener listener;
    @MenuRes
    private int menuResource;
    private int logoutItemId;
    private boolean backButtonShown;
    private boolean loading;
    private Menu menu;
    /** Action items added by screens: id -> {color, title resource, visibility}. */
    private final java.util.Map<Integer, int[]> actionItems = new java.util.LinkedHashMap<>();

    public ActionBarWrapper(AppCompatActivity activity) {
        this.activity = activity;
    }

    private ActionBar bar() {
        return activity == null ? null : activity.getSupportActionBar();
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setMenuResource(@MenuRes int menuResource) {
        this.menuResource = menuResource;
    }

    @MenuRes
    public int getMenuResource() {
        return menuResource;
    }

    public void setLogoutItemId(int logoutItemId) {
        this.logoutItemId = logoutItemId;
    }

    public void setTitle(CharSequence title) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleResource(@StringRes int titleResource) {
        if (activity != null) {
            setTitle(activity.getString(titleResource));
        }
    }

    /** Shows the navigation item's label as the title. */
    public void setNavigationItem(StaticNavigationItem item) {
        if (item != null) {
            setTitleResource(item.getLabelResourceId());
        }
    }

    /** Shows or hides the whole action bar (View.VISIBLE shows it). */
    public void setVisibility(int visibility) {
        ActionBar bar = bar();
        if (bar == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            bar.show();
        } else {
            bar.hide();
        }
    }

    public void setHeaderVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setNavigationVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the up (back) button. */
    public void setBackButtonVisible(boolean visible) {
        backButtonShown = visible;
        ActionBar bar = bar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    public boolean isBackButtonShown() {
        return backButtonShown;
    }

    public void setBackEnabled(boolean enabled) {
        setBackButtonVisible(enabled);
    }

    public void setBackVisible(boolean visible) {
        setBackButtonVisible(visible);
    }

    public void showBackButton(boolean show) {
        setBackButtonVisible(show);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        setBackButtonVisible(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        ActionBar bar = bar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    /** Adds an action item shown in the action bar, titled by the string resource. */
    /** Adds an action item; the menu is asked for again only when the item is new or changed (onCreateOptionsMenu adds it each time). */
    public void addActionItem(int id, int color, @StringRes int titleResource) {
        int[] item = {color, titleResource, View.VISIBLE};
        if (!java.util.Arrays.equals(actionItems.put(id, item), item)) {
            invalidate();
        }
    }

    /** Adds an action item from onCreateOptionsMenu: the menu is asked for again only for a new item. */
    public void addMenuItem(int id, int color, @StringRes int titleResource) {
        if (!actionItems.containsKey(id)) {
            addActionItem(id, color, titleResource);
        }
    }

    /** Sets an added action item's visibility (View.VISIBLE shows it). */
    public void setMenuItemVisibility(int id, int visibility) {
        int[] item = actionItems.get(id);
        if (item != null) {
            item[2] = visibility;
        }
        MenuItem menuItem = menu == null ? null : menu.findItem(id);
        if (menuItem != null) {
            menuItem.setVisible(visibility == View.VISIBLE);
        }
    }

    public void setHeaderAction(int id, int visibility) {
        setMenuItemVisibility(id, visibility);
    }

    /** Shows the loading indicator in place of the menu items while visible. */
    public void setLoading(boolean visible) {
        loading = visible;
        invalidate();
    }

    /** Inflates the menu resource and the added action items into the menu. */
    public void createOptionsMenu(Menu menu) {
        this.menu = menu;
        if (activity == null) {
            return;
        }
        if (menuResource != 0) {
            new MenuInflater(activity).inflate(menuResource, menu);
        }
        for (java.util.Map.Entry<Integer, int[]> entry : actionItems.entrySet()) {
            int[] item = entry.getValue();
            MenuItem menuItem = menu.add(Menu.NONE, entry.getKey(), Menu.NONE, item[1]);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setVisible(item[2] == View.VISIBLE);
            android.text.SpannableString title = new android.text.SpannableString(activity.getString(item[1]));
            title.setSpan(new android.text.style.ForegroundColorSpan(item[0]), 0, title.length(), 0);
            menuItem.setTitle(title);
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(!loading);
        }
    }

    public void setupMenu(Menu menu) {
        createOptionsMenu(menu);
    }

    /**
     * Passes a selected item to the listener (the logout item, home, the items of the menu
     * resource, such as the notification bell, and the added actions).
     *
     * @return true when the listener handled it
     */
    public boolean handleMenuItem(MenuItem item) {
        if (listener == null || item == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == logoutItemId || id == android.R.id.home || actionItems.containsKey(id)
                || (menu != null && menu.findItem(id) != null)) {
            return listener.onActionItemSelected(id);
        }
        return false;
    }

    /** Drops the references to the activity, listener and menu. */
    public void release() {
        activity = null;
        listener = null;
        menu = null;
    }

    private void invalidate() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
