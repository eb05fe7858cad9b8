package com.banking.bankinglibrary.widget;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen quick balance widget. The quick balance settings tell it to update (action
 * com.banking.bankinglibrary.widget.action.UPDATE) when quick balance is turned on or off; the app
 * declares no widget yet, so no one receives it.
 */
public class QuickBalanceWidgetProvider extends AppWidgetProvider {
}
