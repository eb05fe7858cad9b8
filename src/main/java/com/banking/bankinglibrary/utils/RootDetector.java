package com.banking.bankinglibrary.utils;

import android.os.Build;

import java.io.File;

/**
 * Root (jailbreak) check of the device. Once a check has found root, or setDeviceRooted(true) has
 * recorded it, the device counts as rooted for the rest of the process.
 */
public final class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private static boolean deviceRooted;

    private RootDetector() {
    }

    public static boolean isDeviceRooted() {
        if (!deviceRooted) {
            deviceRooted = hasTestKeys() || hasSuBinary();
        }
        return deviceRooted;
    }

    public static void setDeviceRooted(boolean rooted) {
        deviceRooted = rooted;
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
