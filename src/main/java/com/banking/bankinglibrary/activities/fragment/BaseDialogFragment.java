package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

/**
 * A screen fragment that shows its progress and prompts as dialogs by id (onCreateDialog).
 */
public abstract class BaseDialogFragment extends BaseBankingFragment {

    /** Removes the dialog shown under that id. */
    public void hideDialog(int id) {
        hideProgress(id);
    }
}
