package propertyholders;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;

/**
 * Remote deposit properties: the name and version of the app that made the check images, sent with
 * each image, and the guide rectangle a check fills on the camera screen (the screen's width at a
 * check's proportions, 2.2 : 1).
 */
public class RdcPropertyHolder implements PropertyHolder {

    private String imageGenerator;
    private String imageGeneratorVersion;
    private final Rect checkRect = new Rect();

    @Override
    public void init(Context context) {
        imageGenerator = context.getPackageName();
        try {
            imageGeneratorVersion = context.getPackageManager().getPackageInfo(imageGenerator, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            imageGeneratorVersion = null;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        checkRect.set(0, 0, width, Math.round(width / 2.2f));
    }

    public String getImageGenerator() {
        return imageGenerator;
    }

    public String getImageGeneratorVersion() {
        return imageGeneratorVersion;
    }

    public Rect getCheckRect() {
        return checkRect;
    }

    /** The guide rectangle once init has read the properties, null before. */
    public Rect getData() {
        return imageGenerator == null ? null : checkRect;
    }
}
