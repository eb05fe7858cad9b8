package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.banking.bankinglibrary.R;

import java.text.DateFormat;
import java.util.Date;

import callbacks.DialogActionListener;

/**
 * Builds the app's alert and progress dialogs. One shared instance; the listener set last hears what
 * the user does with the dialogs it builds (the button's action code, the pressed button, dismiss).
 */
public final class DialogFactory {

    private static final DialogFactory INSTANCE = new DialogFactory();

    private DialogActionListener listener;

    private DialogFactory() {
    }

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /** A progress dialog with the message; it cannot be cancelled by the user. */
    public Dialog createLoadingDialog(AlertDialog.Builder builder, String message, Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        Dialog dialog = builder.setMessage(message).setView(progressBar).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Dialog 102 (BaseBankingFragment.CODE_LOGOUT, shown while a screen loads) is the loading dialog.
     * Any other id is an alert with the title and message and one OK button. OK reports the dialog id as action code
     * (for example BaseBankingFragment.CODE_RETRY). A hint or error text resource (id greater than 0)
     * is added below the message, and a time-stamp error also shows when it happened.
     *
     * @param requestId the request the error belongs to; it does not change the dialog
     */
    public Dialog createDialog(int id, String title, String message, int requestId, int errorId, int hintId,
                               boolean isTimeStampError, Activity activity) {
        if (id == 102) {
            return createLoadingDialog(new AlertDialog.Builder(activity), activity.getString(R.string.Please_wait), activity);
        }
        StringBuilder text = new StringBuilder(message != null ? message : "");
        if (hintId > 0) {
            text.append("\n\n").append(activity.getString(hintId));
        }
        if (errorId > 0) {
            text.append("\n\n").append(activity.getString(errorId));
        }
        if (isTimeStampError) {
            text.append("\n\n").append(DateFormat.getDateTimeInstance().format(new Date()));
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text.toString())
                .setCancelable(false)
                .setPositiveButton(R.string.AlertButton_OK, (d, which) -> {
                    if (listener != null) {
                        listener.onButtonClick(which);
                        listener.onDialogAction(id);
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        return dialog;
    }

    /** Same dialog as the other createDialog, with the time-stamp flag before the hint id. */
    public Dialog createDialog(int id, String title, String message, int requestId, int errorId,
                               boolean isTimeStampError, int hintId, Activity activity) {
        return createDialog(id, title, message, requestId, errorId, hintId, isTimeStampError, activity);
    }

    /** Same as {@link #createDialog(int, String, String, int, int, boolean, int, Activity)}. */
    public Dialog createAlertDialog(int id, String title, String message, int requestId, int errorId,
                                    boolean isTimeStampError, int hintId, Activity activity) {
        return createDialog(id, title, message, requestId, errorId, hintId, isTimeStampError, activity);
    }
}
