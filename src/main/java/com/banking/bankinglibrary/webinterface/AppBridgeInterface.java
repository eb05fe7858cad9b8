package com.banking.bankinglibrary.webinterface;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.lang.ref.WeakReference;

/**
 * The app's general bridge object for the pages shown in the SSO browser, added to the WebView
 * under the app's bridge name. It holds the hosting screen and the WebView weakly, so it does not
 * keep a closed screen alive.
 */
public class AppBridgeInterface {

    private final WeakReference<IFSActivityController> controllerRef;
    private final WeakReference<WebView> webViewRef;

    public AppBridgeInterface(@NonNull IFSActivityController controller, @NonNull WebView webView) {
        this.controllerRef = new WeakReference<>(controller);
        this.webViewRef = new WeakReference<>(webView);
    }
}
