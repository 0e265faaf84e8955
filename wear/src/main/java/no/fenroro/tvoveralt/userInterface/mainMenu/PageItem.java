package no.fenroro.tvoveralt.userInterface.mainMenu;

/**
 * Name and layout of one pager page. The pager adapters read only the list size and the name.
 */
public class PageItem {
    private String name;
    private int layout;

    public PageItem(String name, int layout) {
        this.name = name;
        this.layout = layout;
    }

    public String getName() {
        return name;
    }

    public int getLayout() {
        return layout;
    }
}
