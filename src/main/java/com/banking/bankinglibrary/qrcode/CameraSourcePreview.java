package com.banking.bankinglibrary.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;

import appevents.QRCodeErrorEvent;
import camera.CameraSource;

/**
 * Shows a camera source's preview on a surface it holds. A source started before the surface
 * exists starts as soon as the surface is created; a failure then is posted as a camera error.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private boolean startRequested;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the source on this preview, releasing the one it showed before. */
    public void start(CameraSource source) throws IOException {
        if (cameraSource != null && cameraSource != source) {
            cameraSource.release();
        }
        cameraSource = source;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException ex) {
            Utils.getCachedInstance().post(new QRCodeErrorEvent(QRCodeErrorEnum.CAMERA_ERROR, ex));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
