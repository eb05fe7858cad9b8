// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) CameraPreview, the live camera
// view of the capture screen. This plain stand-in has no camera device: it shows an empty preview, accepts
// a flash mode only when the device has a flash (or for "off"), and reports every focus request as failed
// to the CameraCallbacks host, so no photo is ever taken.
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvetec.rdcframework.activities.CameraCallbacks;

public class CameraPreview extends View {

    private String flashMode = "off";
    private boolean previewEnabled = true;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Sets "off", "auto" or "on"; returns false when the device cannot do that mode. */
    public boolean setFlashMode(String mode) {
        boolean supported = "off".equals(mode)
                || (("auto".equals(mode) || "on".equals(mode))
                && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
        if (supported) {
            flashMode = mode;
        }
        return supported;
    }

    /** Stops the live preview until setPreviewEnabled(true). */
    public void pause() {
        previewEnabled = false;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    /**
     * Focuses on the area (camera focus coordinates, -1000..1000) and, in the real camera, captures after
     * {@code captureDelayMs}. Without a camera the focus fails, which the host hears on the main thread.
     */
    public void focus(Rect area, int captureDelayMs) {
        final Context context = getContext();
        if (context instanceof CameraCallbacks) {
            post(((CameraCallbacks) context)::onFocusFailed);
        }
    }
}
