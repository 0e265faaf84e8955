/*
 * Checks the guide screen for one channel. It builds its list from the phone's cached guide item,
 * marks only the programme now on air, shows the channel logo and opens a programme's description
 * on tap. On start the activity asks for "/epg_<id>" and for the set-top box list, and the tests
 * wait for those requests before reading the list. The second test answers the guide request with
 * a longer guide. It then checks that both the list and SessionInfo.epgList follow the new guide.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel's guide, read from the phone's cached "/epg_<id>" item. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEpgActivityTest extends WatchTestBase {

    @Test
    public void showsTheChannelsGuide() throws Exception {
        // Starting 90 minutes back places the three programmes around now. The first hour-long
        // programme ended 30 minutes ago. The second runs from 30 minutes ago to 30 minutes ahead.
        // The third begins in 30 minutes. So only the middle row is on air.
        DateTime start = minuteNow().minusMinutes(90);
        phonePutsChannels(1, "NRK1");
        phonePutsLogo(1);
        phonePutsEpg(1, "NRK1",
                program("p0", "Morning", start, 60),
                program("p1", "News", start.plusMinutes(60), 60),
                program("p2", "Weather", start.plusMinutes(120), 15));

        ChannelEpgActivity activity = launch(ChannelEpgActivity.class, new Intent().putExtra("channelId", 1));
        // The guide and logo were put before launch, so they are already cached when the activity
        // sends these two requests.
        awaitMessage("/epg_1");
        awaitMessage("/wear/stb/get_all_stb");

        ListView list = activity.findViewById(R.id.list);
        // Rows are filled asynchronously, so the test polls until all three exist instead of
        // reading them at once.
        waitFor("the guide", () -> list.getChildCount() == 3);
        assertEquals("News", ((TextView) list.getChildAt(1).findViewById(R.id.programName)).getText().toString());
        // The start time is shown as 24-hour hours and minutes of the programme's own start.
        assertEquals(start.plusMinutes(60).toString("HH:mm"), ((TextView) list.getChildAt(1).findViewById(R.id.startTime)).getText().toString());
        // Only the programme on air shows its progress.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.progressBar).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.logo)).getDrawable());

        // The tap on the third row must pass on both the programme id and the channel id, because
        // the description screen needs both to find the programme.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p2", started.getStringExtra("programId"));
        assertEquals(1, started.getIntExtra("channelId", -1));
    }

    @Test
    public void aNewGuideReplacesTheOldOne() throws Exception {
        // With a start 30 minutes back, the 60-minute news is on air when the list first draws.
        DateTime start = minuteNow().minusMinutes(30);
        phonePutsChannels(1, "NRK1");
        phonePutsEpg(1, "NRK1", program("p1", "News", start, 60));
        ChannelEpgActivity activity = launch(ChannelEpgActivity.class, new Intent().putExtra("channelId", 1));
        ListView list = activity.findViewById(R.id.list);
        waitFor("the first guide", () -> list.getChildCount() == 1);

        // The phone answers the watch's "/epg_1" with a newer guide.
        awaitMessage("/epg_1");
        // Putting a guide again for the same channel must replace the old one, not add to it. The
        // list grows to two rows, while SessionInfo.epgList still holds a single guide.
        phonePutsEpg(1, "NRK1", program("p1", "News", start, 60), program("p2", "Weather", start.plusMinutes(60), 15));

        waitFor("the new guide", () -> list.getChildCount() == 2);
        assertEquals("Weather", ((TextView) list.getChildAt(1).findViewById(R.id.programName)).getText().toString());
        assertEquals(1, SessionInfo.epgList.size());
    }
}
