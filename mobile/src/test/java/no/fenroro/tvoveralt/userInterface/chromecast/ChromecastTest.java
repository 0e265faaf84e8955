/*
 * Checks casting from the live player end to end against the API server that StandIns starts: it
 * logs in with stored credentials on wifi, opens channel 101 from the main screen's grid, picks
 * the single listed route, and checks what the cast device plays. It then checks that channel 102
 * is refused with a popup, that the cast controller can pause, play and change volume, and that
 * disconnecting brings playback back to the phone. The steps share one LivePlayerActivity and the
 * VideoCastManager singleton, so their order matters. Answers arrive on the main looper, so the
 * helpers keep idling it.
 */
package no.fenroro.tvoveralt.userInterface.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import it.sephiroth.android.library.widget.HListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.ExoPlayerWrapper;
import no.fenroro.tvoveralt.userInterface.newPlayer.Interfaces.IPlayer;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.PlayerController;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The player screen's cast button casts the channel to the Cast stand-in device and back. */
@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {

    /**
     * Runs once for the class, so the server and the JVM's proxy and trust settings are in place
     * before any Application builds its HTTP clients.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Test
    public void castButtonPlaysChannelOnDeviceAndBack() throws Exception {
        LivePlayerActivity player = openChannel(101);
        VideoCastManager castManager = VideoCastManager.getInstance();
        // Counting the hits sent so far lets castHits ignore the events from login and from
        // opening the screens.
        int hitsBefore = EasyTracker.getInstance(player).getSentHits().size();

        // The cast button opens the device list; the stand-in device is picked there.
        castButton(player).performClick();
        Dialog chooser = dialog(player);
        ListView devices = find(chooser.getWindow().getDecorView(), ListView.class);
        // Exactly one route is listed, and its item is the route name itself.
        assertEquals(1, devices.getCount());
        assertEquals(VideoCastManager.STAND_IN_ROUTE_NAME, devices.getItemAtPosition(0));
        // The child index and the position are both 0 here because the list is short and scrolled
        // to its top.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        // Connecting and loading finish through looper callbacks, so this waits until the remote
        // player reports media info rather than asserting at once.
        waitUntil("the channel loads on the device", () -> remote(castManager) != null
                && remote(castManager).getMediaInfo() != null);

        MediaInfo media = remote(castManager).getMediaInfo();
        assertEquals("Fenroro 1", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(101, media.getCustomData().getInt("streamId"));
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, remote(castManager).getMediaStatus().getPlayerState());
        // The first data message sent to the device is expected to carry the licence.
        JSONObject licence = new JSONObject(castManager.getSentDataMessages().get(0));
        assertEquals("license", licence.getString("type"));
        assertEquals("http://playready.drm.example/license/RightsManager.asmx", licence.getString("value"));
        // playbackLocation is a static of LivePlayerActivity, so it shows the latest switch made
        // by any instance.
        assertEquals(LivePlayerActivity.PlaybackLocation.REMOTE, LivePlayerActivity.playbackLocation);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlCastPresentation).getVisibility());

        // Fenroro 2 may not be cast: picking it in the channel list shows a popup and the device keeps Fenroro 1.
        player.findViewById(R.id.btnTvChannels).performClick();
        idle();
        HListView channels = player.findViewById(R.id.videoPage_channelFragment_listView);
        // The channel list's item ids are channel ids, so positionOf finds channel 102 by id.
        int restricted = positionOf(channels, 102);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one. For example, position 5 with 3 first visible gives child 2.
        channels.performItemClick(channels.getChildAt(restricted - channels.getFirstVisiblePosition()), restricted, 102);
        idle();
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("casting_warning_popup"));
        // The device still reports stream 101, so the refused channel never replaced the cast
        // media.
        assertEquals(101, remote(castManager).getMediaInfo().getCustomData().getInt("streamId"));
        ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("casting_warning_popup")).dismiss();

        // Pause and play through the cast button's controller, volume through the volume key.
        castButton(player).performClick();
        // While connected, the cast button opens the controller dialog instead of the route list.
        Dialog controller = dialog(player);
        // find returns the first ImageButton in depth-first order, which this test uses as
        // play/pause.
        ImageButton playPause = find(controller.getWindow().getDecorView(), ImageButton.class);
        playPause.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, remote(castManager).getMediaStatus().getPlayerState());
        playPause.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, remote(castManager).getMediaStatus().getPlayerState());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // One volume-key press raises the cast volume by one 0.05 step. The 0.001 tolerance
        // absorbs floating-point error.
        assertEquals(VideoCastManager.INITIAL_VOLUME + 0.05, castManager.getVolume(), 0.001);

        // Stop casting: the cast screen goes and the channel plays here again.
        find(controller.getWindow().getDecorView(), Button.class).performClick();
        // Idling runs the disconnect callbacks, where ChromeCastManager hides the cast screen and
        // restarts the channel locally.
        idle();
        assertFalse(castManager.isConnected());
        assertEquals(LivePlayerActivity.PlaybackLocation.LOCAL, LivePlayerActivity.playbackLocation);
        assertEquals(View.GONE, player.findViewById(R.id.rlCastPresentation).getVisibility());
        // Both cast-button clicks and the device list are logged by action alone. Controller
        // events also carry their label.
        assertEquals(Arrays.asList("Chromecast button", "Device list popup", "Chromecast button",
                "Popup Controller/Pause", "Popup Controller/Play", "Popup Controller/Disconnect"), castHits(hitsBefore));
        // Local playback starts asynchronously after the switch back, so it is waited for.
        waitUntil("the channel plays on the phone", () -> isLocalPlaying(player));
    }

    // ---- helpers ----

    private static LivePlayerActivity openChannel(int channelId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        // Stored credentials make the app log in at start, as after an earlier login.
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        // The phone is on wifi (the player refuses mobile data unless allowed in the settings).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the channel list and the authenticated state are needed before the grid can be
        // used.
        waitUntil("logged in with the channel list", () -> Settings.channelArray != null && Settings.isAuthenticated());
        main.findViewById(R.id.watch_tv_button).performClick();
        idle();
        // If the loop finds no channel with this id, index stays -1, no cell is found, and the
        // assertNotNull below fails.
        int index = -1;
        for (int i = 0; i < Settings.channelArray.size(); i++) {
            if (Settings.channelArray.get(i).getId() == channelId) {
                index = i;
            }
        }
        // Grid cells are tagged with their channel's index in Settings.channelArray, not with the
        // channel id.
        View cell = main.findViewById(R.id.viewPager).findViewWithTag(index);
        assertNotNull("no grid cell for channel " + channelId, cell);
        cell.performClick();
        // Robolectric records the started intent without launching it, so the player activity is
        // built here from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
        idle();
        return player;
    }

    private static int positionOf(HListView list, long channelId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == channelId) {
                return i;
            }
        }
        // fail throws an AssertionError, so the return after it only satisfies the method's return
        // type.
        fail("channel " + channelId + " is not in the list");
        return -1;
    }

    /** The Chromecast events sent since the given hit: the action, and for the controller's also the label. */
    private static List<String> castHits(int from) {
        List<String> events = new ArrayList<>();
        List<Map<String, String>> hits = EasyTracker.getInstance(RuntimeEnvironment.getApplication()).getSentHits();
        for (Map<String, String> hit : hits.subList(from, hits.size())) {
            if ("Chromecast".equals(hit.get("&ec"))) {
                // "&ec", "&ea" and "&el" are the analytics hit keys for category, action and
                // label. For example, action "Popup Controller" with label "Pause" becomes "Popup
                // Controller/Pause".
                events.add(hit.get("&ea") + ("Popup Controller".equals(hit.get("&ea")) ? "/" + hit.get("&el") : ""));
            }
        }
        return events;
    }

    private static View castButton(LivePlayerActivity player) {
        Toolbar toolbar = player.findViewById(R.id.toolbar);
        // The cast button is the view of the media route action provider attached to the toolbar's
        // menu item.
        MediaRouteActionProvider provider = (MediaRouteActionProvider)
                MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.media_route_menu_item));
        View button = provider.getMediaRouteButton();
        assertNotNull("the cast button is not in the toolbar", button);
        return button;
    }

    private static Dialog dialog(LivePlayerActivity player) throws Exception {
        // Idling first lets a dialog fragment shown by the preceding click attach and show its
        // dialog.
        idle();
        for (android.support.v4.app.Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        fail("no dialog is showing");
        return null;
    }

    private static RemoteMediaPlayer remote(VideoCastManager castManager) {
        return castManager.getRemoteMediaPlayer();
    }

    /** The player screen's controller (a package field) plays on this phone's own player. */
    private static boolean isLocalPlaying(LivePlayerActivity player) {
        try {
            // The field is not reachable from this package, so it is read by reflection. A
            // reflection failure is rethrown as AssertionError so the test fails.
            Field field = LivePlayerActivity.class.getDeclaredField("livePlayerController");
            field.setAccessible(true);
            IPlayer local = ((PlayerController) field.get(player)).player();
            // Only an ExoPlayerWrapper counts as playback on the phone.
            return local instanceof ExoPlayerWrapper && local.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, checks the view itself before its children, and returns null
        // when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds with 5 ms sleeps give other threads about 100 ms to post their answers to
        // the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Runs the main looper (Volley and Rx answer on it) until the condition holds. */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // The condition is checked before each idle round, so a condition that already holds
            // returns at once. The test fails after 30 s.
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        fail("timed out: " + what);
    }
}
