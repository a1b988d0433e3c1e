/*
 * Draws a quarter-circle arc inset 8 pixels from the view's edges. While spinning, each draw moves
 * the arc 10 degrees on and schedules the next frame, so it turns without any timer. Stopping
 * clears the flag, so the next draw paints nothing and asks for no further frame.
 */
package com.security.antivirusp.remover.scan.protect.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns from spin() until stopSpinning().
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    /**
     * Degrees, wrapped below 360: for example, 350 plus 10 becomes 0.
     */
    private int angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        // The inset equals the stroke width of 8, so the stroke, which is centred on the arc's
        // path, stays inside the view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, angle, 90, false, paint);
        // Each frame turns the arc a little further and asks for the next frame.
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
