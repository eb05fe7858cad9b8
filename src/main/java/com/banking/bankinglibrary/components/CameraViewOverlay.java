package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.R;

/**
 * Drawn over the camera preview of the check capture screen: the outline of the check through the
 * four corners the screen sets (in camera mode 0, where pictures are taken of a found check) and,
 * where asked, the words that tell the user to tap. Once touches are enabled, a tap asks the
 * listener to focus there and take the picture.
 */
public class CameraViewOverlay extends View {

    /** The capture screen, asked to focus on the tapped point and take the picture. */
    public interface OnTakePictureListener {
        void onFocusRequested(MotionEvent event);
    }

    public final Point topLeft = new Point();
    public final Point topRight = new Point();
    public final Point bottomLeft = new Point();
    public final Point bottomRight = new Point();

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTakePictureListener listener;
    private int cameraMode;
    private boolean actionTextVisible;
    private boolean touchEnabled;

    public CameraViewOverlay(Context context) {
        super(context);
        outlinePaint.setColor(Color.GREEN);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTakePictureListener(OnTakePictureListener listener) {
        this.listener = listener;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        invalidate();
    }

    public void setActionTextVisibility(boolean visible) {
        actionTextVisible = visible;
        invalidate();
    }

    public void setEnableTouch() {
        touchEnabled = true;
        invalidate();
    }

    public boolean isShowing() {
        return isShown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onFocusRequested(event);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean cornersSet = !(topLeft.equals(0, 0) && topRight.equals(0, 0)
                && bottomLeft.equals(0, 0) && bottomRight.equals(0, 0));
        if (cameraMode == 0 && cornersSet) {
            canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, outlinePaint);
            canvas.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y, outlinePaint);
            canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y, outlinePaint);
            canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y, outlinePaint);
        }
        if (actionTextVisible && touchEnabled) {
            canvas.drawText(getContext().getString(R.string.rdc_tap_to_capture), getWidth() / 2f,
                    getHeight() - textPaint.getTextSize() * 3, textPaint);
        }
    }
}
