/*
 * Supplies default answers about the running environment, drawn from Utils and the shared
 * AppSession, which AppIdentity reads through a replaceable instance.
 */
package com.banking.bankinglibrary.utils

import app.session2.AppSession

public interface AppEnvironment {
    public fun getString(resId: Int): String {
        return Utils.getStringResource(resId)
    }

    public fun isBusinessUser(): Boolean {
        return AppSession.getInstance().isTinEnabled
    }

    public fun isRetailUser(): Boolean {
        return ActivityUtils.isTablet()
    }

    /**
     * A null authenticatingProfileRequired counts as false.
     */
    public fun isLinkedProfile(): Boolean {
        return AppSession.getInstance().linkingRetailProfile || AppSession.getInstance().authenticatingProfileRequired == true
    }
}
