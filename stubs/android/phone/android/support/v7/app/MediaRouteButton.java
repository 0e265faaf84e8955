// Stand-in for the support library's MediaRouter v7 android.support.v7.app.MediaRouteButton: a button that opens the
// route chooser (nothing matching selected yet) or the route controller (a matching route is selected). It draws a
// placeholder: a white rounded box with the word "Cast", amber while such a route is selected.
package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    static final String CHOOSER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteChooserDialogFragment";
    static final String CONTROLLER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

    private final MediaRouter router;
    /**
     * Only route selection, unselection, addition and removal trigger a refresh here; the real
     * button also listens for route changes and provider changes.
     */
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            refresh();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            refresh();
        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refresh();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refresh();
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();
    private boolean attached;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        router = MediaRouter.getInstance(context);
        setClickable(true);
        setFocusable(true);
        setContentDescription("Cast");
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        if (!this.selector.equals(selector)) {
            if (attached) {
                router.removeCallback(callback);
                if (!selector.isEmpty()) {
                    router.addCallback(selector, callback);
                }
            }
            this.selector = selector;
            refresh();
        }
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory must not be null");
        }
        dialogFactory = factory;
    }

    /** True while a route that matches the selector is selected. */
    public boolean isRemoteRouteSelected() {
        MediaRouter.RouteInfo route = router.getSelectedRoute();
        return !route.isDefault() && route.matchesSelector(selector);
    }

    /** Shows the chooser or the controller dialog; false when there is no activity to host it or one is showing. */
    public boolean showDialog() {
        FragmentActivity activity = getActivity();
        // With no FragmentActivity in the context chain this returns false, whereas the real
        // button throws IllegalStateException. The real button also returns false at once while
        // not attached to a window, a check this stub lacks.
        if (activity == null) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (isRemoteRouteSelected()) {
            if (fm.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) != null) {
                return false;
            }
            dialogFactory.onCreateControllerDialogFragment().show(fm, CONTROLLER_FRAGMENT_TAG);
        } else {
            if (fm.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) {
                return false;
            }
            MediaRouteChooserDialogFragment fragment = dialogFactory.onCreateChooserDialogFragment();
            fragment.setRouteSelector(selector);
            fragment.show(fm, CHOOSER_FRAGMENT_TAG);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // No click sound is played here, whereas the real button plays one when super.performClick
        // did not handle the click.
        return showDialog() || handled;
    }

    private FragmentActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * This only redraws, whereas the real button also updates its enabled state from route
     * availability and its drawable state for connecting and connected routes.
     */
    private void refresh() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!selector.isEmpty()) {
            router.addCallback(selector, callback);
        }
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        router.removeCallback(callback);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is a fixed 48dp square before resolveSize, whereas the real button sizes itself
        // from its drawable and its minimum width and height.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float halfWidth = 20 * density, halfHeight = 12 * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(isRemoteRouteSelected() ? 0xFFFFB300 : Color.WHITE);
        canvas.drawRoundRect(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight, 4 * density, 4 * density, paint);
        paint.setColor(isRemoteRouteSelected() ? Color.BLACK : 0xFF0D47A1);
        paint.setTextSize(13 * density);
        canvas.drawText("Cast", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
