/*
 * Checks the main menu. Its pager has two pages: the first page's button opens the channel list
 * and the second page's button opens the settings. The settings button is clicked only after
 * switching to page 1 and letting the looper run, so that page's view exists.
 */
package no.fenroro.tvoveralt.userInterface.mainMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.userInterface.channelList.ChannelsListActivity;
import no.fenroro.tvoveralt.userInterface.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu pages open the channel list and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WatchTestBase {

    @Test
    public void bothPagesOpenTheirScreens() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        click(main.findViewById(R.id.ibChannelOverview));
        assertEquals(ChannelsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1);
        // Without idling, the page switch may not have been laid out before the click.
        idle();
        click(main.findViewById(R.id.ibSettings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
