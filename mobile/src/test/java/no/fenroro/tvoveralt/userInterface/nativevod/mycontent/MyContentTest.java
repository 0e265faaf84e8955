/*
 * Opens On demand's My content page, once with saved credentials and once without, and checks its
 * lists or its login prompt. openMyContent builds MainActivity, waits for the login state the
 * saved preferences imply, then taps On demand and My content. vod() and content() look up the
 * on-demand fragment and its current page. Asynchronous answers arrive on the main looper, so
 * checks go through waitFor, which idles the looper until a condition holds or 30 seconds pass.
 */
package no.fenroro.tvoveralt.userInterface.nativevod.mycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.StandIns;
import no.fenroro.tvoveralt.businessLogic.Settings;
import no.fenroro.tvoveralt.userInterface.MainActivity;
import no.fenroro.tvoveralt.userInterface.dialogs.LogInDialog;
import no.fenroro.tvoveralt.userInterface.nativevod.NativeVodFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On demand's My content button, logged in as ola and logged out, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")  // a tall screen shows every section without scrolling
public class MyContentTest {

    /**
     * Rebuilt by openMyContent in each test; vod() and the timeout message read it.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startApi() throws Exception {
        StandIns.server();
    }

    @Before
    public void resetLogin() throws Exception {
        StandIns.pointIon(RuntimeEnvironment.getApplication());
        // Resets the static authentication state so each test starts from the login its own
        // preferences imply.
        Settings.authenticationState = Settings.AuthenticationState.ANONYMOUS;
    }

    @Test
    public void myContentListsRentalsPurchasesFavouritesAndHistory() throws Exception {
        // Saved before openMyContent, which uses these credentials to decide that a user login is
        // expected.
        Settings.getPref(RuntimeEnvironment.getApplication()).edit().putString("user", "ola").putString("password", "fjord2024").commit();
        View page = openMyContent();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The wait ends once at least four tagged rows are attached; the next line then requires
        // all six.
        waitFor("the lists", () -> list.getAdapter() != null && list.isShown() && ids(list).size() >= 4);
        // Rented 1002, bought 1003, favourite 1001, then the purchase history, newest first (with the expired rental of 1004).
        assertEquals(Arrays.asList(1002, 1003, 1001, 1002, 1004, 1003), ids(list));
        assertTrue(texts(page).containsAll(Arrays.asList("Rented (1)", "Bought (1)", "Favourite movies (1)", "Purchase history (3)")));
        assertEquals(View.GONE, page.findViewById(R.id.unauthorizedContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingSpinner).getVisibility());
    }

    /** Logged out, the page asks to log in (no lists, no endless spinner) and its button opens the login dialog. */
    @Test
    public void loggedOutMyContentAsksToLogIn() throws Exception {
        View page = openMyContent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.unauthorizedContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingSpinner).getVisibility());
        page.findViewById(R.id.loginButton).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login_dialog") instanceof LogInDialog);
    }

    /** Start page's On demand button, then the drawer's My content button. */
    private View openMyContent() throws Exception {
        // Captured before the activity is built, so the wait below matches the login the
        // preferences lead to: true with credentials, false without.
        boolean user = Settings.userIsLoggedIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the login", () -> Settings.isLoggedInByUser() == user && activity.findViewById(R.id.progress_container).getVisibility() == View.GONE);
        activity.findViewById(R.id.vod_button).performClick();
        waitFor("On demand", () -> vod() != null && vod().getView() != null);
        vod().getView().findViewById(R.id.bMyContent).performClick();
        // Requires the page to be resumed as well as placed in the content frame before its views
        // are read.
        waitFor("My content", () -> content() instanceof MyContentFragment && content().isResumed());
        return content().getView();
    }

    private NativeVodFragment vod() {
        return (NativeVodFragment) activity.getSupportFragmentManager().findFragmentByTag("NativeVodFragment");
    }

    private Fragment content() {
        return vod().getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The asset ids (row tags) the list shows, in order. */
    private static List<Object> ids(RecyclerView list) {
        // Only attached rows that carry a tag are collected, in child order.
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                ids.add(list.getChildAt(i).getTag());
            }
        }
        return ids;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews add text, but hidden groups are still walked; their children fail
        // isShown() too, so they add nothing.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (Volley and Rx answer on it) until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline; the 5 ms sleeps let background threads post their answers onto the
        // main looper.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out waiting for " + what + "; the screen shows " + texts(activity.getWindow().getDecorView()));
    }
}
