// Stand-in for ViewPagerIndicator's com.viewpagerindicator.UnderlinePageIndicator: a bar under a
// ViewPager, one page-width slot per page, drawn under the current page. With fades on, the bar
// fades out shortly after the pager stops moving.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int FADE_DELAY_MS = 300;
    private static final int FADE_STEP_MS = 30;
    private static final int FADE_STEP_ALPHA = 255 / 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;
    private boolean fades = true;

    private final Runnable fader = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            int alpha = Math.max(0, paint.getAlpha() - FADE_STEP_ALPHA);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_STEP_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The colour and fade timing are fixed in code. The attrs go only to View, whereas the
        // real indicator reads its selected colour, whether it fades, the fade delay and the fade
        // length from styled attributes.
        paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    public void setFades(boolean fades) {
        if (this.fades == fades) {
            return;
        }
        this.fades = fades;
        removeCallbacks(fader);
        if (fades) {
            postDelayed(fader, FADE_DELAY_MS);
        } else {
            paint.setAlpha(255);
            invalidate();
        }
    }

    /** The pager must have its adapter already: the slot width follows its page count. */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        invalidate();
        if (fades) {
            removeCallbacks(fader);
            postDelayed(fader, FADE_DELAY_MS);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + slot * (currentPage + pageOffset);
        canvas.drawRect(left, getPaddingTop(), left + slot, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        if (fades) {
            removeCallbacks(fader);
            paint.setAlpha(255);
            postDelayed(fader, FADE_DELAY_MS);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    /**
     * Empty here: the real indicator records the scroll state and passes it on to a listener set
     * with setOnPageChangeListener.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
