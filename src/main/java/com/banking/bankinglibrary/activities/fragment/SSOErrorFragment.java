/*
 * Shows a sign-in error screen whose logout button and back-key handling are set by boolean extras
 * on the host intent. The button stays hidden unless KEY_SSO_LOGOUT_VISIBILITY is true, and a tap
 * runs the fragment's logout through finishFragment. The back key finishes the activity only when
 * KEY_SSO_FINISH_ACTIVITY is true.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.bankinglibrary.R;

/**
 * Shows a fragment based sign-in error
 */
public class SSOErrorFragment extends BaseFragment {

    public Button logoutButton;

    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.sso_error_layout, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setLoadingVisibility(View.VISIBLE);

        logoutButton = (Button) findViewById(R.id.sso_logout_button);
        // The listener is attached before visibility is decided, so the button works whenever the
        // extra reveals it.
        logoutButton.setOnClickListener(new LogoutClickListener());
        // Hidden by default: a missing intent, a missing extra or a false value all leave the
        // button gone.
        logoutButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        if ( intent != null ) {
            if ( intent.hasExtra("KEY_SSO_LOGOUT_VISIBILITY") ) {
                if ( intent.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false) ) {
                    logoutButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A missing extra reads as false, so the back key then falls through to the superclass.
        boolean shouldFinishActivity = getIntent().getBooleanExtra("KEY_SSO_FINISH_ACTIVITY", false);

        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            if ( shouldFinishActivity ) {
                finishActivity();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public class LogoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routes through the static helper, which calls logout on the enclosing fragment
            // instance.
            finishFragment(SSOErrorFragment.this);
        }
    }


    /**
     * Used for logout
     */
    public static void finishFragment(SSOErrorFragment fragment) { fragment.logout(); }


}
