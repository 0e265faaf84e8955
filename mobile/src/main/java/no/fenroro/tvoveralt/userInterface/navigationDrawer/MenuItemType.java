/*
 * Kinds of drawer entries; each NavigationItem carries one, which the adapter copies into its row
 * holder.
 */
package no.fenroro.tvoveralt.userInterface.navigationDrawer;

public enum MenuItemType {
    WatchTV,
    TVGuide,
    VOD,
    VODFavorite,
    Settings,
    Help,
    VodCategory,
    VODMyDownload,
    NativeVOD
}
