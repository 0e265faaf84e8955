/*
 * Callback that receives the menu item type of a clicked drawer entry.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

public interface NavigationDrawerListener {
    void onClickedNavigationDrawerItem(int menuItemType);
}
