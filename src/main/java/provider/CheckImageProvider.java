package provider;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the last captured check picture's thumbnail for the views that draw it, and the scale of
 * the screen they draw at.
 */
public final class CheckImageProvider {

    private static final CheckImageProvider INSTANCE = new CheckImageProvider();

    public Bitmap thumbnail;

    private CheckImageProvider() {
    }

    public static CheckImageProvider getInstance() {
        return INSTANCE;
    }

    public float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
