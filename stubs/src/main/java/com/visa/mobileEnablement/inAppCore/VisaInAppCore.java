// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.inAppCore;

import android.content.Context;

import androidx.annotation.Nullable;

/** Holds the SDK configuration; push provisioning can only initialize once it is configured. */
public final class VisaInAppCore {

    @Nullable private static VisaInAppConfig config;

    private VisaInAppCore() {
    }

    public static synchronized void configure(Context context, VisaInAppConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        if (config.environment == null || config.appId == null || config.appId.isEmpty()) {
            throw new IllegalArgumentException("config needs an environment and an app id");
        }
        VisaInAppCore.config = config;
    }

    /** Whether {@link #configure} has been called (used by the provisioning interface). */
    public static synchronized boolean isConfigured() {
        return config != null;
    }
}
