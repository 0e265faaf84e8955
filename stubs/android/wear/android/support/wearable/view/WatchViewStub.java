// Stand-in for the Wearable Support Library's android.support.wearable.view.WatchViewStub: a
// FrameLayout that inflates the layout named by its app:rectLayout or app:roundLayout attribute
// (round when the screen is round and a round layout is given) when it is attached to the window,
// then calls OnLayoutInflatedListener.onLayoutInflated. The two attributes must be declared in the
// app's resources (<attr name="rectLayout" format="reference"/>, same for roundLayout).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private final int roundLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rectLayout = layoutAttribute(attrs, "rectLayout");
        roundLayout = layoutAttribute(attrs, "roundLayout");
    }

    /** Reads app:NAME by its name, so no styleable of this stand-in is needed. */
    private static int layoutAttribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        inflateIfNeeded();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        inflateIfNeeded();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void inflateIfNeeded() {
        if (inflated) {
            return;
        }
        boolean round = getResources().getConfiguration().isScreenRound();
        int layout = (round && roundLayout != 0) || rectLayout == 0 ? roundLayout : rectLayout;
        if (layout == 0) {
            throw new IllegalStateException("WatchViewStub needs app:rectLayout or app:roundLayout");
        }
        inflated = true;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
