/*
 * Checks the launch screen. It connects and sends "/wear/state/hi", then waits for the phone. When
 * the phone's ready message carries a session string, it opens the main menu and finishes. The
 * session, channels and logos put before that message then appear in SessionInfo. The failure test
 * drives the loading text through three error messages in turn.
 */
package no.fenroro.tvoveralt.userInterface.splashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.wearable.PairedDevice;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.WatchTestBase;
import no.fenroro.tvoveralt.businessLogic.SessionInfo;
import no.fenroro.tvoveralt.userInterface.mainMenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher connects, says hi, waits for the phone and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends WatchTestBase {

    @Test
    public void opensMainMenuOnceThePhoneIsReady() throws Exception {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
        awaitMessage("/wear/state/hi");

        // The phone logs in, then sends its channels and logos and says it is ready.
        phonePutsChannels(1, "NRK1", 2, "TV2");
        phonePutsLogo(1);
        PairedDevice.sendMessage("/phone/state/ready/ticket-42");

        waitFor("the main menu", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The session string is the part of the ready path after its last slash.
        assertEquals("ticket-42", SessionInfo.sessionTicket);
        assertEquals("TV2", SessionInfo.getTvChannel(2).getChannelName());
        assertTrue(SessionInfo.logoMap.get(1) != null);
    }

    @Test
    public void showsTheFailures() throws Exception {
        // The phone is connected but not nearby: the watch finds no node to talk to.
        PairedDevice.connect("phone", "Phone", false);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
        TextView text = splash.findViewById(R.id.tvLoadingText);
        waitFor("the cache failure", () -> "Failed to get cached data...".equals(text.getText().toString()));

        PairedDevice.sendMessage("/phone/state/api/error");
        waitFor("the API failure", () -> "Error: API failed...".equals(text.getText().toString()));

        // A ready message with nothing after the last slash is shown as a communication failure,
        // and the main menu never opens.
        PairedDevice.sendMessage("/phone/state/ready/");
        waitFor("the channel failure", () -> "Communication with handheld device failed.".equals(text.getText().toString()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
