/*
 * Checks the three settings pages: the set-top box choice, the scheduled events and the series
 * rules. openPage launches the activity and waits for its two start-up requests, one for boxes and
 * one for rules and events. It then turns the pager and idles. Box data is put before launch, and
 * the default box arrives by message afterwards. Events and rules are put only once the page is
 * open.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PairedDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings pages: the set-top box choice, the scheduled events and the series rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends WatchTestBase {

    /**
     * Builds an online, recordable box. All boxes share account "7" and differ only in id and
     * name.
     */
    private static DataMap box(String decoderId, String name) {
        DataMap map = new DataMap();
        map.putString("accountId", "7");
        map.putString("decoderId", decoderId);
        map.putString("name", name);
        map.putBoolean("isOnline", true);
        map.putBoolean("isRecordable", true);
        return map;
    }

    /**
     * Reads a text view inside a row. The row must already be laid out, so callers first wait for
     * the child count.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Both start-up requests must have been sent before the page is turned. Idling then lets the
     * pager settle on that page.
     */
    private SettingsActivity openPage(int page) throws InterruptedException {
        SettingsActivity activity = launch(SettingsActivity.class, new Intent());
        awaitMessage("/wear/stb/get_all_stb");
        awaitMessage("/wear/get/rules_and_events/");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        idle();
        return activity;
    }

    @Test
    public void choosingABoxSendsIt() throws Exception {
        DataMap boxes = new DataMap();
        // The second box has no name. The checks below show it listed under its decoder id
        // instead.
        boxes.putDataMapArrayList("onlineStbs", new ArrayList<>(Arrays.asList(box("dec-1", "Living room"), box("dec-2", ""))));
        PairedDevice.putDataItem("/wear/stb/all_online_stb", boxes);
        SettingsActivity activity = openPage(0);
        // The default box arrives only after launch, and it must check the first row's radio.
        PairedDevice.sendMessage("/wear/stb/default_stb/dec-1");

        ListView list = activity.findViewById(R.id.lv_settopboxes);
        // Each row is itself a RadioButton, so its checked state is read directly from the child.
        waitFor("the boxes", () -> list.getChildCount() == 2 && ((RadioButton) list.getChildAt(0)).isChecked());
        assertEquals("Living room", text(list, 0, R.id.rb_radio));
        assertEquals("dec-2", text(list, 1, R.id.rb_radio));

        // The tap sends the chosen decoder id to the phone, stores it in SessionInfo.defaultStb
        // and moves the check to that row.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        awaitMessage("/wear/stb/select_default_stb/dec-2");
        assertEquals("dec-2", SessionInfo.defaultStb);
        waitFor("the new choice", () -> ((RadioButton) list.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0)).isChecked());
    }

    @Test
    public void listsTheScheduledEvents() throws Exception {
        SettingsActivity activity = openPage(1);
        DateTime start = minuteNow().plusHours(1);
        phonePutsEventsAndRules(Arrays.asList(
                stbEvent("Record", stbTvProgram("p2", "Weather", 1, start, 15)),
                stbEvent("Autotune", stbTvProgram("p3", "Sport", 2, start.plusHours(1), 90))),
                Collections.emptyList());

        ListView list = activity.findViewById(R.id.lv_events);
        waitFor("the events", () -> list.getChildCount() == 2);
        assertEquals("Weather", text(list, 0, R.id.tv_eventName));
        assertEquals(start.toString("HH:mm"), text(list, 0, R.id.tv_eventTime));
        assertEquals("Sport", text(list, 1, R.id.tv_eventName));
        // The autotune event's icon is identified by the resource it was created from, which must
        // be channel_zap.
        assertEquals(R.mipmap.channel_zap,
                shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_eventType)).getDrawable()).getCreatedFromResId());

        // Tapping an event passes on its programme id, channel id and start time.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageEventRuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p2", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_ID));
        assertEquals(1, started.getIntExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_ID, -1));
        assertEquals(start.getMillis(), started.getLongExtra(ManageEventRuleActivity.INTENT_PROGRAM_STARTTIME, -1));
    }

    @Test
    public void listsTheSeriesRules() throws Exception {
        SettingsActivity activity = openPage(2);
        // This rule carries a full programme. The second rule carries only a channel map.
        DataMap programRule = new DataMap();
        programRule.putInt("programSeriesRuleId", 11);
        programRule.putString("accountId", "7");
        programRule.putString("setTopBoxId", "dec-1");
        programRule.putString("programName", "Weather");
        programRule.putDataMap("stbTvProgram", stbTvProgram("p2", "Weather", 1, minuteNow().plusHours(1), 15));
        DataMap channelRule = new DataMap();
        channelRule.putInt("programSeriesRuleId", 12);
        channelRule.putString("accountId", "7");
        channelRule.putString("setTopBoxId", "dec-1");
        channelRule.putString("programName", "Kids club");
        DataMap channel = new DataMap();
        channel.putInt("id", 2);
        channel.putString("name", "TV2");
        channelRule.putDataMap("stbTvChannel", channel);
        // Both rules are put after the page opens, and no events are put.
        phonePutsEventsAndRules(Collections.emptyList(), Arrays.asList(programRule, channelRule));

        ListView list = activity.findViewById(R.id.lv_records);
        waitFor("the rules", () -> list.getChildCount() == 2);
        assertEquals("Weather", text(list, 0, R.id.tv_eventName));
        assertEquals("Kids club", text(list, 1, R.id.tv_eventName));

        // For the channel-only rule, the rule id, the channel id and name from stbTvChannel, and
        // programName are passed on.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageEventRuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra(ManageEventRuleActivity.INTENT_PROGRAM_RULE_ID, -1));
        assertEquals(2, started.getIntExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_ID, -1));
        assertEquals("TV2", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_NAME));
        assertEquals("Kids club", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_NAME));
    }
}
