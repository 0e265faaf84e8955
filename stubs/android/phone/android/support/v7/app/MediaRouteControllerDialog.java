// Stand-in for the support library's MediaRouter v7 android.support.v7.app.MediaRouteControllerDialog: shows the
// selected route, the media controls a subclass offers (onCreateMediaControlView) and "Stop casting", which unselects
// the route (back to the default route) and closes the dialog.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaRouteControllerDialog extends Dialog {
    private final MediaRouter router;
    private final MediaRouter.RouteInfo route;
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo unselected) {
            if (unselected == route) {
                dismiss();
            }
        }
    };

    public MediaRouteControllerDialog(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
        route = router.getSelectedRoute();
    }

    public MediaRouter.RouteInfo getRoute() {
        return route;
    }

    /** Override to show media controls above "Stop casting"; none by default. */
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    /** Unselects the route, which ends casting to it. */
    public void stopCasting() {
        if (route.isSelected()) {
            router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(route.getName());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(getContext());
        name.setText(route.getName());
        Button stop = new Button(getContext());
        stop.setText("Stop casting");
        stop.setOnClickListener(v -> stopCasting());
        layout.addView(name);
        View mediaControls = onCreateMediaControlView(savedInstanceState);
        if (mediaControls != null) {
            layout.addView(mediaControls);
        }
        layout.addView(stop);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        router.addCallback(new android.support.v7.media.MediaRouteSelector.Builder()
                .addControlCategories(route.getControlCategories()).build(), callback);
    }

    @Override
    protected void onStop() {
        router.removeCallback(callback);
        super.onStop();
    }
}
