/*
 * Sends navigation drawer events in the "Main menu" category with action "Menu" through the
 * injected BaseTracker. The label marks either the drawer opening or the chosen menu item.
 */
package no.fenroro.tvoveralt.businessLogic.tracking;

import javax.inject.Inject;

import no.fenroro.tvoveralt.businessLogic.tracking.event.Event;
import no.fenroro.tvoveralt.userInterface.navigationDrawer.MenuItemType;

public class NavigationTracker {

    private final BaseTracker tracker;

    @Inject
    public NavigationTracker(BaseTracker tracker) {
        this.tracker = tracker;
    }

    public void trackNavigationDrawerOpened() {
        tracker.sendEvent(new Event("Main menu", "Menu", "Main menu"));
    }

    public void trackMainMenuItemClicked(MenuItemType menuItemType) {
        tracker.sendEvent(new Event("Main menu", "Menu", getLabel(menuItemType)));
    }

    private String getLabel(MenuItemType menuItemType) {
        String label;
        // VOD and VODFavorite both report as "Movie Rental", and any other item is labelled with
        // String.valueOf of the item. A null item throws NullPointerException at the switch.
        switch (menuItemType) {
            case VOD:
            case VODFavorite:
                label = "Movie Rental";
                break;
            default:
                label = String.valueOf(menuItemType);
                break;
        }
        return label;
    }
}
