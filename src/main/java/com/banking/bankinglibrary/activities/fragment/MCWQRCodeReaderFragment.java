/*
 * Runs a QR code scanner with a 30-second timeout and reports each outcome as a posted event. On
 * resume, startCamera feeds a camera source into the preview and a QR-only barcode detector, and
 * startTimeout schedules message 3 on a new handler; onPause stops the preview and removes that
 * message. BarcodeProcessor accepts a code only when its text carries non-blank interactionId and
 * atmId query parameters, then cancels the timeout and posts a scanned event. The close button
 * also cancels the timeout, and expiry or a camera start failure post timeout or error events.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.qrcode.CameraSourcePreview;
import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import appevents.QRCodeCloseEvent;
import appevents.QRCodeErrorEvent;
import appevents.QRCodeScannedEvent;
import appevents.QRCodeTimeoutEvent;

import camera.CameraSource;

import java.io.IOException;

public class MCWQRCodeReaderFragment extends BaseBankingFragment {

    public CameraSourcePreview cameraPreview;
    public Context context;
    /**
     * Replaced by a new handler on every resume; message 3 on it is the pending timeout.
     */
    public Handler timeoutHandler;

    public class BarcodeProcessor implements Detector.Processor<Barcode> {
        public BarcodeProcessor() {
        }

        /**
         * Returns null for a missing parameter and for text that fails to parse, so the caller
         * treats both cases the same way.
         */
        public final String getQueryParam(String url, String param) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter(param);
            } catch (Exception ex) {
                return null; // invalid url, return null...
            }
        }

        @Override
        public void receiveDetections(Detector.Detections<Barcode> detections) {
            // Empty detection sets are ignored, and when several codes are found only the one at
            // index 0 is read.
            if (0 == detections.getDetectedItems().size()) {
                return;
            }

            Barcode code = detections.getDetectedItems().valueAt(0);

            // validate url
            String url = code.rawValue;
            final String INTERACTION_ID_KEY = "interactionId";
            final String ATM_ID_KEY = "atmId";
            String interactionId = getQueryParam(url, INTERACTION_ID_KEY);
            String atmId = getQueryParam(url, ATM_ID_KEY);

            if (!Utils.isBlankString(interactionId) && !Utils.isBlankString(atmId)) { // do nothing if either is missing/empty/null
                // Removing message 3 cancels the pending timeout so a successful scan is not
                // followed by a timeout event.
                MCWQRCodeReaderFragment.handlerOf(MCWQRCodeReaderFragment.this).removeMessages(3);

                Utils.getCachedInstance().post(new QRCodeScannedEvent(interactionId, atmId));
            }
        }

        @Override
        public void release() {
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        public Handler timeoutHandler;

        /**
         * Keeps the handler it is given, so it must be built after startTimeout has replaced
         * timeoutHandler.
         */
        public CloseClickListener(Handler handler) {
            timeoutHandler = handler;
        }

        @Override
        public void onClick(View v) {
            // stop the timeout message!
            timeoutHandler.removeMessages(3);
            Utils.getCachedInstance().post(new QRCodeCloseEvent());
        }
    }

    /**
     * The inner processor reads the fragment's current handler through this at detection time
     * rather than holding its own copy.
     */
    public static Handler handlerOf(MCWQRCodeReaderFragment f) {
        return f.timeoutHandler;
    }

    public final void announceCenterText() {
        if (null != rootView) {
            AccessibilityManager manager = (AccessibilityManager) rootView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The center text is announced only while the accessibility manager reports itself
            // enabled.
            if (null != manager && manager.isEnabled()) {
                View centerView = findViewById(R.id.qrcode_center_text);
                centerView.announceForAccessibility(Utils.getStringResource(R.string.mcw_qr_center_text));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.context = inflater.getContext();
        rootView = inflater.inflate(R.layout.mcw_qrcode_reader_layout, container, false);
        this.cameraPreview = (CameraSourcePreview) findViewById(R.id.preview_view);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraPreview.stop();
        // Relies on onResume having run startTimeout, since timeoutHandler is dereferenced without
        // a null check.
        this.timeoutHandler.removeMessages(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTimeout must run before the close listener is created, because the listener keeps
        // the handler passed at construction.
        startCamera();
        startTimeout();
        View closeBtn = findViewById(R.id.qrcode_close_button);
        closeBtn.setOnClickListener(new MCWQRCodeReaderFragment.CloseClickListener(this.timeoutHandler));
        this.announceCenterText();
    }

    public final void startCamera() {
        // Start barcode scanner
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
        barcodeDetector.setProcessor(new BarcodeProcessor());

        // Size of the container
        int containerWidth = Utils.isLandscape() ? Utils.getDisplayWidth() : Utils.getDisplayHeight();
        int containerHeight = Utils.isLandscape() ? Utils.getDisplayHeight() : Utils.getDisplayWidth();

        CameraSource cameraSource = new CameraSource.CameraSourceBuilder(context, barcodeDetector)
                .setFacing(0)
                .setRequestedFps(15.0f)
                .setRequestedPreviewSize(containerWidth, containerHeight)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE).build();
        try {
            cameraPreview.start(cameraSource);
        } catch (IOException ex) {
            // A camera start failure is posted as a CAMERA_ERROR event carrying the exception
            // instead of being thrown.
            Utils.getCachedInstance().post(new QRCodeErrorEvent(QRCodeErrorEnum.CAMERA_ERROR, ex));
        }
    }

    public final void startTimeout() {
        this.timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (3 == msg.what) {
                    Utils.getCachedInstance().post(new QRCodeTimeoutEvent());
                }
            }
        };

        // At 30000 ms, the timeout event fires 30 seconds after resume unless a scan, a close or a
        // pause removes message 3 first; other message codes are ignored.
        this.timeoutHandler.sendEmptyMessageDelayed(3, 30000L);
    }
}
