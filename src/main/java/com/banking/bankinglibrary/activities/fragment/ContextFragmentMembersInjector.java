/*
 * Static helper storing the given CallSignSink in a TransferAmountFragment's callSignTracker
 * field, replacing any earlier value.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.headers.CallSignSink;

public final class ContextFragmentMembersInjector {
    public static void injectHelper(TransferAmountFragment instance, CallSignSink helper) {
        instance.callSignTracker = helper;
    }
}
