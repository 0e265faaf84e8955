// Stand-in for the support library's MediaRouter v7 android.support.v7.app.MediaRouteChooserDialog: lists the routes
// that match the selector; picking one selects it and closes the dialog.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends Dialog {
    private final MediaRouter router;
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            dismiss();
        }
    };
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private boolean attached;

    public MediaRouteChooserDialog(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        if (!this.selector.equals(selector)) {
            this.selector = selector;
            if (attached) {
                router.removeCallback(callback);
                router.addCallback(selector, callback);
            }
            refreshRoutes();
        }
    }

    /** The routes offered: enabled, not the default route, and matching the selector. */
    public boolean onFilterRoute(MediaRouter.RouteInfo route) {
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(selector);
    }

    /** The routes currently listed. */
    public List<MediaRouter.RouteInfo> getListedRoutes() {
        return new ArrayList<>(routes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Cast to");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < routes.size()) {
                routes.get(position).select();
            }
            dismiss();
        });
        emptyView = new TextView(getContext());
        emptyView.setText("No devices found");
        layout.addView(emptyView);
        layout.addView(list);
        setContentView(layout);
        refreshRoutes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        attached = true;
        // No flags are passed here, unlike the library's chooser, which asks for an active scan
        // while it is shown; the stub router does no discovery, so a flag would change nothing.
        router.addCallback(selector, callback);
        refreshRoutes();
    }

    @Override
    protected void onStop() {
        attached = false;
        router.removeCallback(callback);
        super.onStop();
    }

    /**
     * The library's chooser sorts the routes it lists by name before showing them; this one keeps
     * the router's own order, which for this stub router is the order in which addRoute() offered
     * them.
     */
    public void refreshRoutes() {
        routes.clear();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (onFilterRoute(route)) {
                routes.add(route);
            }
        }
        if (adapter != null) {
            adapter.clear();
            for (MediaRouter.RouteInfo route : routes) {
                adapter.add(route.getName());
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(routes.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
