package com.banking.bankinglibrary.utils;

/**
 * How the app was started, stored as text under the shared preference "app_state": after an upgrade
 * of an installed app, or as a new install.
 */
public enum AppLaunchState {
    APP_UPGRADE("app_upgrade"),
    APP_NEW_INSTALL("app_new_install");

    private final String stateName;

    AppLaunchState(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
