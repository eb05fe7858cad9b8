package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;

import java.util.List;

import text.PermissionNames;
import org.apache.commons.lang3.ObjectUtils;

/**
 * Util class contains all permission related utilities
 */

public class PermissionUtils {

    public static String packageUriScheme = "package";
    /**
     * Set when a request starts; cleared only by setPermissionRequestPending or when the settings
     * dialog is shown.
     */
    public static boolean permissionRequestPending = false;

    /**
     * Gets a permission status
     *
     * @param context    - context on which the method is being called.
     * @param permission - permission
     * @return - status of permission
     */
    public static int getPermissionStatus(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns true if permission is not yet given by user
     * Returns false if permission is already given by user
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Helper method to check if any permissions in the list haven't been granted
     *
     * @param context used to check permission state
     * @param permissions list of permission names to check granted state
     * @return true if any of the permissions have been denied
     */
    public static boolean hasAnyDenied(Context context, List<String> permissions) {
        // Each permission goes through needsPermission, so names that PermissionNames marks as not
        // applicable never count as denied.
        return ObjectUtils.isNotEmpty(permissions)
                && permissions.stream().anyMatch(permission -> PermissionUtils.needsPermission(context, permission));
    }

    public static boolean getPermissionRequestPending() {
        return permissionRequestPending;
    }

    /**
     * An empty array returns true; any single non-granted result returns false.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length > 0) {

            // All results must be ok
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean needsPermission(Context context, String permission) {
        return PermissionNames.isApplicable(permission) && isPermissionDenied(context, permission);
    }

    /**
     * Requests a permission from an activity
     *
     * @return - Returns true if permission already granted
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        boolean permissionGranted = true;
        // The pending flag is set before the request, so it is already true when the result
        // callback arrives.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            PermissionUtils.setPermissionRequestPending(true);
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
        return permissionGranted;
    }

    /**
     * Requests a permission from a fragment
     *
     * @return - Returns true if permission already granted
     */
    public static boolean requestPermissionFromFragment(Fragment fragment, String permission, int requestCode) {
        boolean permissionGranted = true;
        Context activity = fragment.getActivity();
        // A fragment with no activity returns true without requesting anything.
        if (activity != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionGranted = false;
            PermissionUtils.setPermissionRequestPending(true);
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return permissionGranted;
    }

    public static void setPermissionRequestPending(boolean result) {
        permissionRequestPending = result;
    }

    /**
     * Shows the dialog to navigate user to the app settings
     *
     * @param activity the activity that calls this methods
     * @param title    the title of the dialog
     * @param message  the message of the dialog
     */
    public static void showSettingsDialog(final Activity activity, final int title, final int message) {
        showSettingsDialogWithFinish(activity, title, message, true);
    }

    /**
     * Shows the dialog to navigate user to the app settings
     *
     * @param activity the activity that calls this methods
     * @param title    the title of the dialog
     * @param message  the message of the dialog
     * @param finish   Indicates if the current activity should be finished
     */
    public static void showSettingsDialogWithFinish(final Activity activity, final int title, final int message, boolean finish) {
        // Showing this dialog ends the pending request state.
        permissionRequestPending = false;
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.Back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // The activity is finished before settings opens, so returning from
                        // settings does not land on it.
                        if (finish) {
                            activity.finish();
                        }
                        Intent intent = new Intent();
                        // The intent is started from the application context rather than an
                        // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds "package:" followed by this app's package name, which targets
                        // this app's details page.
                        Uri uri = Uri.fromParts(packageUriScheme, Utils.getAppContext().getPackageName(), null);
                        intent.setData(uri);
                        Utils.getAppContext().startActivity(intent);
                    }
                }).create();
        // Neither the back key nor outside taps dismiss the dialog; the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }
}
