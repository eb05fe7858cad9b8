package com.banking.bankinglibrary.controller;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;

import config.ConfigManager;

/**
 * Facts about the session's configuration.
 */
public final class SessionController {

    private SessionController() {
    }

    /**
     * True when the institution signs users in with a one-time passcode (MFA).
     */
    public static boolean isMfaEnabled() {
        return ConfigManager.get(FISpecificConfiguration.class).isOtpMfaEnabled();
    }
}
