// Stand-in for the support library's MediaRouter v7 android.support.v7.media.MediaRouter: a list of routes, one of
// them selected (the device's own default route to start with), with callbacks on selection changes. There is no
// route discovery: whoever offers a route (the cast stand-in) adds it with addRoute(). A callback hears only of routes
// that match its selector.
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int UNSELECT_REASON_UNKNOWN = 0;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;

    public static final String CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO";
    public static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";

    private static MediaRouter instance;

    private final Context context;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<CallbackRecord> callbacks = new ArrayList<>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
        defaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", Arrays.asList(CATEGORY_LIVE_AUDIO, CATEGORY_LIVE_VIDEO));
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    /** One router per application; a new application (as in each Robolectric test) gets a fresh one. */
    public static synchronized MediaRouter getInstance(Context context) {
        // The library throws IllegalStateException when this is called off the main thread; this
        // stub takes any thread and relies on synchronized for its shared state.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new MediaRouter(app);
        }
        return instance;
    }

    public synchronized List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public synchronized RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /** Whether a route other than the default one matches the selector. */
    public synchronized boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        // The flags are ignored, and the default route is always skipped; the library counts the
        // default route as available unless the caller passes the flag that says to ignore it.
        for (RouteInfo route : routes) {
            if (!route.isDefault() && route.isEnabled() && route.matchesSelector(selector)) {
                return true;
            }
        }
        return false;
    }

    public void selectRoute(RouteInfo route) {
        if (route == null) {
            throw new IllegalArgumentException("route must not be null");
        }
        RouteInfo old;
        synchronized (this) {
            if (!routes.contains(route) || route == selectedRoute) {
                return;
            }
            old = selectedRoute;
            selectedRoute = route;
        }
        for (CallbackRecord record : callbackRecords()) {
            if (record.wants(old)) {
                record.callback.onRouteUnselected(this, old);
            }
        }
        for (CallbackRecord record : callbackRecords()) {
            if (record.wants(route)) {
                record.callback.onRouteSelected(this, route);
            }
        }
    }

    /** Goes back to the default route. */
    public void unselect(int reason) {
        // The reason is ignored here, whereas the library rejects values outside
        // UNSELECT_REASON_UNKNOWN to UNSELECT_REASON_ROUTE_CHANGED and passes the reason on to
        // callbacks.
        selectRoute(defaultRoute);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        addCallback(selector, callback, 0);
    }

    public synchronized void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (selector == null || callback == null) {
            throw new IllegalArgumentException("selector and callback must not be null");
        }
        // The flags have no effect in this stub; the library uses them for things such as active
        // scanning and hearing of routes that don't match the selector.
        for (CallbackRecord record : callbacks) {
            if (record.callback == callback) {
                record.selector = selector;
                return;
            }
        }
        callbacks.add(new CallbackRecord(selector, callback));
    }

    public synchronized void removeCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).callback == callback) {
                callbacks.remove(i);
            }
        }
    }

    /** Stand-in hook: offers a route (for example a cast device) that supports the given control categories. */
    public RouteInfo addRoute(String id, String name, List<String> controlCategories) {
        RouteInfo route = new RouteInfo(this, id, name, controlCategories);
        synchronized (this) {
            routes.add(route);
        }
        for (CallbackRecord record : callbackRecords()) {
            if (record.wants(route)) {
                record.callback.onRouteAdded(this, route);
            }
        }
        return route;
    }

    /** Stand-in hook: withdraws a route; a selected route is unselected first. */
    public void removeRoute(RouteInfo route) {
        if (route == null || route.isDefault()) {
            return;
        }
        if (getSelectedRoute() == route) {
            unselect(UNSELECT_REASON_DISCONNECTED);
        }
        synchronized (this) {
            if (!routes.remove(route)) {
                return;
            }
        }
        for (CallbackRecord record : callbackRecords()) {
            if (record.wants(route)) {
                record.callback.onRouteRemoved(this, route);
            }
        }
    }

    private synchronized List<CallbackRecord> callbackRecords() {
        return new ArrayList<>(callbacks);
    }

    private static final class CallbackRecord {
        MediaRouteSelector selector;
        final Callback callback;

        CallbackRecord(MediaRouteSelector selector, Callback callback) {
            this.selector = selector;
            this.callback = callback;
        }

        /** Callbacks hear only of routes that match their selector. */
        boolean wants(RouteInfo route) {
            return route.matchesSelector(selector);
        }
    }

    /**
     * Only these four events exist here; the library's Callback also reports route changes, volume
     * and presentation display changes, provider events and an unselect event that carries its
     * reason.
     */
    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        private final MediaRouter router;
        private final String id;
        private final String name;
        private final List<String> controlCategories;

        RouteInfo(MediaRouter router, String id, String name, List<String> controlCategories) {
            this.router = router;
            this.id = id;
            this.name = name;
            this.controlCategories = Collections.unmodifiableList(new ArrayList<>(controlCategories));
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            // Fixed at true in this stub; in the library a route can also be disabled, and the
            // chooser and isRouteAvailable() skip such routes.
            return true;
        }

        public boolean isDefault() {
            return this == router.defaultRoute;
        }

        public boolean isSelected() {
            return router.getSelectedRoute() == this;
        }

        public List<String> getControlCategories() {
            return controlCategories;
        }

        public boolean supportsControlCategory(String category) {
            return controlCategories.contains(category);
        }

        /** True when the route supports any of the selector's categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            if (selector == null) {
                throw new IllegalArgumentException("selector must not be null");
            }
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) {
                    return true;
                }
            }
            return false;
        }

        public void select() {
            router.selectRoute(this);
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + id + ", name=" + name + '}';
        }
    }
}
