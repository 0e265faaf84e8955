/*
 * Plays the watch side of the data layer through PairedDevice to check how the phone answers it.
 * In the first test the watch greets, then asks for channels, the current and next programme and
 * one channel's guide; each step sends a message path and runs the main looper until the phone
 * sends a path with a known prefix, then reads the data maps the phone put. The second test logs
 * in as a user with no set-top box and checks that a record request from the watch gets the
 * failure path. PairedDevice is reset after each test and again before each connect, so no
 * messages carry over.
 */
package no.fenroro.tvoveralt.businessLogic.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PairedDevice;

import java.util.ArrayList;
import java.util.Collections;

import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.StandIns;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone answers the watch (played through PairedDevice), logged in against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WearHandlerServiceTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Starts the API server from StandIns once for the class; the phone's login in answer to
        // the watch goes to it.
        StandIns.server();
    }

    @After
    public void resetDataLayer() {
        PairedDevice.reset();
    }

    @Test
    public void watchSaysHiThenAsksForChannelsAndGuide() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        // Stored before the greeting, so the phone's login in answer to it runs as this user.
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        // The host lists the listener service as running (Ion loads the logos for it only then).
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WearHandlerService.class);
        // setServices replaces the host's running list with this single entry.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        PairedDevice.reset();
        PairedDevice.connect();

        PairedDevice.sendMessage("/wear/state/hi");
        // The ready path ends in the session ticket, so only its prefix is waited for and the
        // whole path is compared next.
        String ready = waitForMessage("/phone/state/ready/");
        assertNotNull(FenroroApiManager.getInstance().sessionTicket);
        assertEquals("/phone/state/ready/" + FenroroApiManager.getInstance().sessionTicket, ready);
        // The channel list sits under the "/channels" data item, in an array with the same key.
        ArrayList<DataMap> channels = PairedDevice.getDataMap("/channels").getDataMapArrayList("/channels");
        assertFalse(channels.isEmpty());
        // The first channel's id names each data item read below.
        int channelId = channels.get(0).getInt("channelId");

        PairedDevice.sendMessage("/phone/state/channel/init");
        waitForMessage("/phone/state/channel/ready");
        // The two item paths differ: only the current programme's has an underscore before the id.
        assertEquals(channelId, PairedDevice.getDataMap("/current_program_" + channelId).getInt("channelId"));
        assertNotNull(PairedDevice.getDataMap("/next_program" + channelId).getString("programName"));

        PairedDevice.sendMessage("/epg_" + channelId);
        waitForMessage("/phone/state/channel_epg/ready");
        // The guide's first programme must belong to the channel that was asked for.
        DataMap firstProgramme = PairedDevice.getDataMap("/epg_" + channelId).getDataMapArrayList("epg").get(0);
        assertEquals(channelId, firstProgramme.getInt("channelId"));
    }

    @Test
    public void recordingFromTheWatchWithoutABoxIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.freshProcess(RuntimeEnvironment.getApplication());
        StandIns.pointIon(app);
        // kari has no set-top box.
        Settings.getPref(app).edit().putString("user", "kari").putString("password", "nordlys").commit();
        PairedDevice.reset();
        PairedDevice.connect();
        PairedDevice.sendMessage("/wear/state/hi");
        waitForMessage("/phone/state/ready/");

        // Without a box the phone must answer on the failure path rather than record.
        PairedDevice.sendMessage("/wear/record/program/Fenroro 1/1");
        waitForMessage("/wear/stb/rule_event/failure");
    }

    /** Runs the main looper (Volley and Rx answer on it) until the phone has sent a path starting so. */
    private static String waitForMessage(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // Each round checks every message sent so far, not only new ones, so a prefix also
            // matches a message sent earlier in the test.
            for (PairedDevice.Message message : PairedDevice.getMessages()) {
                if (message.getPath().startsWith(prefix)) {
                    return message.getPath();
                }
            }
            // Only idles, without moving the looper's clock on, so delayed work is not run here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        fail("the phone did not send " + prefix + "; it sent " + PairedDevice.getMessages());
        // fail always throws; the return is there because Java cannot see that.
        return null;
    }
}
