/*
 * Checks two inputs from the phone to the watch's listener service, each sent through the
 * paired-device fake. For each input it checks where the result lands: the shared SessionInfo
 * state or the channel-overview listener. The first test puts events and rules as one data item.
 * The second sends a bare message path. Both depend on WatchTestBase routing the fake's traffic
 * into the service.
 */
package no.fenroro.tvoveralt.businessLogic.communication;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.wearable.PairedDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.communication.dataListener.DataChannelOverviewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the phone sends that the watch's listener service once mishandled. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerListenerServiceTest extends WatchTestBase {

    @Test
    public void anEventWithoutProgrammeIsSkipped() {
        // The phone leaves out "stbTvProgram" when the box event has no programme.
        phonePutsEventsAndRules(Arrays.asList(
                stbEvent("Record", null),
                stbEvent("Record", stbTvProgram("p2", "Weather", 1, minuteNow().plusHours(1), 15))),
                Collections.emptyList(), "1_p2_1500000000000");

        // Only one of the two events carries a programme, so the list ends with a single entry,
        // and that entry is the weather programme.
        assertEquals(1, SessionInfo.stbEvents.size());
        assertEquals("Weather", SessionInfo.stbEvents.get(0).name);
        // The reminder count is checked as well. Skipping the programme-less event must not stop
        // the rest of the same payload from being read.
        assertEquals(1, SessionInfo.reminders.size());
    }

    @Test
    public void aChannelErrorReachesTheChannelList() {
        List<String> failures = new ArrayList<>();
        // The listener is set on the bridge singleton before the message goes out, so the failure
        // has somewhere to arrive. Only onDataFailed records anything.
        DataLayerBridge.getInstance().setDataChannelOverviewListener(new DataChannelOverviewListener() {
            @Override
            public void onDataReady() {
            }

            @Override
            public void onDataFailed(String errorMsg) {
                failures.add(errorMsg);
            }

            @Override
            public void onDataChanged() {
            }
        });

        PairedDevice.sendMessage("/phone/state/channel/error");

        // Comparing against a one-element list checks the exact error text and also that the
        // callback fired exactly once.
        assertEquals(Collections.singletonList("Channel data failed..."), failures);
    }
}
