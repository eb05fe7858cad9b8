// Stand-in for the digital-payments web SDK's set-up entry point: no registry serves that SDK.
// The partner's page bridge is not rebuilt: attach checks what it is handed and keeps nothing,
// so the page gets no bridge and raises no permission events.
package digitalpayments;

import android.app.Activity;
import android.webkit.WebView;

import paymentcallbacks.PermissionCallback;

/** Connects the digital-payments page in a WebView to the app. */
public final class DigitalPaymentsSetup {

    private DigitalPaymentsSetup() {
    }

    /**
     * @param allowedOrigins page origins the bridge may talk to; at least one is required
     */
    public static void attach(Activity activity, WebView webView, String[] allowedOrigins,
                              PermissionCallback permissionCallback) {
        if (activity == null || webView == null || permissionCallback == null) {
            throw new IllegalArgumentException("activity, webView and permissionCallback are required");
        }
        if (allowedOrigins == null || allowedOrigins.length == 0) {
            throw new IllegalArgumentException("at least one allowed origin is required");
        }
    }
}
