// Stand-in for the HListView library's it.sephiroth.android.library.widget.HListView: a horizontal list that shows an
// adapter's views side by side, scrolls by drag and fling, reports item taps, and can be positioned with
// setSelectionInt / setSelectionFromLeft.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's HListView, this stub draws no dividers, has no header or footer views, no
 * choice mode and no long-click or key handling; it only lays out, scrolls, flings and reports
 * taps.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            extentsDirty = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /** itemLefts[p] is the content x of item p's left edge; itemLefts[count] is the content width. */
    private int[] itemLefts = new int[1];
    private boolean extentsDirty = true;
    private int scrollOffset;
    private int pendingPosition = INVALID_POSITION;
    private int pendingLeft;
    private int selectedPosition = INVALID_POSITION;
    private final List<List<View>> scrap = new ArrayList<>();

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(true);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        scrap.clear();
        scrollOffset = 0;
        firstPosition = 0;
        selectedPosition = INVALID_POSITION;
        extentsDirty = true;
        requestLayout();
        invalidate();
    }

    /** Selects the item and scrolls it to the left edge. */
    public void setSelection(int position) {
        setSelectionInt(position);
    }

    public void setSelectionInt(int position) {
        selectedPosition = position;
        setSelectionFromLeft(position, 0);
    }

    /** Scrolls so that the item's left edge is x pixels from the list's left padding edge. */
    public void setSelectionFromLeft(int position, int x) {
        if (adapter == null) {
            return;
        }
        scroller.forceFinished(true);
        pendingPosition = position;
        pendingLeft = x;
        if (isLaidOut() && !extentsDirty && !isLayoutRequested()) {
            layoutChildren();
            invalidate();
        } else {
            requestLayout();
        }
    }

    public int getSelectedItemPosition() {
        // The stub returns whatever position setSelection or setSelectionInt stored, even in touch
        // mode and even past the adapter's end; the library's list, like Android's ListView,
        // leaves the selected position unchanged when setSelection is called in touch mode.
        return selectedPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int childHeight = 0;
            if (adapter != null && adapter.getCount() > 0) {
                View child = obtainView(0);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec(child, -1));
                childHeight = child.getMeasuredHeight();
                addScrap(child, 0);
            }
            int wanted = childHeight + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            extentsDirty = true;
        }
        layoutChildren();
    }

    private int innerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int innerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int childHeightSpec(View child, int available) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        if (available < 0) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int mode = (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
        return MeasureSpec.makeMeasureSpec(available, mode);
    }

    private int childWidthSpec(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.width > 0) {
            return MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** Measures every item once to know where each one starts. */
    private void computeExtents() {
        // Each rebuild of the extents (new adapter, data change or size change) calls getView for
        // every item and measures it, not only the visible ones as the library's list does, so the
        // adapter sees getView for positions that are never shown.
        int count = adapter == null ? 0 : adapter.getCount();
        itemLefts = new int[count + 1];
        int x = 0;
        for (int p = 0; p < count; p++) {
            itemLefts[p] = x;
            View child = obtainView(p);
            child.measure(childWidthSpec(child), childHeightSpec(child, innerHeight()));
            x += child.getMeasuredWidth();
            addScrap(child, p);
        }
        itemLefts[count] = x;
        extentsDirty = false;
    }

    private int maxScroll() {
        return Math.max(0, itemLefts[itemLefts.length - 1] - innerWidth());
    }

    /** Puts the children back in the scrap and lays out the ones that are visible at scrollOffset. */
    private void layoutChildren() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            addScrap(getChildAt(i), firstPosition + i);
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            firstPosition = 0;
            scrollOffset = 0;
            itemLefts = new int[1];
            extentsDirty = false;
            return;
        }
        if (extentsDirty || itemLefts.length != count + 1) {
            computeExtents();
        }
        if (pendingPosition != INVALID_POSITION) {
            int position = Math.max(0, Math.min(pendingPosition, count - 1));
            scrollOffset = itemLefts[position] - pendingLeft;
            pendingPosition = INVALID_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));

        int p = 0;
        while (p < count - 1 && itemLefts[p + 1] <= scrollOffset) {
            p++;
        }
        firstPosition = p;
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft() + itemLefts[p] - scrollOffset;
        while (p < count && (x < right || p == firstPosition)) {
            View child = obtainView(p);
            int childWidth = itemLefts[p + 1] - itemLefts[p];
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeightSpec(child, innerHeight()));
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            child.layout(x, top, x + childWidth, top + child.getMeasuredHeight());
            x += childWidth;
            p++;
        }
    }

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        View convertView = null;
        if (type >= 0 && type < scrap.size() && !scrap.get(type).isEmpty()) {
            List<View> views = scrap.get(type);
            convertView = views.remove(views.size() - 1);
        }
        View child = adapter.getView(position, convertView, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        }
        return child;
    }

    private void addScrap(View view, int position) {
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        while (scrap.size() <= type) {
            scrap.add(new ArrayList<>());
        }
        if (!scrap.get(type).contains(view)) {
            scrap.get(type).add(view);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    private void scrollContentTo(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxScroll()));
        if (clamped != scrollOffset) {
            scrollOffset = clamped;
            layoutChildren();
            awakenScrollBars();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return itemLefts[itemLefts.length - 1];
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return innerWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollContentTo(scrollOffset + (int) (lastX - event.getX()));
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(scrollOffset, 0, -velocity, 0, 0, maxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    clickAt(event.getX());
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void clickAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                int position = firstPosition + i;
                // The stub clicks whatever item was tapped, without the library's
                // adapter.isEnabled(position) check and without showing the pressed state first.
                performItemClick(child, position, adapter.getItemId(position));
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
    }
}
