/*
 * Checks set-top-box actions from the live player's guide under Robolectric: recording a
 * programme, a series rule and autotune, each added and removed through the programme's popup.
 * Before each test, openGuide logs in, opens the first channel and waits for the guide to fill,
 * leaving player and guide in fields that every helper reads. After each popup choice the test
 * waits for the row's icon to change, then reads the box's events or rules straight from the
 * server with Gson to check what the app sent. The second test adds commands to the box from
 * outside the app first, so the app's own attempts are refused and must each show a toast.
 */
package no.fenroro.tvoveralt.businessLogic.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static no.fenroro.tvoveralt.StandIns.clickPopupButton;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.sephiroth.android.library.widget.HListView;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Set-top-box recording, series recording and autotune from the player's guide (user ola, box STB-1 "Stua"). */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxTest {

    /**
     * Query parameters naming the account and the box; both direct server calls built in this
     * class append them.
     */
    private static final String BOX = "accountid=A-1001&settopboxid=STB-1";

    /**
     * Set afresh by openGuide before each test, so no test sees another's player.
     */
    private LivePlayerActivity player;
    private HListView guide;

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    /**
     * The same login and channel opening as the reminder test, run for each test so each gets its
     * own player and guide.
     */
    @Before
    public void openGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete, "login");
        main.findViewById(R.id.watch_tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.viewPager).findViewWithTag(0).performClick();
        // Robolectric only records the activity MainActivity starts, so its intent is used to
        // build the player.
        player = Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        guide = player.findViewById(R.id.epgListView);
        waitFor(() -> "Fenroro 1".contentEquals(String.valueOf(player.getSupportActionBar().getTitle())), "the channel loading");
        // The OSD gives the guide its channel once the player's surface is ready (a quarter second later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The helpers index adapter rows, so the guide must have rows first.
        waitFor(() -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0, "the guide");
    }

    @Test
    public void recordSeriesAutotuneAndRemove() throws Exception {
        // A programme with a series id, so a series rule can be set on it.
        int row = firstComingSeriesProgramme();
        // The box lists each event and rule against this id.
        String id = programme(row).id;

        // A recording: the stand-in's box has the event, the app reloads the box's events and the row shows the icon.
        choose(row, R.string.epg_record_program);
        // Waited for rather than asserted, since the icon changes only after the server has
        // answered.
        waitFor(() -> icon(row, R.id.program_record_icon) == View.VISIBLE, "the recording icon");
        // onBox gives entries as "type id", so one recording reads "Record " plus the id.
        assertEquals(Arrays.asList("Record " + id), onBox("events"));
        choose(row, R.string.epg_dont_record_program);
        waitFor(() -> icon(row, R.id.program_record_icon) == View.GONE, "the recording removed");
        // An empty list means the server dropped the event; the empty asList equals an empty
        // ArrayList because List equality compares elements only.
        assertEquals(Arrays.asList(), onBox("events"));

        // A series: a rule on the programme's title and channel (the stand-in records this one too).
        choose(row, R.string.epg_record_series);
        // seriesIcon tells a series from a plain recording: both show the same icon view and
        // differ in its background drawable.
        waitFor(() -> seriesIcon(row), "the series icon");
        // Series rules are read from "rules", not "events", and carry a ruleType instead of a
        // type.
        assertEquals(Arrays.asList("SeriesLink " + id), onBox("rules"));
        choose(row, R.string.epg_dont_record_series);
        // Dropping the series rule keeps this programme's own recording, so the plain record icon
        // stays and is removed on its own next.
        waitFor(() -> icon(row, R.id.program_record_icon) == View.VISIBLE && !seriesIcon(row), "the series removed");
        assertEquals(Arrays.asList(), onBox("rules"));
        choose(row, R.string.epg_dont_record_program);
        waitFor(() -> icon(row, R.id.program_record_icon) == View.GONE, "the recording removed");

        // Autotune: the box switches to the channel when the programme starts.
        choose(row, R.string.epg_autotune);
        // Autotune has its own icon view, separate from the record icon.
        waitFor(() -> icon(row, R.id.program_channel_zap_icon) == View.VISIBLE, "the autotune icon");
        // Autotune is kept among the box's events, like a recording.
        assertEquals(Arrays.asList("Autotune " + id), onBox("events"));
        choose(row, R.string.epg_remove_autotune);
        waitFor(() -> icon(row, R.id.program_channel_zap_icon) == View.GONE, "the autotune removed");
        assertEquals(Arrays.asList(), onBox("events"));
    }

    @Test
    public void refusedCommandsShowAToast() throws Exception {
        // The next row need not be a series programme, since only recording and autotune are used
        // on it.
        int row = firstComingSeriesProgramme() + 1; // another coming programme than the first test's
        String id = programme(row).id;
        // Set on the box from elsewhere (the watch, another phone) after this guide loaded the box's events.
        for (String type : new String[]{"Record", "Autotune"}) {
            // Adds the event on the server under the app's own session ticket, so the guide,
            // loaded earlier, does not know of it.
            JsonObject answer = standIn("POST", "https://api.tvservice.example/service/api/vod/stb/command?" + BOX
                    + "&tvchannelid=101&tvprogramuniqueid=" + id + "&actiontype=" + type + "&actionname=Add");
            // These first adds must be accepted, or the refusals below would not be duplicates.
            assertEquals("success", answer.get("status").getAsString());
        }

        // The stand-in refuses the duplicates: a recording gets the app's own message, others the server's.
        choose(row, R.string.epg_record_program);
        // The toast count separates the two refusals: the second wait needs a count of two.
        waitFor(() -> ShadowToast.shownToastCount() == 1, "the toast");
        // For a recording the text is the app's FailedToRecordKey string, not the server's
        // message.
        assertEquals(player.getString(R.string.FailedToRecordKey), ShadowToast.getTextOfLatestToast());
        choose(row, R.string.epg_autotune);
        waitFor(() -> ShadowToast.shownToastCount() == 2, "the second toast");
        // The toast text is also the assertion message, so a failure shows what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Autotune is already set"));
    }

    /**
     * True only when the record icon is visible and its background was created from the series
     * drawable; a visible icon with another background counts as a plain recording.
     */
    private boolean seriesIcon(int position) {
        View icon = row(position).findViewById(R.id.program_record_icon);
        return icon.getVisibility() == View.VISIBLE
                && shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.epg_record_series_icon;
    }

    /**
     * Returns a View visibility constant, compared by callers with View.VISIBLE or View.GONE.
     */
    private int icon(int position, int id) {
        return row(position).findViewById(id).getVisibility();
    }

    /** The box's events ("type programme") or rules ("ruleType programme"), as the stand-in holds them. */
    private static List<String> onBox(String what) {
        List<String> found = new ArrayList<>();
        // A GET straight to the server, outside the app, so the check does not depend on the app's
        // own view of the box.
        JsonObject answer = standIn("GET", "https://api.services.fenroro.net/fenroro/api/vod/stb/" + what + "?" + BOX);
        for (JsonElement item : answer.getAsJsonArray("value")) {
            JsonObject o = item.getAsJsonObject();
            // Rules have a ruleType field and events a type field; whichever is present is joined
            // with the programme id, so a rule {ruleType: SeriesLink, tvProgram: {id: P}} becomes
            // "SeriesLink P".
            found.add(o.get(o.has("ruleType") ? "ruleType" : "type").getAsString() + " " + o.getAsJsonObject("tvProgram").get("id").getAsString());
        }
        return found;
    }

    /** A call on the stand-in in ola's session, as another of her devices would make it. */
    private static JsonObject standIn(String method, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // The app's current session ticket, so these calls act on the same account as the app.
            connection.setRequestProperty("SessionTicket", FenroroApiManager.getInstance().getSessionTicket());
            // For an HTTP status of 400 or more getInputStream throws an IOException, which fails
            // the test below; try-with-resources closes the reader.
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            // Rethrown as AssertionError so callers need not declare IOException and the test
            // fails with the cause.
            throw new AssertionError(e);
        }
    }

    private GetChillEPG.TVChannel.TVProgram programme(int position) {
        return (GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(position);
    }

    private int firstComingSeriesProgramme() {
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            // Must both start later than now and have a series id; the first such row is used.
            if (programme(i).getStartTime().isAfterNow() && programme(i).seriesId != null) {
                return i;
            }
        }
        // Fails the test when the loaded guide has no such programme.
        throw new AssertionError("no coming series programme");
    }

    private View row(int position) {
        // Built with no recycled view, so visibilities and backgrounds show the adapter's current
        // data.
        return guide.getAdapter().getView(position, null, guide);
    }

    /** Opens the programme's popup and picks the entry with this text. */
    private void choose(int position, int text) {
        // The item click opens the popup, and idling lets it show before clickPopupButton looks it
        // up by its tag.
        guide.performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        clickPopupButton(player, "EpgDialog", player.getString(text));
    }

    /**
     * Polls under a 30-second wall-clock limit; each round moves the main looper on 50 ms so
     * delayed work runs, then sleeps 5 ms so network threads can answer.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
