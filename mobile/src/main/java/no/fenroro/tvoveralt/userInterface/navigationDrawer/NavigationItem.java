/*
 * Plain data holder for one navigation drawer entry: its menu type, title key, and icon and title
 * resources, with public mutable fields.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

public class NavigationItem {
    public MenuItemType menuItemType;
    public String titleKey;
    public int iconResource;
    public int titleResource;
    /**
     * Title starts empty and id starts at -1 until a caller assigns them.
     */
    public String title = "";
    public int id = -1;

    public NavigationItem(MenuItemType menuItemType, String titleKey, int iconResource, int titleResource) {
        this.menuItemType = menuItemType;
        this.titleKey = titleKey;
        this.iconResource = iconResource;
        this.titleResource = titleResource;
    }
}
