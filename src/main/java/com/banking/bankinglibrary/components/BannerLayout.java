/*
 * A horizontal-by-default LinearLayout that builds its own two text views, a message and an action
 * label. It lets the caller set their texts and the action's click listener.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner with a message and an action label, as bill pay shows for unpaid e-bills.
 */
public class BannerLayout extends LinearLayout {

    private final TextView mMessage;
    private final TextView mAction;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMessage = new TextView(context);
        mAction = new TextView(context);
        // The message is added before the action, so it comes first in the layout's orientation.
        // Only the action label gets the listener from setBannerActionListener.
        addView(mMessage);
        addView(mAction);
    }

    public void setBannerMessage(String message) {
        mMessage.setText(message);
    }

    public void setBannerActionLabel(String label) {
        mAction.setText(label);
    }

    public void setBannerActionListener(View.OnClickListener listener) {
        mAction.setOnClickListener(listener);
    }
}
