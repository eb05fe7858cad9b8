/*
 * Keeps at most one progress dialog, in a static field, and show dismisses the previous one first.
 */
package ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress indicator with a message; showing another replaces it.
 */
public final class Progress {

    private static ProgressDialog dialog;

    private Progress() {
    }

    public static void show(Context context, String message) {
        hide();
        // The dialog is indeterminate and cannot be cancelled, so it stays until hide is called.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
