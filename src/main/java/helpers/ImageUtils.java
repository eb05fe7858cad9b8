package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * Images of the P2P contact list: a drawable's size, a contact photo read from its URI, and its
 * scaling to the icon's size.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The drawable's intrinsic width in pixels. */
    public static float getDrawableSize(Drawable drawable) {
        return drawable.getIntrinsicWidth();
    }

    /** The image at the URI, or null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            return null;
        }
    }

    /** The bitmap scaled to a square of the size, or null for none. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size, boolean filter) {
        return bitmap == null || size < 1 ? null : Bitmap.createScaledBitmap(bitmap, (int) size, (int) size, filter);
    }
}
