/*
 * A seek bar that draws the normal track, then its own thumb, then a marker bitmap for each given
 * time, placed on a timeline whose right edge is now and whose left edge is durationTime ahead.
 * setDots supplies the times and triggers a redraw, while setDurationTime only stores the span, so
 * a new span shows at the next redraw. The marker bitmap comes from commonInit, so drawing and
 * getDotBitmapWidth need it to have run with resources present.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import no.fenroro.tvoveralt.R;

public class CustomSeekBar extends SeekBar {

    private DateTime[] dotsPositions = null;
    private Bitmap dotBitmap = null;
    private boolean dotsAreDrawn = false;
    private Duration durationTime;


    public CustomSeekBar(Context context) {
        super(context);
        commonInit();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    /**
     * The thumb is swapped for a transparent one while the superclass draws, then restored and
     * drawn by hand, so the real knob is painted after the track; the dots come last and land on
     * top of both.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable thumb = getThumb();

        Resources r = getResources();

        if (r != null) {
            setThumb(r.getDrawable(R.drawable.bookmark_slider_knob_transparent));

            super.onDraw(canvas);

            if (thumb != null) {
                setThumb(thumb);
                canvas.save();
                // Matches the superclass thumb placement: left padding minus the thumb offset
                // horizontally and top padding vertically.
                canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
                thumb.draw(canvas);
                canvas.restore();
            }

            drawDots(canvas);
        }
    }

    void drawDots(Canvas canvas) {
        // Usable track width between the paddings; dot pixels are measured from the left padding.
        int w = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int half_w = (int) (dotBitmap.getWidth() / 2.0);
        int pixel = 0;

        if (dotsPositions != null && dotsPositions.length != 0 && durationTime != null) {
            canvas.translate(getPaddingLeft(), getPaddingTop());

            for (int i = 0; i < dotsPositions.length; ++i) {
                pixel = findPixelForDateTime(dotsPositions[i], w);
                // Centres the bitmap on the pixel horizontally and on mid-height vertically, using
                // half its width for both axes.
                canvas.drawBitmap(dotBitmap, pixel - half_w , getHeight() / 2 - half_w, null);
            }

        }

        // Set even when there were no dots or no span.
        dotsAreDrawn = true;
    }

    public boolean dotsAreDrawn() {
        return dotsAreDrawn;
    }

    /**
     * Maps a time to a pixel as (span − minutes from now to dt) × width / span, in whole minutes.
     * Example: width 600, span 120 min, dt 30 min ahead gives (120 − 30) × 5 = 450. A time equal
     * to now maps to width and one a full span ahead maps to 0.
     */
    public int findPixelForDateTime(DateTime dt, int width) {
        DateTime now = DateTime.now();
        Duration duration = new Duration(now, dt);

        double widthRatio = (double) width / durationTime.getStandardMinutes();
        return (int) ((durationTime.getStandardMinutes() - duration.getStandardMinutes()) * widthRatio);
    }

    void commonInit() {
        Resources r = getResources();

        if (r != null) {
            setProgressDrawable(r.getDrawable(R.drawable.transparent_bookmark_slider_track));
            setThumb(r.getDrawable(R.drawable.bookmark_slider_knob));
            setDotsDrawable();
        }
    }

    void setDotsDrawable() {
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bookmark_marker);
    }

    public void setDots(DateTime[] dotsPositions) {
        this.dotsPositions = dotsPositions;
        invalidate();
    }

    public void setDurationTime(Duration time) {
        this.durationTime = time;
    }

    public Duration getDurationTime() {
        return durationTime;
    }

    public int getDotBitmapWidth() {
        return dotBitmap.getWidth();
    }
}
