package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * The live picture of the back camera (android.hardware.Camera) on the check capture screen. The
 * camera opens when the view's surface is made and is released with it or by stopPreview. A focus
 * request focuses on its area and then takes the picture while the screen's overlay shows; the
 * listener gets the JPEG bytes. Where no camera opens, the listener is shown the error and the view
 * stays empty. The verification path (setIsVertify) takes pictures at the largest size the camera
 * has. It finds no check corners by itself: nothing here reports onCornersDetected.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** The capture screen, told of the camera's state and of the picture taken. */
    public interface CameraPreviewListener {
        void onPreviewReady();

        void onPictureTaken(byte[] imageData);

        void onCornersDetected(android.graphics.Point topLeft, android.graphics.Point topRight,
                               android.graphics.Point bottomLeft, android.graphics.Point bottomRight);

        boolean isOverlayShowing();

        void showError(String errorMsg);
    }

    private static boolean isVertify;

    private Camera camera;
    private CameraPreviewListener listener;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private boolean surfaceReady;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setIsVertify(boolean vertify) {
        isVertify = vertify;
    }

    public void setOnPreviewListener(CameraPreviewListener listener) {
        this.listener = listener;
    }

    public boolean hasFlash() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Sets the flash mode (Camera.Parameters.FLASH_MODE_*); false when the camera does not have it.
     * Before the camera opens, the mode is kept for it when the device has a flash (off always).
     */
    public boolean setFlashMode(String mode) {
        if (camera == null) {
            boolean possible = Camera.Parameters.FLASH_MODE_OFF.equals(mode) || hasFlash();
            if (possible) {
                flashMode = mode;
            }
            return possible;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null || !supported.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        flashMode = mode;
        return true;
    }

    /** Focuses on the area (camera coordinates, -1000..1000), then takes the picture. */
    public void setFocusArea(Rect focusRect) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
            camera.setParameters(parameters);
        }
        try {
            camera.autoFocus((success, focusedCamera) -> takePicture());
        } catch (RuntimeException e) {
            takePicture();
        }
    }

    private void takePicture() {
        if (camera != null && listener != null && listener.isOverlayShowing()) {
            camera.takePicture(null, null, (data, pictureCamera) -> listener.onPictureTaken(data));
        }
    }

    /** Shows the live picture again (opening the camera if it was released); the listener is told when notify is set. */
    public void restartPreview(boolean notify) {
        if (!surfaceReady) {
            return;
        }
        if (camera == null) {
            openCamera();
        } else {
            camera.startPreview();
        }
        if (notify && camera != null && listener != null) {
            listener.onPreviewReady();
        }
    }

    /** Stops the live picture and releases the camera. */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void openCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (listener != null) {
                listener.showError(Utils.getStringResource(R.string.unabletoloadcam));
            }
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (isVertify) {
                Camera.Size largest = null;
                for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                    if (largest == null || size.width * size.height > largest.width * largest.height) {
                        largest = size;
                    }
                }
                if (largest != null) {
                    parameters.setPictureSize(largest.width, largest.height);
                }
            }
            camera.setParameters(parameters);
            setFlashMode(flashMode);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Utils.logDebug("CameraPreview", "camera preview failed: " + e);
            camera.release();
            camera = null;
            if (listener != null) {
                listener.showError(Utils.getStringResource(R.string.unabletoloadcam));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        restartPreview(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
