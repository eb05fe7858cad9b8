package com.banking.bankinglibrary.controller;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import callbacks.ActivityTransitionListener;

/**
 * Base of every activity of the app: action bar title and visibility, header item clicks and the
 * hooks run around the activity starts that its fragments make.
 */
public abstract class BaseBankingActivity extends AppCompatActivity implements ActivityTransitionListener {

    /**
     * False until the first activity of this process is created. An activity restored from saved
     * state while it is still false was recreated after the system had cleared the app's process.
     */
    private static boolean processStarted = false;

    private boolean activityStackCleared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityStackCleared = savedInstanceState != null && !processStarted;
        processStarted = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * @return true when this activity was restored after the system had cleared the app's
     * activity stack and process, so the in-memory session is gone
     */
    public boolean isActivityStackCleared() {
        return activityStackCleared;
    }

    @Override
    public void onBeforeStartActivity() {
        onActivityStart();
    }

    @Override
    public void onAfterStartActivity() {
        applyFadeTransition();
    }

    /**
     * Called before this activity or one of its fragments starts another activity.
     */
    public void onActivityStart() {
    }

    /**
     * Called right after another activity was started, to apply the transition animation.
     */
    public void applyFadeTransition() {
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setHeaderTitle(String title) {
        setActionBarTitle(title);
    }

    /**
     * @param visibility View.VISIBLE shows the action bar, anything else hides it
     */
    public void setActionBarVisibility(int visibility) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visibility == View.VISIBLE) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public void setActionBarVisible(boolean visible) {
        setActionBarVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @return true when the action bar item with the given id was handled
     */
    public boolean onActionItemSelected(int id) {
        return false;
    }

    /**
     * A click on the header item with the given view id; handled as an action bar item.
     */
    public boolean onHeaderItemClicked(int viewId) {
        return onActionItemSelected(viewId);
    }

    /**
     * The identifier of the page this screen shows; 0 when the screen reports none.
     */
    public int pageId() {
        return 0;
    }

    /**
     * The kind of screen; 0 for an ordinary screen. Camera screens report their own type.
     */
    public int getActivityType() {
        return 0;
    }
}
