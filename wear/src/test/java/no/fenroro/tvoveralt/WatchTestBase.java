package no.fenroro.tvoveralt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PairedDevice;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.businessLogic.communication.DataLayerBridge;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the watch tests: a fresh data layer with the phone connected (played through
 * PairedDevice), an empty session, and the phone's data items built in the phone's wire format.
 */
public abstract class WatchTestBase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetWatch() {
        PairedDevice.reset();
        PairedDevice.connect();
        SessionInfo.sessionTicket = "";
        SessionInfo.defaultStb = null;
        SessionInfo.channels = new CopyOnWriteArrayList<>();
        SessionInfo.epgList = new CopyOnWriteArrayList<>();
        SessionInfo.currentPrograms = new HashMap<>();
        SessionInfo.nextPrograms = new HashMap<>();
        SessionInfo.logoMap = new HashMap<>();
        SessionInfo.onlineStbs = new CopyOnWriteArrayList<>();
        SessionInfo.stbEvents = new CopyOnWriteArrayList<>();
        SessionInfo.stbRules = new CopyOnWriteArrayList<>();
        SessionInfo.reminders = new CopyOnWriteArrayList<>();
        DataLayerBridge bridge = DataLayerBridge.getInstance();
        bridge.setDeviceListener(null);
        bridge.setDataChannelOverviewListener(null);
        bridge.setDataChannelEpgListener(null);
        bridge.setOnlineStbListener(null);
        bridge.setEventAndRuleDataListener(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
        PairedDevice.reset();
    }

    /**
     * Starts the activity with its window shown before onResume: the stand-in GoogleApiClient
     * answers connect() at the next turn of the main looper, where real Play services answers
     * well after the first frame, and the WatchViewStub screens expect their views by then.
     */
    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent)
                .create().start().postCreate(null).visible().resume();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 10 s real time. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A click on a view, then the looper run so ButterKnife's debouncing listener takes clicks again. */
    protected static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    protected static PairedDevice.Message awaitMessage(String path) throws InterruptedException {
        PairedDevice.Message message = PairedDevice.awaitMessage(path, 10_000);
        if (message == null) {
            fail("the watch did not send " + path + "; it sent " + PairedDevice.getMessages());
        }
        return message;
    }

    // ---- the phone's data items, as its CommunicationObservable writes them ----

    /** The phone's time format for programmes: year-month-day-hour-minute. */
    protected static String time(DateTime dateTime) {
        return dateTime.toString("yyyy-M-d-HH-mm");
    }

    /** Now, to the minute: programmes carry minute precision. */
    protected static DateTime minuteNow() {
        return DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
    }

    protected static DataMap program(String id, String name, DateTime start, int minutes) {
        DataMap map = new DataMap();
        map.putString("programId", id);
        map.putString("programName", name);
        map.putString("seriesId", "series-" + id);
        map.putString("seriesEpisodeId", "1");
        map.putString("seriesSeasonId", "1");
        map.putString("startTime", time(start));
        map.putString("endTime", time(start.plusMinutes(minutes)));
        map.putString("description", "<p>All about <b>" + name + "</b></p>");
        return map;
    }

    /** "/channels": the channel list, under the key "/channels". */
    protected static void phonePutsChannels(Object... idsAndNames) {
        ArrayList<DataMap> channels = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            DataMap channel = new DataMap();
            channel.putInt("channelId", (Integer) idsAndNames[i]);
            channel.putString("channelName", (String) idsAndNames[i + 1]);
            channels.add(channel);
        }
        DataMap map = new DataMap();
        map.putDataMapArrayList("/channels", channels);
        PairedDevice.putDataItem("/channels", map);
    }

    /** "/image_<id>": a channel logo as a PNG asset under the item's own path. */
    protected static void phonePutsLogo(int channelId) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DataMap map = new DataMap();
        map.putAsset("/image_" + channelId, Asset.createFromBytes(png.toByteArray()));
        PairedDevice.putDataItem("/image_" + channelId, map);
    }

    /** "/epg_<id>": one channel's guide. */
    protected static void phonePutsEpg(int channelId, String channelName, DataMap... programs) {
        DataMap map = new DataMap();
        map.putString("channelName", channelName);
        map.putInt("channelId", channelId);
        map.putDataMapArrayList("epg", new ArrayList<>(Arrays.asList(programs)));
        PairedDevice.putDataItem("/epg_" + channelId, map);
    }

    /** An "stbTvProgram" map of an event or rule. */
    protected static DataMap stbTvProgram(String id, String name, int channelId, DateTime start, int minutes) {
        DataMap map = new DataMap();
        map.putString("id", id);
        map.putString("name", name);
        map.putString("description", "");
        map.putStringArray("categories", new String[]{"news"});
        map.putInt("channelId", channelId);
        map.putString("seriesId", "series-" + id);
        map.putString("seriesSeasonId", "1");
        map.putString("seriesEpisodeId", "1");
        map.putString("startTime", time(start));
        map.putString("endTime", time(start.plusMinutes(minutes)));
        return map;
    }

    protected static DataMap stbEvent(String eventType, DataMap stbTvProgram) {
        DataMap map = new DataMap();
        map.putString("accountId", "7");
        map.putString("setTopBoxId", "dec-1");
        map.putString("eventType", eventType);
        if (stbTvProgram != null) {
            map.putDataMap("stbTvProgram", stbTvProgram);
        }
        return map;
    }

    /** "/wear/stb/all_events/": events, rules and reminders. */
    protected static void phonePutsEventsAndRules(List<DataMap> events, List<DataMap> rules, String... reminders) {
        DataMap map = new DataMap();
        map.putStringArrayList("allReminders", new ArrayList<>(Arrays.asList(reminders)));
        map.putDataMapArrayList("allEvents", new ArrayList<>(events));
        map.putDataMapArrayList("allRules", new ArrayList<>(rules));
        PairedDevice.putDataItem("/wear/stb/all_events/", map);
    }
}
