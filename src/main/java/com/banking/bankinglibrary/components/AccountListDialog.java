package com.banking.bankinglibrary.components;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet the app shows lists (accounts, TINs, the message of the day) in. Callers set
 * its content view and show it.
 */
public class AccountListDialog extends BottomSheetDialog {

    public AccountListDialog(@NonNull Context context) {
        super(context);
    }

    public AccountListDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }
}
