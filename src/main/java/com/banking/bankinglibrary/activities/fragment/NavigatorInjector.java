/*
 * Static helper that puts a HomePageRouter into a BaseLoginFragment's navigationState field.
 */
package com.banking.bankinglibrary.activities.fragment;

import routing.HomePageRouter;

public final class NavigatorInjector {
   public static void injectNavigator(BaseLoginFragment fragment, HomePageRouter router) {
      fragment.navigationState = router;
   }
}
