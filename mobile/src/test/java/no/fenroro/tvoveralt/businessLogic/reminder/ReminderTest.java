/*
 * Checks a programme reminder end to end under Robolectric, from the live player's guide to the
 * posted notification. The test logs in through MainActivity, opens the first channel's player and
 * waits for the guide's adapter to fill. It then sets, removes and sets again a reminder on the
 * first programme far enough ahead, checking the row's reminder icon and the shadow alarm manager
 * after each step. Finally it moves the main looper's clock to the alarm's time, fires the alarm,
 * runs the started ReminderService by hand, and checks the notification and the stored reminder
 * set.
 */
package no.fenroro.tvoveralt.businessLogic.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static no.fenroro.tvoveralt.StandIns.clickPopupButton;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import it.sephiroth.android.library.widget.HListView;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.FenroroApiManager;
import no.fenroro.tvoveralt.businessLogic.fenroroApi.epg.GetChillEPG;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.newPlayer.LivePlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A reminder set from the player's programme guide (user ola), removed, set again and fired at its time. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Starts the API server from StandIns once, before any test in the class; the login and
        // the guide below load from it.
        StandIns.server();
    }

    @Test
    public void reminderFromGuideFiresAndCanBeRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LivePlayerActivity player = openFirstChannel(app);
        HListView guide = player.findViewById(R.id.epgListView);
        // The action bar's title turns into the first channel's name only once the player has
        // loaded the channel, so every guide step waits for it.
        waitFor(() -> "Fenroro 1".contentEquals(String.valueOf(player.getSupportActionBar().getTitle())), "the channel loading");
        // The OSD gives the guide its channel once the player's surface is ready (a quarter second later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // firstFutureProgramme and row() index adapter rows, so a missing or empty adapter would
        // fail them.
        waitFor(() -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0, "the guide");
        int next = firstFutureProgramme(guide);
        // Read once, before any reminder is set, so its start time can give the expected trigger
        // time at the end.
        GetChillEPG.TVChannel.TVProgram programme = (GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(next);
        // The shadow keeps the alarms the app schedules, so the counts below show whether a
        // reminder is set or removed.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        openProgramme(guide, next);
        clickPopupButton(player, "EpgDialog", player.getString(R.string.epg_set_reminder));
        // Setting a reminder must both show the row's icon and schedule exactly one alarm.
        assertEquals(View.VISIBLE, row(guide, next).findViewById(R.id.program_reminder_icon).getVisibility());
        assertEquals(1, alarms.getScheduledAlarms().size());

        openProgramme(guide, next);
        clickPopupButton(player, "EpgDialog", player.getString(R.string.epg_remove_reminder));
        // Removing must undo both: the icon is GONE and no alarm is left scheduled.
        assertEquals(View.GONE, row(guide, next).findViewById(R.id.program_reminder_icon).getVisibility());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // The reminder set here is the one left to fire.
        openProgramme(guide, next);
        clickPopupButton(player, "EpgDialog", player.getString(R.string.epg_set_reminder));
        // Five minutes before the start (the default reminder time); it goes off when the clock gets there.
        long alarmAt = programme.getStartTime().minusMinutes(5).getMillis();
        // For a programme starting at 20:00 this expects an alarm at 19:55, as epoch milliseconds.
        assertEquals(alarmAt, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        player.finish();
        // The host's part: the clock gets to the alarm's time and the alarm manager delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, alarmAt - System.currentTimeMillis())));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services without running them, so the intent is taken here
        // and handed to ReminderService below.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildIntentService(ReminderService.class, service).handleIntent();

        // The notification is looked up under tag "alarm" and id 1.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("alarm", 1);
        assertNotNull(notification);
        assertEquals(programme.name, shadowOf(notification).getContentTitle().toString());
        assertTrue(shadowOf(notification).getContentText().toString().endsWith("on Fenroro 1"));
        // The preference must still exist, or iterator() would throw on null; once the reminder
        // has fired it holds no entries.
        assertFalse(Settings.getPref(app).getStringSet("reminderSet", null).iterator().hasNext());
    }

    /**
     * Logs in with stored credentials and opens the first channel; each step depends on the one
     * before, so the order must stay.
     */
    private static LivePlayerActivity openFirstChannel(Application app) throws Exception {
        StandIns.pointIon(app);
        // A connected Wi-Fi network is reported so the app sees itself online.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Stored before MainActivity is built, so the login the test waits for below runs as this
        // user.
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> FenroroApiManager.getInstance().loginState == FenroroApiManager.LoginState.LoginComplete, "login");
        main.findViewById(R.id.watch_tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first channel is the view tagged 0 in the pager; its click only records the player's
        // intent, which is then used to build LivePlayerActivity.
        main.findViewById(R.id.viewPager).findViewWithTag(0).performClick();
        return Robolectric.buildActivity(LivePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The first programme starting more than the reminder time (5 minutes) from now. */
    private static int firstFutureProgramme(HListView guide) {
        for (int i = 0; i < guide.getAdapter().getCount(); i++) {
            // Six minutes, one more than the five-minute reminder time, keeps the alarm itself in
            // the future; a programme starting in exactly five minutes would get an alarm due at
            // once.
            if (((GetChillEPG.TVChannel.TVProgram) guide.getAdapter().getItem(i)).getStartTime().minusMinutes(6).isAfterNow()) {
                return i;
            }
        }
        // Reached when every loaded programme has started or starts within six minutes.
        throw new AssertionError("no coming programme");
    }

    private static View row(HListView guide, int position) {
        // A fresh view built with no recycled view, so it shows the adapter's current reminder
        // state.
        return guide.getAdapter().getView(position, null, guide);
    }

    private static void openProgramme(HListView guide, int position) {
        // The item click opens the programme's popup, and idling lets it show before
        // clickPopupButton looks for it.
        guide.performItemClick(row(guide, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls under a 30-second wall-clock limit; each round moves the main looper on 50 ms so
     * delayed work runs, then sleeps 5 ms so background threads can answer.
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
