/*
 * Supplies the three settings pages to the ViewPager. Position 0 gives box selection, 1 gives
 * programs (events) and 2 gives series recordings. Each page's fragment is built from the name
 * stored in items at the same index.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import no.fenroro.tvoveralt.userInterface.mainMenu.PageItem;

public class SettingsPagerAdapter extends SmartFragmentPagerAdapter {

    /**
     * Double-brace initialisation makes an anonymous ArrayList subclass. The order of the entries
     * must match the cases in getItem, because each case reads its title by position.
     */
    private List<PageItem> items = new ArrayList<PageItem>() {{
        add(new PageItem("Decoder", 0));
        add(new PageItem("Programs", 0));
        add(new PageItem("Series", 0));
    }};

    public SettingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        // Always 3 here, so the pager only asks for positions 0 to 2.
        return items.size();
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // For example, position 1 reads the name "Programs" and builds an EventFragment with it.
        switch (position) {
            case 0:
                fragment = SelectStbFragment.getInstance(items.get(position).getName());
                break;
            case 1:
                fragment = EventFragment.getInstance(items.get(position).getName());
                break;
            case 2:
                fragment = SeriesRecordFragment.getInstance(items.get(position).getName());
                break;
            default:
                fragment = SelectStbFragment.getInstance(items.get(position).getName());
                break;
        }

        return fragment;
    }
}
