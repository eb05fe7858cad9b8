package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import recipient.RecipientSelection;

/**
 * The transfer form the recurring transfer form builds on: the classic form's rows, amount, memo,
 * button and confirmation, which its subclasses change where a scheduled transfer differs.
 */
public abstract class TransferBaseFragment extends TransferAmountFragment {

    /** Loads the details of the recipient chosen as the transfer's target. */
    public abstract void loadRecipientDetails(RecipientSelection selection);

    /** Shows the screen's dialog of that id. */
    public void showTabDialog(int id) {
        showDialog(id);
    }

    /** The form's view of that id. */
    public View findViewById(int id) {
        return findView(id);
    }
}
