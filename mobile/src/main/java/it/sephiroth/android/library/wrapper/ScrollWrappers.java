package it.sephiroth.android.library.wrapper;

import android.view.View;

public final class ScrollWrappers {

    /**
     * Hides how a view is scrolled horizontally so subclasses can use the API level they target.
     */
    public static abstract class ScrollWrapper {
        protected View view;

        protected ScrollWrapper(View view) {
            this.view = view;
        }

        /**
         * Return true if the point lies inside the view, extended by the offset
         */
        public final boolean isTouchInside(float x, float y, float offset) {
            // Coordinates are relative to the view's top left. Example: a 100 px wide view with
            // offset 10 accepts x from -10 up to but not including 110.
            return ((x >= -offset) && (y >= -offset)
                    && (x < (view.getRight() - view.getLeft() + offset)) && (y < (view.getBottom() - view.getTop() + offset)));
        }

        /**
         * Post a runnable to the handler associated to the view
         */
        public abstract void post(Runnable runnable);

        public abstract boolean canScroll();

        /**
         * Cross platform scrollTo call, using the appropriate api level
         */
        public abstract void scrollToX(final int scrollX);

        /**
         * Return the scroll range, 0 by default
         */
        public int getScrollRange() {
            return 0;
        }

    }

    /**
     * Fallback that scrolls through the plain view calls and reports it cannot scroll.
     */
    public static class DefaultScrollWrapper extends ScrollWrapper {

        public DefaultScrollWrapper(View view) {
            super(view);
        }

        @Override
        public void post(Runnable runnable) {
            view.post(runnable);
        }

        @Override
        public boolean canScroll() {
            return false;
        }

        @Override
        public void scrollToX(final int scrollX) {
            // Keeps the current vertical scroll; only X changes.
            view.scrollTo(scrollX, view.getScrollY());
        }

    }

}
