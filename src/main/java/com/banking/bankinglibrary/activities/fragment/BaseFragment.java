package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

/**
 * Base of the sign-in screens' fragments: a banking fragment (session, network listener, error
 * dialogs and logout) under the name the sign-in package uses.
 */
public abstract class BaseFragment extends BaseBankingFragment {
}
