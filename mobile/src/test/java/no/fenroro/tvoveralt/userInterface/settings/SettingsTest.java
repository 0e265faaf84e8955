/*
 * Walks the settings page of a logged-in session under Robolectric. Credentials are written to the
 * preferences, the activity is built and polled until logged in, and the drawer's fifth row is
 * clicked. The test then checks that the mobile-network checkbox is stored, tracked through
 * EasyTracker and read back by loadSettingsFromSharedPreferences. It also checks that the storage
 * spinner lists a volume, that feedback sends a VIEW intent, and that About fills the content
 * frame with one back-stack entry.
 */
package no.fenroro.tvoveralt.userInterface.settings;

import static no.fenroro.tvoveralt.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.userInterface.MainActivity;

/** Drawer Settings, logged in as ola against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Test
    public void settingsAreKeptAndReadBackAndAboutOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.pointIon(app);
        // commit() writes at once, so the credentials are in place before MainActivity starts.
        Settings.getPref(app).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Login finishes after setup, so the test waits on isLoggedInByUser before using the
        // drawer.
        waitFor(Settings::isLoggedInByUser);
        ListView drawer = activity.findViewById(R.id.lvNavigation);
        // Position 4 is the fifth row; performItemClick takes the row's view, its position and its
        // id, here 4 for both.
        drawer.performItemClick(drawer.getChildAt(4), 4, 4);
        // Idling runs the fragment transaction so settings_fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);

        // Allowing the mobile network is kept in the preferences, tracked, and read back at the next start.
        CheckBox allowMobile = settings.getView().findViewById(R.id.cbAllowUseFromMobileNetwork);
        allowMobile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default false makes a missing key fail the assertion.
        assertTrue(Settings.getPref(app).getBoolean("isAllow3G", false));
        assertTrue(EasyTracker.getInstance(app).getSentHits().toString().contains("Allow usage from mobile network"));
        // The static field is reset by hand, so only the load below can set it again; without the
        // reset the assertion would pass even if loading did nothing.
        Settings.isAllow3G = false;
        Settings.loadSettingsFromSharedPreferences(app);
        assertTrue(Settings.isAllow3G);

        // The storage path setting lists the volumes downloads can go to (the internal storage at least).
        Spinner storage = settings.getView().findViewById(R.id.sStoragePath);
        assertTrue(storage.getAdapter().getCount() >= 1);

        // Send feedback opens the feedback page in the browser.
        settings.getView().findViewById(R.id.btnFeedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(app.getString(R.string.fenroro_FeedbackURLKey), feedback.getDataString());

        // About opens in the content frame over the settings and shows the version.
        settings.getView().findViewById(R.id.lblAboutChill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TextView version = about.getView().findViewById(R.id.tvAboutVersion);
        assertTrue(version.getText().length() > 0);
        // One back-stack entry means About was put over the settings as a single entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
