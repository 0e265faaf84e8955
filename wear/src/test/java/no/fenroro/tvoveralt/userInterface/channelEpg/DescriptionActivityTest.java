/*
 * Checks the programme description screen. It finds the programme from the programme and channel
 * ids in its intent, and shows the title, the time span and the description text. Its manage
 * button has two outcomes. With a session it opens ManageEventRuleActivity with the programme's
 * details. Without one it shows a login toast and opens nothing. phoneSendsTheGuide must run
 * before launch, because the screen reads the cached guide when it starts.
 */
package no.fenroro.tvoveralt.userInterface.channelEpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.wearable.PairedDevice;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.userInterface.settings.ManageEventRuleActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A programme's description, and the way on to its actions. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest extends WatchTestBase {

    /**
     * Shared by both tests. Each launch wraps it in a new Intent, so no test alters the shared
     * instance.
     */
    private static final Intent WEATHER = new Intent().putExtra("programId", "p2").putExtra("channelId", 1);

    private DateTime start;

    /**
     * Weather starts 30 minutes ahead. The news runs for the 60 minutes before that, so it ends
     * exactly when the weather begins.
     */
    private void phoneSendsTheGuide() {
        start = minuteNow().plusMinutes(30);
        phonePutsChannels(1, "NRK1");
        phonePutsEpg(1, "NRK1", program("p1", "News", start.minusMinutes(60), 60), program("p2", "Weather", start, 15));
    }

    @Test
    public void showsTheProgrammeAndOpensItsActions() throws Exception {
        phoneSendsTheGuide();
        // The ready message with a session string is what gives this test a session. The second
        // test leaves it out and so has none.
        PairedDevice.sendMessage("/phone/state/ready/ticket-42");
        DescriptionActivity activity = launch(DescriptionActivity.class, new Intent(WEATHER));
        awaitMessage("/wear/stb/get_all_stb");
        awaitMessage("/wear/get/rules_and_events/");

        assertEquals("Weather", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The interval joins start and end with " - ". The end is 15 minutes after the start, for
        // example 14:30 - 14:45.
        assertEquals(start.toString("HH:mm") + " - " + start.plusMinutes(15).toString("HH:mm"),
                ((TextView) activity.findViewById(R.id.time_interval)).getText().toString());
        // Trimmed, so padding around the description text does not affect the comparison.
        assertEquals("All about Weather", ((TextView) activity.findViewById(R.id.description)).getText().toString().trim());

        click(activity.findViewById(R.id.manageEventsOrRules));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageEventRuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p2", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_ID));
        assertEquals("Weather", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_NAME));
        // The series id, channel name and start time are passed on, so the manage screen can build
        // its requests without the guide.
        assertEquals("series-p2", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_SERIES_ID));
        assertEquals("NRK1", started.getStringExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_NAME));
        assertEquals(start.getMillis(), started.getLongExtra(ManageEventRuleActivity.INTENT_PROGRAM_STARTTIME, -1));
    }

    @Test
    public void asksForALoginWithoutSession() {
        phoneSendsTheGuide();
        DescriptionActivity activity = launch(DescriptionActivity.class, new Intent(WEATHER));

        click(activity.findViewById(R.id.manageEventsOrRules));
        assertEquals("Please login in-app", ShadowToast.getTextOfLatestToast());
        // The null checks that no activity started at all, not merely that a different one did.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
