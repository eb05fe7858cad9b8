/*
 * Reads the side, the crop box and the captured bytes on the main thread, runs the analysis on a
 * new thread for each start, then posts the result back to the main thread to hand it on and stop
 * for that start id. The result intent always carries the side. The error list is attached unless
 * the library returned an empty one, and only then is the processed image attached.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvetec.viplibrary.VIPLibrary;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import app.session2.AppSession;
import listeners.ImageProcessingListener;

/**
 * Processes the check picture the camera screen took (CameraFragment.getCapturedImageData) for the
 * side in "KEY_CHECK_SIDE", cropped to "KEY_RECT_CHECK" [left, top, right, bottom] when given,
 * through the check image library, off the main thread. The session's current ImageProcessingListener
 * gets the side with the processed image ("KEY_IMAGE_DATA", JPEG) or the library's error codes
 * ("KEY_PROCESS_VERTIFY_ERROR"); then the service stops.
 */
public class VertifiImageProcessorService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // 1001 is the side used when there is no intent or it lacks the extra.
        final int checkSide = intent == null ? 1001 : intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        final int[] rect = intent == null ? null : intent.getIntArrayExtra("KEY_RECT_CHECK");
        // The bytes are fetched at start time on the main thread, so the worker thread processes
        // what was captured when this start arrived.
        final byte[] imageData = CameraFragment.getCapturedImageData();
        new Thread(() -> {
            final Intent result = process(checkSide, rect, imageData);
            // Handing on and stopping run on the main thread, so the listener is called on the UI
            // thread.
            mainHandler.post(() -> {
                ApiClient client = AppSession.getInstance().getApiClient();
                // The result goes only to a session ApiClient that implements
                // ImageProcessingListener; otherwise it is dropped, though the service still
                // stops.
                if (client instanceof ImageProcessingListener) {
                    ((ImageProcessingListener) client).onImageProcessed(result);
                }
                // Stopping with this start id does nothing if a later start has arrived, so an
                // overlapping capture keeps the service alive until its own result is posted.
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    private Intent process(int checkSide, int[] rect, byte[] imageData) {
        Intent result = new Intent();
        result.putExtra("KEY_CHECK_SIDE", checkSide);
        // Starts as one "General" error, so a missing or undecodable image, or an exception before
        // the library's list is read, still reports an error.
        String[] errors = {"General"};
        try {
            Bitmap photo = imageData == null ? null : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            if (photo != null) {
                // A box is used only with at least four values; for example, [10, 20, 300, 200]
                // becomes Rect(10, 20, 300, 200), while a shorter or absent array analyzes the
                // whole photo.
                Rect crop = rect == null || rect.length < 4 ? null : new Rect(rect[0], rect[1], rect[2], rect[3]);
                JSONObject analysis = new VIPLibrary().analyze(photo, crop, null, 0.5f);
                JSONArray found = analysis.getJSONArray("errors");
                errors = new String[found.length()];
                for (int i = 0; i < found.length(); i++) {
                    errors[i] = found.getString(i);
                }
                // The image is attached only when the library reported no errors.
                if (errors.length == 0) {
                    result.putExtra("KEY_IMAGE_DATA", (byte[]) analysis.get("imageColorData"));
                }
            }
        } catch (Exception e) {
            Utils.logDebug("VertifiImageProcessorService", "image processing failed: " + e);
        }
        if (errors.length > 0) {
            result.putExtra("KEY_PROCESS_VERTIFY_ERROR", errors);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
