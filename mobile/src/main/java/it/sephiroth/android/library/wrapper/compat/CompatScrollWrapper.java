/*
 * Scroll wrapper for newer API levels: it reports scrolling as possible only for
 * hardware-accelerated views and sets the horizontal scroll offset directly, leaving the vertical
 * offset unchanged.
 */
package it.sephiroth.android.library.wrapper.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import it.sephiroth.android.library.wrapper.ScrollWrappers;

public class CompatScrollWrapper extends ScrollWrappers.DefaultScrollWrapper {

    public CompatScrollWrapper(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean canScroll() {
        return view.isHardwareAccelerated();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void scrollToX(final int scrollX) {
        view.setScrollX(scrollX);
    }
}
