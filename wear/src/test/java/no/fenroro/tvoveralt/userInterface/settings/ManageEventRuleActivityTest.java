/*
 * Runs each of four programme actions the same way. It launches the manage screen with a full
 * programme intent and checks the button's label and that the button is enabled. It clicks, then
 * waits for the matching message to the phone. It then expects ConfirmActivity to start with a
 * title and content while the manage screen finishes. Afterwards the last confirmation intent is
 * launched, to check that the confirm screen shows its texts and icon and closes on its own.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each action sends its message to the phone, then the confirmation shows. */
@RunWith(RobolectricTestRunner.class)
public class ManageEventRuleActivityTest extends WatchTestBase {

    @Test
    public void eachActionSendsItsMessageAndConfirms() throws Exception {
        // One hour ahead, so the programme is still in the future for every action.
        long start = minuteNow().plusHours(1).getMillis();
        Intent weather = new Intent()
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_ID, "p2")
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_NAME, "Weather")
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_SERIES_ID, "series-p2")
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_ID, 1)
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_CHANNEL_NAME, "NRK1")
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_STARTTIME, start)
                .putExtra(ManageEventRuleActivity.INTENT_PROGRAM_ENDTIME, new DateTime(start).plusMinutes(15).getMillis());
        // Each row holds: button id, label view id, expected label, message path, confirmation
        // title and confirmation content. Every path carries channel 1 and programme p2, and the
        // reminder path also appends the start in milliseconds. The content differs by action:
        // "channel: programme" for an episode, the programme alone for series and reminder, and
        // the channel alone for autotune.
        Object[][] actions = {
                {R.id.ibRecordProgram, R.id.tvRecordProgram, "Record episode", "/wear/record/program/1/p2", "Episode will be recorded", "NRK1: Weather"},
                {R.id.ibRecordSeries, R.id.tvRecordSeries, "Record series", "/wear/record/series/1/p2", "Series will be recorded", "Weather"},
                {R.id.ibAutotune, R.id.tvAutotune, "Tune in on set-top box", "/wear/autotune/add/1/p2", "Set-top box will tune in", "NRK1"},
                {R.id.ibNotification, R.id.tvNotification, "Remind me", "/wear/reminder/add/1/p2/" + start, "Reminder set", "Weather"},
        };
        // Keeps the latest confirmation intent. After the loop this is the reminder's, which the
        // final checks use.
        Intent confirmation = null;
        for (Object[] action : actions) {
            // A fresh activity is needed for each action, because every click finishes the screen.
            // Copying the intent leaves the shared extras untouched.
            ManageEventRuleActivity activity = launch(ManageEventRuleActivity.class, new Intent(weather));
            View button = activity.findViewById((Integer) action[0]);
            assertEquals(action[2], ((TextView) activity.findViewById((Integer) action[1])).getText().toString());
            assertTrue(button.isEnabled());
            click(button);
            awaitMessage((String) action[3]);
            // The confirmation starts only after the phone exchange, so the test polls for it.
            waitFor("the confirmation", () -> shadowOf(activity).peekNextStartedActivity() != null);
            confirmation = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConfirmActivity.class.getName(), confirmation.getComponent().getClassName());
            assertEquals(action[4], confirmation.getStringExtra(ConfirmActivity.INTENT_TITLE));
            assertEquals(action[5], confirmation.getStringExtra(ConfirmActivity.INTENT_CONTENT));
            assertTrue(activity.isFinishing());
        }

        ConfirmActivity confirm = launch(ConfirmActivity.class, confirmation);
        assertEquals("Reminder set", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Weather", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ivIcon).getVisibility());
        // Nothing is clicked here; the confirmation screen must close by itself.
        waitFor("the confirmation to close", confirm::isFinishing);
    }
}
