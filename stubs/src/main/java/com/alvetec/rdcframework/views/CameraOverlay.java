// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) CameraOverlay, the layer over the
// camera preview that outlines the detected check. This plain stand-in draws the outline through the four
// corners it is given (in image coordinates, scaled to the view) and keeps the mode and touch state.
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class CameraOverlay extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point[] corners = new Point[4];
    private float imageWidth;
    private float imageHeight;
    /** 0 = automatic capture, 1 = manual capture, 2 = capture paused. */
    private int cameraMode = 1;
    private boolean touchEnabled;
    private boolean paused;

    public CameraOverlay(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void setCameraMode(int mode) {
        this.cameraMode = mode;
        invalidate();
    }

    /** Lets the overlay take the next touch. */
    public void setEnableTouch() {
        touchEnabled = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    /** The check's corners in an image of the given size. */
    public void setCorners(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight, float width,
                           float height) {
        corners[0] = topLeft == null ? null : new Point(topLeft);
        corners[1] = topRight == null ? null : new Point(topRight);
        corners[2] = bottomRight == null ? null : new Point(bottomRight);
        corners[3] = bottomLeft == null ? null : new Point(bottomLeft);
        imageWidth = width;
        imageHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused || cameraMode == 2 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float sx = getWidth() / imageWidth;
        float sy = getHeight() / imageHeight;
        for (int i = 0; i < 4; i++) {
            Point a = corners[i];
            Point b = corners[(i + 1) % 4];
            if (a != null && b != null) {
                canvas.drawLine(a.x * sx, a.y * sy, b.x * sx, b.y * sy, paint);
            }
        }
    }
}
