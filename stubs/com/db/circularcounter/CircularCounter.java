// Stand-in for the CircularCounter view library: three concentric progress rings, outermost
// first, each filled clockwise from the top by its value out of 100.
package com.db.circularcounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCounter extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int[] values = new int[3];
    private final float[] widths = {10f, 10f, 10f};
    private final int[] colors = {Color.GREEN, Color.YELLOW, Color.RED};

    public CircularCounter(Context context) {
        super(context);
    }

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularCounter setValues(int first, int second, int third) {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        invalidate();
        return this;
    }

    public CircularCounter setFirstWidth(float width) {
        return setWidth(0, width);
    }

    public CircularCounter setSecondWidth(float width) {
        return setWidth(1, width);
    }

    public CircularCounter setThirdWidth(float width) {
        return setWidth(2, width);
    }

    public CircularCounter setFirstColor(int color) {
        return setColor(0, color);
    }

    public CircularCounter setSecondColor(int color) {
        return setColor(1, color);
    }

    public CircularCounter setThirdColor(int color) {
        return setColor(2, color);
    }

    private CircularCounter setWidth(int ring, float width) {
        widths[ring] = width;
        invalidate();
        return this;
    }

    private CircularCounter setColor(int ring, int color) {
        colors[ring] = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 3; i++) {
            // Each ring sits just inside the previous one, its stroke centred on its radius.
            float radius = outer - widths[i] / 2f;
            outer -= widths[i];
            if (radius <= 0) {
                break;
            }
            paint.setStrokeWidth(widths[i]);
            paint.setColor(colors[i]);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float value = Math.max(0, Math.min(values[i], 100));
            canvas.drawArc(oval, -90f, value / 100f * 360f, false, paint);
        }
    }
}
