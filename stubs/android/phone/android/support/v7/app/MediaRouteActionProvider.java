// Stand-in for the support library's MediaRouter v7 android.support.v7.app.MediaRouteActionProvider: puts a
// MediaRouteButton in the action bar, shown while a route matching the selector is offered.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter router;
    /**
     * Only route additions and removals refresh visibility here; the real provider also refreshes
     * on route changes and on media route provider changes.
     */
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshVisibility();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshVisibility();
        }
    };
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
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
            router.removeCallback(callback);
            if (!selector.isEmpty()) {
                router.addCallback(selector, callback);
            }
            this.selector = selector;
            refreshVisibility();
            if (button != null) {
                button.setRouteSelector(selector);
            }
        }
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory must not be null");
        }
        if (dialogFactory != factory) {
            dialogFactory = factory;
            if (button != null) {
                button.setDialogFactory(factory);
            }
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return button;
    }

    public MediaRouteButton onCreateMediaRouteButton() {
        return new MediaRouteButton(getContext());
    }

    @Override
    public View onCreateActionView() {
        if (button == null) {
            button = onCreateMediaRouteButton();
        }
        button.setRouteSelector(selector);
        button.setDialogFactory(dialogFactory);
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return button != null && button.showDialog();
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return router.isRouteAvailable(selector, 0);
    }
}
