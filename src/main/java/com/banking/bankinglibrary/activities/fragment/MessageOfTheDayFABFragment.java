/*
 * Shows a floating message-of-the-day button and a badge over it. updateView shows the button only
 * when a message exists, and shows the badge only when that message has changed. Tapping either
 * the button or the badge records an analytics state, saves the message, opens the message dialog
 * and hides the badge. Tracking runs before saving, so the event is chosen from the changed flag
 * as it was before saveMessageOfTheDay ran.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils;
import tracking.AnalyticsTracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MessageOfTheDayFABFragment extends MotdFragment {
    public FloatingActionButton fabButton;
    public ImageButton badgeButton;

    @Override
    public void onClick(View view) {
        trackMessageOfTheDay();
        MessageOfTheDayUtils.saveMessageOfTheDay();
        MessageOfTheDayUtils.showMessageOfTheDayDialog(ActivityUtils.getThemedContext(getActivity()), this);
        badgeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        // inflate the view with its parent view, but don't attach it
        rootView = inflater.inflate(R.layout.message_of_the_day_fab_layout, container, false);
        fabButton = (FloatingActionButton) findView(R.id.Btn_FAB_MOTD);
        badgeButton = (ImageButton) findView(R.id.Btn_FAB_MOTD_Badge);
        // The button and the badge share this fragment as their listener, so tapping either one
        // opens the same dialog.
        fabButton.setOnClickListener(this);
        badgeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // sets icons
        fabButton.setBackgroundTintList(ColorConfig.createColorStateList(BrandingColors.getSecondaryColor()));
        fabButton.setImageResource(R.drawable.epoxy_motd_horn_icon);
    }

    @Override
    public void updateView() {
        // The badge can only be visible while the button is; with no message, both are hidden.
        if(MessageOfTheDayUtils.hasMessageOfTheDay()) {
            fabButton.setVisibility(View.VISIBLE);
            if(MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
                badgeButton.setVisibility(View.VISIBLE);
            } else {
                badgeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the layout space reserved when there is no message.
            fabButton.setVisibility(View.INVISIBLE);
            badgeButton.setVisibility(View.INVISIBLE);
        }
    }

    public void trackMessageOfTheDay() {
        if (MessageOfTheDayUtils.isMessageOfTheDayChanged()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN_FIRST);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_LOGIN);
        }
    }
}
