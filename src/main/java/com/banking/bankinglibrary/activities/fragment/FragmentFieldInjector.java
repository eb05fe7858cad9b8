/*
 * Assigns the given CallSignSink to a TransferFragment's callSignTracker field; nothing else is
 * set or checked.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.headers.CallSignSink;

public final class FragmentFieldInjector {
  public static void injectDependency(final TransferFragment instance, final CallSignSink sink) {
    instance.callSignTracker = sink;
  }
}
