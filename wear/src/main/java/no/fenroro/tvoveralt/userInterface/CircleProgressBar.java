/*
 * Draws a progress ring: a dark grey full circle with a red arc over it, whose sweep is the stored
 * percent of 360 degrees. setProgress clamps the value and calls invalidate, so the next onDraw
 * repaints with it. The two paints and the rectangle are built once and reused on every draw.
 */
package no.fenroro.tvoveralt.userInterface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top, from 0 to 100 percent.
 */
public class CircleProgressBar extends View {

    private static final float STROKE_WIDTH = 6f;

    /**
     * Kept within 0 to 100 by setProgress, so the sweep below never exceeds a full circle.
     */
    private int progress = 0;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(STROKE_WIDTH);
        backgroundPaint.setColor(Color.DKGRAY);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(STROKE_WIDTH);
        foregroundPaint.setColor(Color.RED);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's path, so the oval is inset by half the stroke width
        // to keep the whole 6 px line inside the view; on a 100 px wide view the oval spans 3 to
        // 97.
        float half = STROKE_WIDTH / 2;
        rectF.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(rectF, backgroundPaint);
        // -90 degrees is the top of the circle, and the arc runs clockwise from there; a progress
        // of 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(rectF, -90, 360f * progress / 100, false, foregroundPaint);
    }
}
