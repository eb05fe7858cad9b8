package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;

import app.session2.AppSession;

/**
 * Helpers about the device and the screen an activity runs on: the context to build dialogs with,
 * screen size and orientation, telephony and camera, and the state of the device and session.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Walks the context wrappers down to the activity; returns the context itself when it wraps
     * none.
     */
    public static Context unwrapActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }

    /**
     * The context to build a dialog with: the activity behind the given context (dialogs need the
     * activity's window and theme).
     */
    public static Context getThemedContext(Context context) {
        return unwrapActivity(context);
    }

    public static Context getDialogContext(Context context) {
        return unwrapActivity(context);
    }

    public static Context getContextForDialog(Context context) {
        return unwrapActivity(context);
    }

    public static Context getSafeActivity(Context context) {
        return unwrapActivity(context);
    }

    public static Context getActivity(Context context) {
        return unwrapActivity(context);
    }

    public static Context getActivityContext(Context context) {
        return unwrapActivity(context);
    }

    public static Context contextOf(Context context) {
        return unwrapActivity(context);
    }

    /**
     * The fragment activity behind the context, or null when there is none.
     */
    public static FragmentActivity getHostActivity(Context context) {
        Context activity = unwrapActivity(context);
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    private static Configuration configuration(Context context) {
        return context.getResources().getConfiguration();
    }

    /**
     * True on a screen whose smallest width is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return configuration(context).smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isTablet(Utils.getAppContext());
    }

    /**
     * True for a large or extra large screen.
     */
    public static boolean isLargeScreen() {
        int size = configuration(Utils.getAppContext()).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape() {
        return configuration(Utils.getAppContext()).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the app's screens are shown full screen (without the status bar).
     */
    public static boolean isFullScreen() {
        return Utils.getBooleanResource(R.bool.full_screen_enabled);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * True when the device can place phone calls.
     */
    public static boolean canMakeCalls() {
        return Utils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean canPlaceCalls() {
        return canMakeCalls();
    }

    public static boolean canDialPhone() {
        return canMakeCalls();
    }

    public static boolean canMakePhoneCalls() {
        return canMakeCalls();
    }

    public static boolean isCallingSupported() {
        return canMakeCalls();
    }

    public static boolean isCallAvailable() {
        return canMakeCalls();
    }

    public static boolean isTelephonyPresent() {
        return canMakeCalls();
    }

    public static boolean isTelephonyAvailable() {
        return canMakeCalls();
    }

    public static boolean hasTelephony() {
        return canMakeCalls();
    }

    public static boolean hasPhone() {
        return canMakeCalls();
    }

    public static boolean isCameraAvailable() {
        return Utils.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * True when the device is rooted or otherwise compromised.
     */
    public static boolean isCompromisedDevice() {
        return RootDetector.isDeviceRooted();
    }

    /**
     * True when the device is protected by a screen lock (PIN, pattern, password or biometrics).
     */
    public static boolean isDeviceSetUp() {
        KeyguardManager keyguardManager = (KeyguardManager) Utils.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True while the user is logged in.
     */
    public static boolean isSessionValid() {
        return AppSession.getInstance().isLoggedIn();
    }

    /**
     * The alert icon of dialogs; Utils.getTabDrawableId turns it into its tablet form.
     */
    @DrawableRes
    public static int getAlertIcon() {
        return R.drawable.icon_dialog_alert;
    }

    @DrawableRes
    public static int getDialogIconStyle() {
        return getAlertIcon();
    }

    @DrawableRes
    public static int getCurrentTab() {
        return getAlertIcon();
    }
}
