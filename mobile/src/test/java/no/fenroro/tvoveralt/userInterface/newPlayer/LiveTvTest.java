/*
 * Opens live TV from the start page's Watch TV button and checks playback, the programme guide,
 * start-over, channel zapping and the cases where playback is refused. openWatchTv fixes the
 * network type and the saved user before it builds MainActivity and waits for the login.
 * tapChannel and startPlayer then turn the recorded player intent into a LivePlayerActivity.
 * Static OSD switches are reset before each test. Every asynchronous step is awaited with waitFor,
 * which advances the main looper's clock in 50 ms steps.
 */
package no.fenroro.tvoveralt.userInterface.newPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static no.fenroro.tvoveralt.StandIns.clickPopupButton;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import it.sephiroth.android.library.widget.HListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.userInterface.MainActivity;

import org.joda.time.DateTime;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Live TV from the start page's Watch TV button, against the API stand-in (user ola). */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Before
    public void freshProcess() {
        // The OSD's switches are static: they start as in a new process.
        LiveOSD.ALLOW_SWIPE_TO_NEXT_CHANNEL = false;
        LiveOSD.ERROR_APPEARED = false;
        LiveOSD.ALLOW_SWIPE_TO_NEXT_CHANNEL_WHEN_CASTING = true;
    }

    @Test
    public void openChannelPlaysIt() throws Exception {
        LivePlayerActivity player = openChannelFromGrid(0);
        // Waits for the player's own status, not for a view state, before checking the action bar
        // title.
        waitFor(() -> player.livePlayerController.player().getPlayerStatus() == PlayerStatus.Playing, "playing");
        assertEquals("Fenroro 1", player.getSupportActionBar().getTitle());
    }

    @Test
    public void guideMarksCurrentProgrammeStartsOverAndZaps() throws Exception {
        LivePlayerActivity player = openChannelFromGrid(0);
        waitFor(() -> player.livePlayerController.player().getPlayerStatus() == PlayerStatus.Playing, "playing");
        HListView guide = player.findViewById(R.id.epgListView);
        waitFor(() -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0, "the guide");
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            // Every guide entry must belong to channel 101, the channel at grid index 0.
            assertEquals(101, ((GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(i)).channelId);
        }
        // The marked row follows the player's position (the OSD ticks it every second).
        waitFor(() -> markedRow(guide) == guide.getAdapter().getItem(markedIndexAtPlayingTime(player, guide)), "the playing programme marked");

        int onAir = markedIndexAtPlayingTime(player, guide);
        GetChillEPG.TVChannel.TVProgram programme = (GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(onAir);
        // Builds a fresh row from the adapter to serve as the clicked view, since the HListView
        // may not have that row attached.
        guide.performItemClick(guide.getAdapter().getView(onAir, null, guide), onAir, onAir);
        shadowOf(Looper.getMainLooper()).idle();
        clickPopupButton(player, "EpgDialog", player.getString(R.string.epg_watch_from_beginning));
        // The start-over action is checked through the label of the analytics event it sends.
        assertTrue(hitLabels().stream().anyMatch(label -> label.startsWith("See program from start: " + programme.name)));
        // The player goes back in the channel's time-shift window to the start (kept a minute from the live edge).
        long start = Math.min(programme.getStartTime().getMillis(), System.currentTimeMillis() - 60_000);
        waitFor(() -> player.livePlayerController.player().getPlayerStatus() == PlayerStatus.Playing, "playing again");
        // Allows 5 seconds of drift for the time that passes while the player restarts.
        assertEquals(start, player.livePlayerController.getPlayingDateTime().getMillis(), 5_000);

        player.findViewById(R.id.btnTvChannels).performClick();
        // Moves the looper's clock forward one second so the delayed work of the channel list gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HListView channels = player.findViewById(R.id.videoPage_channelFragment_listView);
        int next = 1;
        // Position 1 of the channel list has item id 102, which is also the id passed with the
        // click.
        assertEquals(102, channels.getAdapter().getItemId(next));
        channels.performItemClick(channels.getAdapter().getView(next, null, channels), next, 102);
        // contentEquals is used because the action bar title is a CharSequence, and it may be null
        // before the title is set.
        waitFor(() -> "Fenroro 2".contentEquals(player.getSupportActionBar().getTitle())
                && player.livePlayerController.player().getPlayerStatus() == PlayerStatus.Playing, "Fenroro 2 playing");
    }

    /** The programme the guide marks as playing, as its rows draw it. */
    private static Object markedRow(HListView guide) {
        // Rows are built fresh with a null convertView, so the marking is read the way the adapter
        // would draw it; more than one marked row fails, and null means none.
        Object marked = null;
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            View row = guide.getAdapter().getView(i, null, guide);
            if (row.findViewById(R.id.item_program_selected).getVisibility() == View.VISIBLE) {
                assertNull("one row marked", marked);
                marked = guide.getAdapter().getItem(i);
            }
        }
        return marked;
    }

    private static int markedIndexAtPlayingTime(LivePlayerActivity player, HListView guide) {
        DateTime playing = player.livePlayerController.getPlayingDateTime();
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            GetChillEPG.TVChannel.TVProgram programme = (GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(i);
            // The interval is half-open: a playing time exactly at a programme's end counts as the
            // next programme.
            if (!playing.isBefore(programme.getStartTime()) && playing.isBefore(programme.getEndTime())) {
                return i;
            }
        }
        // Thrown when the playing time falls in no programme, for example in a gap in the guide.
        throw new AssertionError("no programme at " + playing);
    }

    private static List<String> hitLabels() {
        List<String> labels = new ArrayList<>();
        for (Map<String, String> hit : EasyTracker.getInstance(RuntimeEnvironment.getApplication()).getSentHits()) {
            // &el is the event-label parameter of an analytics hit; String.valueOf turns a missing
            // label into the text "null".
            labels.add(String.valueOf(hit.get("&el")));
        }
        return labels;
    }

    @Test
    public void refusals() throws Exception {
        // Logged out, the login-restricted channel (Sport Pluss, the third) offers the login dialog instead of playing.
        MainActivity main = openWatchTv(null, true);
        tapChannel(main, 2);
        // No player activity was started; the login dialog is shown in its place.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("login_dialog"));

        // On a mobile network, with streaming over it not allowed (the default), the player asks for no stream and
        // shows a message with a retry (the prompt, or the network watcher's "connection lost" after it).
        LivePlayerActivity player = startPlayer(openWatchTv("ola", false), 0);
        TextView error = player.findViewById(R.id.tvErrorMessage);
        waitFor(() -> error.getVisibility() == View.VISIBLE, "the error message");
        // A further second lets a later message replace the first one, so the test only requires
        // the text to be non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(error.getText().length() > 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.bRetry).getVisibility());
        // No media object was requested, and the status is anything but Playing.
        assertNull(player.livePlayerController.playerObservables.getMediaObject());
        assertNotEquals(PlayerStatus.Playing, player.livePlayerController.player().getPlayerStatus());
    }

    private LivePlayerActivity openChannelFromGrid(int index) throws Exception {
        return startPlayer(openWatchTv("ola", true), index);
    }

    /** Starts the app (logged in as the user, or not), waits for its login and opens Watch TV from the start page. */
    private MainActivity openWatchTv(String user, boolean wifi) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        // The network is set before the activity is built, so the app sees it from its first
        // check.
        onNetwork(app, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE);
        if (user != null) {
            // The password is the same for any user passed in; a null user leaves the preferences
            // empty.
            Settings.getPref(app).edit().putString("user", user).putString("password", "fjord2024").commit();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the login to finish in both the logged-in and the logged-out case.
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete, "login");
        main.findViewById(R.id.watch_tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void tapChannel(MainActivity main, int index) {
        // Grid cells are tagged with their Integer index, so findViewWithTag(index) boxes the int
        // and matches that tag.
        View cell = main.findViewById(R.id.viewPager).findViewWithTag(index);
        assertNotNull(cell);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LivePlayerActivity startPlayer(MainActivity main, int index) {
        tapChannel(main, index);
        // Consumes the recorded start and confirms it targets LivePlayerActivity before building
        // that activity from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
    }

    /** The phone's network: Wi-Fi, or a mobile one (where live TV needs the 3G setting). */
    private static void onNetwork(Context app, int type) {
        // Reports a single connected network of the given type through the ConnectivityManager
        // shadow.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper (Volley, Rx and the player's events answer on it) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // The condition is tested first, so a condition that already holds returns without any
        // looper work; the deadline uses wall-clock time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advances the looper's clock as well as running its tasks, so delayed posts such as
            // the OSD's one-second tick take effect while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
