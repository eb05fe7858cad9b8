package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.banking.bankinglibrary.R;

/**
 * One-button alerts: a title, a message and an OK button. The listener, when given, runs on OK;
 * without one OK just closes the alert. Nothing is shown for a missing or finishing activity.
 */
public final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    public static void showAlert(Activity activity, int titleId, int messageId) {
        showAlert(activity, titleId, messageId, null);
    }

    public static void showAlert(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.AlertButton_OK, listener)
                .show();
    }

    /** Same as {@link #showAlert(Activity, int, int, DialogInterface.OnClickListener)}. */
    public static void showAlertDialog(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        showAlert(activity, titleId, messageId, listener);
    }

    /**
     * Alert for a failed certificate check of a web page. It cannot be dismissed by back or an
     * outside touch, so the user must answer it.
     */
    public static void showSslErrorDialog(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.AlertButton_OK, listener)
                .show();
    }
}
