package com.banking.bankinglibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;

/**
 * Receives the actions of a custom tab (CustomTabHelper.createActionPendingIntent) and hands the
 * action source (extra "com.banking.utils.ACTION_SOURCE") back to the app: the activity brought to
 * the front reads it on resume (IFSActivityController: source 1 logs out).
 */
public class CustomTabsActionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int actionSource = intent.getIntExtra("com.banking.utils.ACTION_SOURCE", 0);
        Intent appIntent = new Intent(context, LoginActivity.class);
        appIntent.putExtra("com.banking.utils.ACTION_SOURCE", actionSource);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(appIntent);
    }
}
