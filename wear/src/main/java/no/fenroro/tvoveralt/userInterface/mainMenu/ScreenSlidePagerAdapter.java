/*
 * Maps menu page positions to new fragment instances for the ViewPager. The page count comes from
 * the shared PageItem list, while the fragment types are fixed by position in getItem.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.List;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    public String TAG = "/slidePagerAdapter";
    private List<PageItem> menuFragments;

    public ScreenSlidePagerAdapter(FragmentManager fm, List<PageItem> menuFragments) {
        super(fm);
        this.menuFragments = menuFragments;
    }

    @Override
    public Fragment getItem(int position) {
        Log.v(TAG, String.format("getItem(position: %d)", position));
        Fragment fragment = null;
        // Position 0 gives ChannelOverviewFragment and 1 gives SettingsFragment; any other
        // position returns null, so the list must hold at most two pages.
        switch (position) {
            case 0:
                fragment = new ChannelOverviewFragment();
                break;
            case 1:
                fragment = new SettingsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return menuFragments.size();
    }
}
