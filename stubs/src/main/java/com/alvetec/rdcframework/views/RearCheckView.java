// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) RearCheckView, the outline of the
// back of a check shown as an alignment guide. It draws the check's border and the endorsement area (the
// leftmost third, with its signature lines).
package com.alvetec.rdcframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RearCheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RearCheckView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float inset = paint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        float areaRight = w / 3f;
        canvas.drawLine(areaRight, inset, areaRight, h - inset, paint);
        for (int i = 1; i <= 3; i++) {
            float x = areaRight * i / 4f;
            canvas.drawLine(x, h * 0.1f, x, h * 0.9f, paint);
        }
    }
}
