package camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;

import java.io.IOException;

/**
 * The camera that feeds the frames of its preview to a detector (the cardless cash withdrawal's
 * ATM QR code scanner). The camera and the frame hand-off are Play services' vision camera
 * source, which this class builds and drives.
 */
public class CameraSource {

    private final com.google.android.gms.vision.CameraSource source;

    private CameraSource(com.google.android.gms.vision.CameraSource source) {
        this.source = source;
    }

    /** Opens the camera and shows its preview on the surface; frames go to the detector. */
    public void start(SurfaceHolder holder) throws IOException {
        source.start(holder);
    }

    /** Closes the camera; the detector is kept. */
    public void stop() {
        source.stop();
    }

    /** Closes the camera and releases the detector. */
    public void release() {
        source.release();
    }

    public static class CameraSourceBuilder {
        private final com.google.android.gms.vision.CameraSource.Builder builder;

        public CameraSourceBuilder(Context context, Detector<?> detector) {
            builder = new com.google.android.gms.vision.CameraSource.Builder(context, detector);
        }

        /** 0 the back camera, 1 the front one. */
        public CameraSourceBuilder setFacing(int facing) {
            builder.setFacing(facing);
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            builder.setRequestedFps(fps);
            return this;
        }

        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            builder.setRequestedPreviewSize(width, height);
            return this;
        }

        /** One of the camera's focus modes, e.g. Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE. */
        public CameraSourceBuilder setFocusMode(String focusMode) {
            builder.setFocusMode(focusMode);
            return this;
        }

        public CameraSource build() {
            return new CameraSource(builder.build());
        }
    }
}
