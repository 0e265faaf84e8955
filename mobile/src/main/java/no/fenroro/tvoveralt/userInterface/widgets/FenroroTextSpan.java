/*
 * A text span that applies the app's custom typeface, with subpixel positioning, both when text is
 * measured and when it is drawn.
 */
package no.fenroro.tvoveralt.userInterface.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import no.fenroro.tvoveralt.businessLogic.Settings;

public class FenroroTextSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for typefaces; never read. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    /**
     * Fetched once at construction and reused for every measure and draw.
     */
    private Typeface mTypeface;

    public FenroroTextSpan(Context context) {
            mTypeface = Settings.getCustomFont(context);
    }

    /**
     * The same typeface and flag are set here and in updateDrawState, so measured widths match
     * what is painted.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        // OR keeps the paint's existing flags and only adds subpixel text.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
