package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.NamedValue;
import com.banking.bankinglibrary.utils.NavigationLinkHandler;
import com.banking.bankinglibrary.utils.QuickLinkUtils;

import app.session2.AppSession;

/**
 * Opens an app link (quick link: a link of the institution's site whose path ends in
 * ql/pers/&lt;token&gt; or ql/all/&lt;token&gt;), from a partner page or from outside the app;
 * the link is the intent's data. Signed in, the link is opened now; otherwise it is kept with its
 * arrival time and the user is sent to login, after which the home opens it.
 */
public class AppLinkActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        NavigationLinkHandler linkHandler = new NavigationLinkHandler(this);
        if (link == null || !linkHandler.isQuickLinkUri(link)) {
            finish();
        } else if (AppSession.getInstance().isLoggedIn()) {
            linkHandler.handleQuickLink(this, link);
        } else {
            QuickLinkUtils.saveLastUnauthorisedLink(new NamedValue(link.toString(), System.currentTimeMillis()));
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
