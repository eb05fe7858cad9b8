package com.banking.bankinglibrary.components.checkimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import gestures.OnFlingNotificationListener;
import gestures.OnSingleTapListener;

/**
 * Image view of a check or deposit slip side that zooms with a pinch (1x to 4x, about the pinch
 * point), pans while zoomed, and tells its listeners of flings and single taps. It only takes
 * touches while enabled.
 */
public class ImageViewTouch extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private OnFlingNotificationListener flingListener;
    private OnSingleTapListener singleTapListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoom);
                }
                return true;
            }

            /** A fling at 1x turns the side; while zoomed it only pans. */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scale == 1f && flingListener != null) {
                    flingListener.onFling(velocityY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setOnFlingNotificationListener(OnFlingNotificationListener listener) {
        flingListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    /** Back to 1x, unpanned. */
    public void resetZoom() {
        scale = 1f;
        zoom.reset();
        setImageMatrix(zoom);
    }

    /** Shows no image, at 1x; touches are off until an image is set and the view enabled again. */
    public void clearImage() {
        resetZoom();
        setImageDrawable(null);
        setEnabled(false);
    }
}
