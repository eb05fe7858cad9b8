/*
 * Static helper that sets the HomePageRouter in a P2PErrorFragment's navigator field.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class NavigatorSetter {
   public static void injectNavigator(P2PErrorFragment fragment, HomePageRouter router) {
      fragment.navigator = router;
   }
}
