/*
 * Shows the settings screen from a single fragment layout and can replace the action bar title
 * with the KEY_SSO_WEBVIEW_TITLE extra. A keyboard listener on the layout root hides the bottom
 * navigation while the soft keyboard is shown and brings it back when it hides. The session timer
 * is paused in onResume and resumed in onStop, so it does not run while this screen is visible.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.KeyboardVisibilityListener;
import com.banking.bankinglibrary.utils.SessionTimer;

@dagger.hilt.android.AndroidEntryPoint(IFSActivityController.class)
public class MySettingsActivity extends Hilt_MySettingsActivity {

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setLayoutWithFragments(R.layout.activity_my_settings, new int[] { R.id.fragment_my_settings_id });

        tracking.AnalyticsTracker.track(IfsAppState.TRACK_MY_SETTINGS_LAUNCH);

        // Get the extras bundle
        Bundle extrasBundle = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null when there are
        // none.
        String ssoTitle = extrasBundle.getString("KEY_SSO_WEBVIEW_TITLE");
        // TextUtils.isEmpty treats both null and an empty string as missing, and either keeps the
        // default title.
        if (!TextUtils.isEmpty(ssoTitle)) {

            actionBarWrapper.setTitle(ssoTitle);
        }

        View relativeView = findViewById(R.id.my_settings_activity_layout_parent);

		// The keyboard listener is attached only when the root view is found in the inflated
		// layout.
		if (relativeView != null) {

		    KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(relativeView);
		    keyboardVisibilityListener.addListener(settingsListener);
	    }

    }

	public KeyboardVisibilityListener.KeyboardListener settingsListener = new KeyboardVisibilityListener.KeyboardListener() {

        @Override
        public void onKeyboardShown(int height) {

	        hideBottomNav();
        }

        @Override
        public void onKeyboardHidden() {

            showBottomNav();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity and returns false without calling super, so the base class
        // never sees that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The pause here pairs with the resume in onStop.
        SessionTimer.getInstance().pause();
    }

    @Override
    public void onStop() {

        super.onStop();
        SessionTimer.getInstance().resume();
    }
}
