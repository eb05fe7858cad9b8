package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Named to the browser when a custom tab is opened; the browser binds to it while the tab is in
 * front, which keeps the app's process alive. It does nothing else.
 */
public class CustomTabsKeepAliveService extends Service {

    private static final Binder BINDER = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
