/*
 * Checks the channel list. On launch it announces itself with "/phone/state/channel/init". Once
 * the phone sends "/phone/state/channel/ready", it builds a row per channel from the
 * current-programme item, the next-programme item and the logo. Tapping the row opens that
 * channel's guide.
 */
package no.fenroro.tvoveralt.userInterface.channelList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PairedDevice;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.userInterface.channelEpg.ChannelEpgActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel list asks the phone for the programmes and shows them with progress and logo. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsListActivityTest extends WatchTestBase {

    @Test
    public void showsTheCurrentAndNextProgrammes() throws Exception {
        phonePutsChannels(1, "NRK1");
        ChannelsListActivity activity = launch(ChannelsListActivity.class, new Intent());
        // The logo and programme items are put only after the screen's init request, as the phone
        // would answer it.
        awaitMessage("/phone/state/channel/init");

        phonePutsLogo(1);
        DateTime start = minuteNow().minusMinutes(30);
        DataMap current = program("p1", "News", start, 60);
        current.putInt("channelId", 1);
        DataMap next = program("p2", "Weather", start.plusMinutes(60), 15);
        next.putInt("channelId", 1);
        PairedDevice.putDataItem("/current_program_1", current);
        // The two paths differ in form: the current item has an underscore before the channel id
        // and the next item has none. Keep them exactly as written.
        PairedDevice.putDataItem("/next_program1", next);
        PairedDevice.sendMessage("/phone/state/channel/ready");

        ListView list = activity.getListView();
        // Waits for both the row and its programme text, since the row can exist before its
        // content is filled in.
        waitFor("the row", () -> list.getChildCount() == 1
                && "News".equals(((TextView) list.getChildAt(0).findViewById(R.id.currentProgram)).getText().toString()));
        View row = list.getChildAt(0);
        assertEquals("Next: Weather", ((TextView) row.findViewById(R.id.nextProgram)).getText().toString());
        int progress = ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
        // The programme started 30 minutes into its 60, so progress should be about 50. The 45 to
        // 55 window allows for the clock moving during the test.
        assertTrue("progress " + progress, progress >= 45 && progress <= 55);
        // The logo put earlier must reach the row as a bitmap drawable.
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.logoCircle)).getDrawable() instanceof BitmapDrawable);

        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelEpgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("channelId", -1));
    }
}
