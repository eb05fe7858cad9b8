package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.di.mobilesdk.exceptions.AppPropertyException;

/**
 * The installed app's version, as the package manager reports it.
 */
public final class AppVersionInfo {

    private AppVersionInfo() {
    }

    /**
     * The version name of the installed app.
     *
     * @throws AppPropertyException when the package manager does not know the package or it has
     *                              no version name
     */
    public static String getVersionName(Context context) throws AppPropertyException {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null) {
                throw new AppPropertyException("No version name for " + context.getPackageName());
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AppPropertyException("Package not found: " + context.getPackageName(), e);
        }
    }
}
