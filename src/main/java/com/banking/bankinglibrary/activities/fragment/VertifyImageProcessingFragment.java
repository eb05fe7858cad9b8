/*
 * Shows a preview of the captured check image while VertifiImageProcessorService analyzes it, then
 * forwards the outcome to ReviewSnapActivity. onActivityCreated decodes a downsampled preview,
 * registers this fragment as the AppSession API client, starts the service and arms a 40-second
 * timer. The service result arrives through onImageProcessed, and the timeout arrives through the
 * handler. Both paths take the shared static timer under a class-level lock, so whichever clears
 * it first decides the outcome. If the result arrives while the fragment is paused, it is held in
 * pendingIntent and delivered again from onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.controller.BaseCameraFragment;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.services.VertifiImageProcessorService;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import app.session2.AppSession;

import propertyholders.RdcPropertyHolder;

import listeners.ImageProcessingListener;

/**
 * Vertify processing fragment : Shows the captured check image while the
 * Alvetec image processing service runs and forwards the processing result
 * to the review screen
 */
public class VertifyImageProcessingFragment extends BaseCameraFragment implements ImageProcessingListener {

    // Thumbnail size - to decode byte array to bitmap
    private static final int THUMB_IMAGE_WIDTH = 512;
    private static final int THUMB_IMAGE_HEIGHT = 384;
    // Timer to check for image analysis service response
    public static Timer processingTimer;
    /**
     * Set true in onPause and false in onResume. onImageProcessed reads it to decide whether to
     * open the review screen now or hold the result in pendingIntent with notificationPending.
     */
    public boolean inBackground;
    public boolean notificationPending;
    public Intent pendingIntent;
    /**
     * The check side read from the activity intent. It is passed to the processing service and
     * echoed back to the review screen on timeout.
     */
    public int checkSide;
    public ImageView previewImageView;
    public ImageButton flashButton;
    public SwitchCompat cameraModeSwitch;
    /**
     * Holds the preview bitmap so recycleBitmap can free it before a new decode and in onDestroy.
     */
    public Bitmap processedBitmap;

