// Stand-in for the check image library (com.alvetec.viplibrary) VIPLibrary: analyses a photo of a check.
// This stand-in does simple image work on the photo it is handed: it crops it, checks its size and
// brightness, makes the colour and black-and-white images (and their JPEG/PNG bytes) and looks for ink in
// the endorsement area. It does no check detection or text reading.
package com.alvetec.viplibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class VIPLibrary {

    /** Error codes put in the analysis's "errors" array. */
    public static final String ERROR_IMAGE_TOO_SMALL = "ImageTooSmall";
    public static final String ERROR_IMAGE_TOO_DARK = "ImageTooDark";
    public static final String ERROR_IMAGE_TOO_BRIGHT = "ImageTooBright";

    private static final int MIN_WIDTH = 600;
    private static final int MIN_HEIGHT = 250;
    private static final int MIN_MEAN_LUMA = 40;
    private static final int MAX_MEAN_LUMA = 235;

    /**
     * Analyses {@code photo}, cropped to {@code crop} when given (clamped to the photo). {@code area} is set
     * to the analysed rectangle in photo coordinates. {@code contrast} (0..1, 0.5 neutral) sets the
     * black-and-white threshold: higher contrast gives more white. The result holds "errors" (a JSONArray of
     * codes, empty when the photo is usable) and, when usable, "imageColor" and "imageBW" (Bitmaps) and
     * "imageColorData" (JPEG bytes) and "imageBWData" (PNG bytes).
     */
    public JSONObject analyze(Bitmap photo, Rect crop, RectF area, float contrast) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray errors = new JSONArray();
        result.put("errors", errors);

        Rect bounds = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        if (crop != null && !bounds.intersect(crop)) {
            bounds.setEmpty();
        }
        if (area != null) {
            area.set(bounds);
        }
        if (bounds.width() < MIN_WIDTH || bounds.height() < MIN_HEIGHT) {
            errors.put(ERROR_IMAGE_TOO_SMALL);
            return result;
        }

        Bitmap color = Bitmap.createBitmap(photo, bounds.left, bounds.top, bounds.width(), bounds.height());
        int w = color.getWidth();
        int h = color.getHeight();
        int[] pixels = new int[w * h];
        color.getPixels(pixels, 0, w, 0, 0, w, h);

        long sum = 0;
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            luma[i] = luma(pixels[i]);
            sum += luma[i];
        }
        int mean = (int) (sum / pixels.length);
        if (mean < MIN_MEAN_LUMA) {
            errors.put(ERROR_IMAGE_TOO_DARK);
            return result;
        }
        if (mean > MAX_MEAN_LUMA) {
            errors.put(ERROR_IMAGE_TOO_BRIGHT);
            return result;
        }

        float c = Math.max(0f, Math.min(1f, contrast));
        int threshold = Math.max(0, Math.min(255, Math.round(mean * (1.5f - c))));
        int[] bw = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            bw[i] = luma[i] < threshold ? Color.BLACK : Color.WHITE;
        }
        Bitmap bwImage = Bitmap.createBitmap(bw, w, h, Bitmap.Config.ARGB_8888);

        result.put("imageColor", color);
        result.put("imageBW", bwImage);
        result.put("imageColorData", compress(color, Bitmap.CompressFormat.JPEG, 85));
        result.put("imageBWData", compress(bwImage, Bitmap.CompressFormat.PNG, 100));
        return result;
    }

    /**
     * Looks for ink in the endorsement area of the back of a check (its leftmost third, the end that is on
     * top when the check is turned over): PASSED when at least 0.5% of that area is dark, FAILED when it is
     * blank. The field names, check type and texts take no part without text reading; a missing or empty
     * image is NOT_TESTED.
     */
    public static RearEndorsementTest.IURearEndorsement testRearEndorsement(Bitmap image, List<String> fieldNames,
                                                                            String checkType, String rearText,
                                                                            String endorsement) {
        if (image == null || image.getWidth() < 3 || image.getHeight() < 1) {
            return RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
        }
        int w = image.getWidth() / 3;
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int p : pixels) {
            sum += luma(p);
        }
        int darkLimit = (int) (sum / pixels.length) / 2;
        int dark = 0;
        for (int p : pixels) {
            if (luma(p) < darkLimit) {
                dark++;
            }
        }
        return dark * 200L >= pixels.length
                ? RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_PASSED
                : RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_FAILED;
    }

    private static int luma(int argb) {
        return (Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114) / 1000;
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
