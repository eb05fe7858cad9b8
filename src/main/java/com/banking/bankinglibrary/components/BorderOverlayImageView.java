/*
 * An image view that, once given a rectangle, shades everything outside it with translucent black
 * and outlines it in white. With no rectangle it draws only the image.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Dims everything around a rectangle (where the check should be) and draws its border.
 */
public class BorderOverlayImageView extends AppCompatImageView {

    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private Rect rect;

    public BorderOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x99 leaves the shade partly transparent, so the picture shows through it.
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4f);
    }

    public void setRect(Rect rect) {
        // The Rect reference itself is kept. The invalidate call makes onDraw run again with it.
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            return;
        }
        // The top and bottom bands span the full width, and the side bands cover only the
        // rectangle's height, so no area is shaded twice. In a 100x100 view with rect
        // (10,20,90,80), the bands are y 0–20, y 80–100, and x 0–10 and x 90–100 between y 20 and
        // 80.
        canvas.drawRect(0, 0, getWidth(), rect.top, shade);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shade);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shade);
        canvas.drawRect(rect, border);
    }
}