    // Handler runs when no response came from image processing service in time
    // Send Unexpected error messages to review screen
    public final Handler handler = new Handler() {
        // Bound to the Looper of the thread that constructs the fragment. The timer thread posts
        // here so that navigation and stopService run on that thread instead of on the Timer
        // thread.
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            // A one-element error list under KEY_PROCESS_VERTIFY_ERROR, which the review screen
            // receives in place of a processing result.
            String[] errorArray = {"General"};
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", errorArray);
            startReviewActivity(intent);
            // stop image processing service
            stopService(new Intent(getHostContext(), VertifiImageProcessorService.class));
        }
    };

    @Override
    public void onImageProcessed(Intent imageProcessIntent) {
        Utils.logDebug("Vertify Service",
                "Image process notification send. mIsInBackGround-->" + inBackground + " <---mIsNotificationPending --->" + notificationPending);
        // Cancel the timer since response received
        Timer timer;
        // Reading and nulling the shared timer under the same lock the timer task uses means a
        // timeout that fires now finds a different value and returns without posting the error.
        synchronized (VertifyImageProcessingFragment.class) {
            timer = processingTimer;
            processingTimer = null;
        }
        if (null != timer) {
            timer.cancel();
        }
        // start Review activity
        if (!inBackground) {
            // In the foreground the result goes to the review screen immediately, which also
            // finishes this screen.
            startReviewActivity(imageProcessIntent);
        } else {
            // Keep the result to deliver it when the fragment resumes
            pendingIntent = imageProcessIntent;
            notificationPending = true;
        }
    }

    // Method to decode byte array to Bitmap to show preview
    public final Bitmap decodeSampledBitmap(byte[] imageData, int width, int height) {
        // Decode the image data just to get the image dimensions
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight; no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);

        // Calculate inSampleSize
        opt.inSampleSize = calculateInSampleSize(opt, width, height);

        // Decode the image data with the sample size
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits. For example, a 2048x1536 image against 512x384 gives round(4.0) and round(4.0), so 4;
     * a 1000x700 image gives round(1.82)=2 and round(1.95)=2, so 2.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Despite the names, these hold rounded full ratios of image size to requested size,
            // not halves.
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(halfHeight, halfWidth);
        }

        return inSampleSize;
    }

    /**
     * Frees the native pixel memory of the current preview and drops the reference, so a later
     * call or onDestroy does not recycle it twice.
     */
    public final void recycleBitmap() {
        if (null != processedBitmap) {
            processedBitmap.recycle();
            processedBitmap = null;
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key is disabled on this screen
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Make the screen Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Display the captured image in preview
        Rect rect = ((RdcPropertyHolder) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC)).getCheckRect();
        // Sized from the RDC property holder's check rectangle, so the preview keeps at least the
        // capture frame's dimensions.
        previewImageView = (ImageView) rootView.findViewById(R.id.preview);
        previewImageView.setMinimumWidth(rect.width());
        previewImageView.setMinimumHeight(rect.height());
        // setup flash image source
        flashButton = (ImageButton) findViewById(R.id.flash_button);
        // setup camera mode switch
        cameraModeSwitch = (SwitchCompat) findViewById(R.id.rdc_camera_mode);

        // set camera and flash button
        int cameraMode = SharedPrefs.getInt("rdc_camera_mode");
        int flashMode = SharedPrefs.getInt("RDC_flash_mode");
        // Camera mode and flash mode are restored from SharedPrefs so the controls match the
        // capture screen.
        updateCameraMode(cameraMode);
        updateFlashIcon(flashMode);

        showProgress(102);
        // Registering the activity and this fragment in AppSession lets the processing service
        // reach onImageProcessed. startReviewActivity and the timeout both clear the API client
        // again.
        AppSession.getInstance().setCurrentActivity(getActivity());
        AppSession.getInstance().setApiClient(this);
        recycleBitmap();
        // Any previous preview is recycled just above; the captured bytes are then decoded at
        // roughly 512x384.
        processedBitmap = decodeSampledBitmap(CameraFragment.getCapturedImageData(), THUMB_IMAGE_WIDTH, THUMB_IMAGE_HEIGHT);
        previewImageView.setImageBitmap(processedBitmap);
        // Retrieve the check side info
        checkSide = getActivityIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
        // A missing KEY_CHECK_SIDE extra falls back to 1001.
        Intent intent = new Intent(getHostContext(), VertifiImageProcessorService.class);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        // Only for side value 1002 is the check rectangle from the launching intent forwarded to
        // the service.
        if (checkSide == 1002) {
            intent.putExtra("KEY_RECT_CHECK", getActivityIntent().getIntArrayExtra("KEY_RECT_CHECK"));
        }
        // Start image processing service
        startService(intent);
        // The timer is static, so it is created only when no other instance already has one
        // waiting.
        if (null == processingTimer) {
            // Start timer for waiting response from image processing service.
            final Timer timer = new Timer();
            processingTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VertifyImageProcessingFragment.class) {
                        // If onImageProcessed or onDestroy has already taken or replaced this
                        // timer, the result was handled or the screen is gone, so the timeout does
                        // nothing.
                        if (processingTimer != timer) {
                            return;
                        }
                        processingTimer = null;
                    }
                    // Unregisters this fragment before posting the timeout, so a late service
                    // result is not delivered to it.
                    AppSession.getInstance().setApiClient(null);
                    handler.sendEmptyMessage(0);
                }
            }, 40000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.vertify_processing_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and clears the shared timer under the class lock, so a pending timeout cannot
        // navigate from a destroyed fragment.
        synchronized (VertifyImageProcessingFragment.class) {
            if (null != processingTimer) {
                processingTimer.cancel();
                processingTimer = null;
            }
        }
        recycleBitmap();
    }

    @Override
    public void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
        // if notification is pending, send it on resume
        if (notificationPending) {
            onImageProcessed(pendingIntent);
        }
    }

    public final void updateCameraMode(int cameraMode) {
        if (null != cameraModeSwitch) {
            // The switch is checked only for mode 0. It is skipped if the view was not found.
            cameraModeSwitch.setChecked((cameraMode == 0) ? true : false);
        }
    }

    public final void updateFlashIcon(int flashMode) {
        int flashIconId;
        // Flash mode 0 and any unknown value show the off icon, 1 shows automatic, and 2 shows on.
        switch (flashMode) {
            case 0:
                flashIconId = R.drawable.icon_flash_off;
                break;
            case 1:
                flashIconId = R.drawable.icon_flash_automatic;
                break;
            case 2:
                flashIconId = R.drawable.icon_flash_on;
                break;
            default:
                flashIconId = R.drawable.icon_flash_off;
                break;
        }
        flashButton.setImageDrawable(ContextCompat.getDrawable(context, flashIconId));
    }

    public final void startReviewActivity(Intent reviewIntent) {
        // Every result, including the timeout error, is sent with KEY_IMAGE_PROCESSED false and
        // the KEY_PROCESS_IMAGE action.
        reviewIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        reviewIntent.setAction("KEY_PROCESS_IMAGE");
        reviewIntent.setClass(getHostContext(), ReviewSnapActivity.class);
        // Clear the session references set for this screen
        AppSession.getInstance().setCurrentActivity(null);
        AppSession.getInstance().setApiClient(null);
        dismissDialog();
        startActivity(reviewIntent);
        // The processing screen is finished so it cannot be returned to from the review screen.
        finishScreen();
    }
}
