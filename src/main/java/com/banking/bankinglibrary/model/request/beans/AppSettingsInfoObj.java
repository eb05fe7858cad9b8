package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the FI's app settings for the signed-in user (AppSettingsRequest): the Reg DD notice and
 * the FI settings.
 */
public class AppSettingsInfoObj extends BaseInfoObj {

    public AppSettingsInfoObj() {
        setRequestType(3027);
    }
}
